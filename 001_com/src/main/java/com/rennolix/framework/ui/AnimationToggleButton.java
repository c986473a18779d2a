package com.rennolix.framework.ui;

import com.rennolix.framework.Animation;
import com.rennolix.framework.Renderable;

final class AnimationToggleButton extends Animation {

  private final String label;

  AnimationToggleButton(GameConfigLoader owner, String id, Renderable target, int frameInterval, int[] pattern, String label) {
    super(id, target, frameInterval, pattern);
    this.label = label;
  }

  /**
   * Each execute sends SETANIMATIONENABLED with the label fixed at construction.
   */
  public final void execute() {
    new CommandAction(this, "SETANIMATIONENABLED", label).execute();
  }
}
