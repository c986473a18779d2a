/*
 * Animation subclass whose execute runs a new SETANIMATIONENABLED command built from the label it
 * was given at construction.
 */
package com.rennolix.framework.ui;

import unnamed.Animation;

final class AnimatedSwitchButton extends Animation {

  private final String label;

  AnimatedSwitchButton(GameConfigLoader owner, String id, Component target, int frameInterval, int[] pattern, String label) {
    super(id, target, frameInterval, pattern);
    this.label = label;
  }

  public final void execute() {
    // A fresh command is built on every call, so no command state carries over between executions.
    new CommandAction(this, "SETANIMATIONENABLED", label).execute();
  }
}
