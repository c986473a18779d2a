/*
 * Starts a game session while the splash loading flag is set. It resets animations, flushes queued
 * events and builds fresh Settings from every entry in the game's record store. Only then does it
 * start the midlet, create the engine and timer, open the menu and show and register the timer.
 * Both are started on their own threads, and the loading flag is cleared after a 50 ms sleep.
 */
package com.rennolix.framework.ui;

import unnamed.Action;
import unnamed.AnimationManager;
import unnamed.EventQueue;
import unnamed.GameRegistry;
import unnamed.RecordEntry;
import unnamed.RecordManager;
import javax.microedition.lcdui.Display;

final class StartGameAction implements Action {

  StartGameAction(CommandAction owner) {
  }

  public final void execute() {
    EMidlet.getInstance().splashCanvas.loading = true;
    AnimationManager.getInstance().reset();
    EventQueue.getInstance().flush();
    EMidlet.getInstance().settings = new Settings();
    Settings options = EMidlet.getInstance().settings;
    RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
    RecordEntry records[] = RecordManager.getInstance().getRecords();
    // Settings are filled before the engine and timer are created, so both are built after the
    // stored values are in place.
    for (int i = 0; i < records.length; i++) {
      RecordEntry entry = records[i];
      options.values.put(entry.getKey(), entry.getValue());
    }
    // The record store is closed before the game starts, so it is not left open while the threads
    // run.
    RecordManager.getInstance().close();
    EMidlet.getInstance().start();
    EMidlet.getInstance().gameEngine = new GameEngine(EMidlet.getInstance());
    EMidlet.getInstance().gameThread = new GameTimer(EMidlet.getInstance());
    EMidlet.getInstance().getUserCanvas().openMenu();
    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameThread);
    GameRegistry.getInstance().register(EMidlet.getInstance().gameThread);
    new Thread(EMidlet.getInstance().gameThread).start();
    new Thread(EMidlet.getInstance().gameEngine).start();
    try {
      // The flag is cleared only after this sleep, which follows both thread starts. An interrupt
      // just prints its trace, and loading is still cleared.
      Thread.sleep(50L);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    EMidlet.getInstance().splashCanvas.loading = false;
  }
}
