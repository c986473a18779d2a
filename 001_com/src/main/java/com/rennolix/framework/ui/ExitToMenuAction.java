/*
 * Returns the display to the midlet's game thread displayable, clears the splash loading flag and
 * unpauses the game engine, in that order.
 */
package com.rennolix.framework.ui;

import unnamed.Action;
import javax.microedition.lcdui.Display;

final class ExitToMenuAction implements Action {

  ExitToMenuAction(CommandAction owner) {
  }

  public final void execute() {
    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameThread);
    EMidlet.getInstance().splashCanvas.loading = false;
    EMidlet.getInstance().gameEngine.setPaused(false);
  }
}
