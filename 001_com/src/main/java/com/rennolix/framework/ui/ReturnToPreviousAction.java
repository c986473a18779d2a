/*
 * Shows the screen named by the command's argument and clears the loading flag. It then calls
 * onEnter on the current screen's listener when that screen is a form that has one.
 */
package com.rennolix.framework.ui;

import unnamed.Action;

final class ReturnToPreviousAction implements Action {

  private final CommandAction command;

  ReturnToPreviousAction(CommandAction command) {
    this.command = command;
  }

  public final void execute() {
    ScreenManager.getInstance().show(command.argument);
    EMidlet.getInstance().splashCanvas.loading = false;

    try {
      String currentScreen = ScreenManager.getInstance().currentName();
      // If the screen is not a FormContainer, this cast throws ClassCastException; it is caught,
      // so onEnter is simply skipped.
      FormContainer container = (FormContainer) ScreenManager.getInstance().getScreen(currentScreen);
      if (container.listener != null) {
        container.listener.onEnter();
      }
    } catch (ClassCastException ex) {
      // the current screen is not a form
    }
  }
}
