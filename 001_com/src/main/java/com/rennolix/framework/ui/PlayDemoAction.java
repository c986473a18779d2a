package com.rennolix.framework.ui;

/**
 * The demo offer's play button: goes on to the intro screen.
 */
final class PlayDemoAction implements ScreenListener {

  public final void onLoad() {
    ScreenManager.getInstance().show("intro");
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
