/*
 * Timer task that lowers its AdQueue's shared countdown by one per tick and calls showNext once
 * the countdown reaches zero or below.
 */
package com.rennolix.framework.ui;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

  private final AdQueue owner;

  CountdownTask(AdQueue owner) {
    this.owner = owner;
  }

  public final void run() {
    owner.countdown--;
    if (owner.countdown <= 0) {
      owner.showNext();
    }
  }
}
