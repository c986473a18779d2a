/*
 * Animation subclass for a SpriteSheet target; execute runs a new SETANIMATIONENABLED command
 * built from the label it was given at construction.
 */
package com.rennolix.framework.ui;

import unnamed.Animation;
import unnamed.SpriteSheet;

final class AnimationToggleButton extends Animation {

  private final String label;

  AnimationToggleButton(GameConfigLoader owner, String id, SpriteSheet target, int frameInterval, int[] pattern, String label) {
    super(id, target, frameInterval, pattern);
    this.label = label;
  }

  public final void execute() {
    // Each call builds its own command, so nothing is cached between executions.
    new CommandAction(this, "SETANIMATIONENABLED", label).execute();
  }
}
