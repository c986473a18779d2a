package com.rennolix.framework.ui;

/**
 * The demo offer's buy button: builds the activation screen and shows it.
 */
final class BuyAction implements ScreenListener {

  public final void onLoad() {
    ActivationListener.createActivationScreen();
    ScreenManager.getInstance().show("activationscreen");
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
