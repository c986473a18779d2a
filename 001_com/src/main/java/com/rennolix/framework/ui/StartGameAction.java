package com.rennolix.framework.ui;

import com.rennolix.framework.Action;
import com.rennolix.framework.AnimationManager;
import com.rennolix.framework.EventQueue;
import com.rennolix.framework.GameRegistry;
import com.rennolix.framework.RecordEntry;
import com.rennolix.framework.RecordStore;
import javax.microedition.lcdui.Display;

final class StartGameAction implements Action {

  StartGameAction(CommandAction owner) {
  }

  public final void execute() {
    // The animations and event queue are cleared before the game objects are built.
    EMidlet.getInstance().splashCanvas.ready = true;
    AnimationManager.getInstance().reset();
    EventQueue.getInstance().flush();
    // Settings are rebuilt from the stored game records, and the store is closed before start() is
    // called.
    EMidlet.getInstance().settings = new Settings();
    Settings options = EMidlet.getInstance().settings;
    RecordStore.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
    RecordEntry records[] = RecordStore.getInstance().getRecords();
    for (int i = 0; i < records.length; i++) {
      RecordEntry entry = records[i];
      options.values.put(entry.getKey(), entry.getValue());
    }
    RecordStore.getInstance().closeRecordStore();
    EMidlet.getInstance().start();
    EMidlet.getInstance().gameEngine = new GameEngine(EMidlet.getInstance());
    EMidlet.getInstance().gameThread = new GameTimer(EMidlet.getInstance());
    EMidlet.getInstance().getUserCanvas().reset();
    // The game canvas is made current and registered before its thread is started.
    Display.getDisplay(EMidlet.getInstance()).setCurrent(EMidlet.getInstance().gameThread);
    GameRegistry.getInstance().register(EMidlet.getInstance().gameThread);
    new Thread(EMidlet.getInstance().gameThread).start();
    new Thread(EMidlet.getInstance().gameEngine).start();
    try {
      // The loading flag is cleared only after a 50 ms pause following both thread starts. An
      // interrupt only cuts the pause short and is logged.
      Thread.sleep(50L);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
    EMidlet.getInstance().splashCanvas.loading = false;
  }
}
