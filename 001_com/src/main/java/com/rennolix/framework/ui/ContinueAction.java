package com.rennolix.framework.ui;

/**
 * The activation screen's continue button: sends the purchase message.
 */
final class ContinueAction implements ScreenListener {

  public final void onLoad() {
    new CommandAction(this, "BUY", null).execute();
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
