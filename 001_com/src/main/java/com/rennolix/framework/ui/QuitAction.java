package com.rennolix.framework.ui;

/**
 * A quit button: ends the program.
 */
final class QuitAction implements ScreenListener {

  public final void onLoad() {
    new CommandAction(this, "EXIT", null).execute();
  }

  public final void onFocus() {
  }

  public final void onBlur() {
  }

  public final void run() {
  }

  public final void onEnter() {
  }

  public final void onExit() {
  }
}
