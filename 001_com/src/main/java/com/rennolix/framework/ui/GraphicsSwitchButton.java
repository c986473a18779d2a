/*
 * Animation subclass for a Graphics target; execute runs a new SETANIMATIONENABLED command built
 * from the label it was given at construction.
 */
package com.rennolix.framework.ui;

import unnamed.Animation;
import javax.microedition.lcdui.Graphics;

final class GraphicsSwitchButton extends Animation {

  private final String label;

  GraphicsSwitchButton(GameConfigLoader owner, String id, Graphics target, int frameInterval, int[] pattern, String label) {
    super(id, target, frameInterval, pattern);
    this.label = label;
  }

  public final void execute() {
    // Each call builds its own command, so no state is kept between executions.
    new CommandAction(this, "SETANIMATIONENABLED", label).execute();
  }
}
