/*
 * Restarts the ad timer at the current time and queues a text entry reading More Games, with a
 * link and a duration of 6000.
 */
package com.rennolix.framework.ui;

import unnamed.Action;

final class MoreGamesAction implements Action {

  MoreGamesAction(AdQueue owner) {
  }

  public final void execute() {
    AdManager.getInstance().lastUpdateTime = System.currentTimeMillis();
    AdEntry entry = new AdEntry();
    // text entry
    entry.setType(0);
    entry.setDuration(6000);
    entry.setContent("More Games");
    entry.setLink("http://www.gamestudio.example");
    AdQueue.getInstance().addEntry(entry);
  }
}
