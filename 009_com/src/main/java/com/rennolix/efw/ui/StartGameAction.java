/*
 * Switches from loading to play: with the loading canvas paused it resets animations, pauses the
 * TaskRunner, starts the midlet, builds a new GameLoop and MainCanvas, shows the canvas, hands it
 * to the key mapper and starts both on their own threads.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.Command;
import unnamed.AnimationManager;
import unnamed.KeyMapper;
import unnamed.KeyMapperProvider;
import unnamed.TaskRunner;

final class StartGameAction implements Command {
    public void execute() {
        EMidlet.getInstance().loadingCanvas.paused = true;

        AnimationManager.getInstance().reset();

        TaskRunner.getInstance().pause();

        EMidlet.getInstance().start();

        EMidlet.getInstance().gameLoop = new GameLoop(EMidlet
                .getInstance());

        EMidlet.getInstance().ticker = new MainCanvas(
                EMidlet.getInstance());

        EMidlet.getInstance().getUserCanvas()
                .onShow(0);

        Display
                .getDisplay(EMidlet.getInstance())
                .setCurrent(EMidlet.getInstance().ticker);

        KeyMapper displayManager = KeyMapperProvider.getInstance()
                .getKeyMapper();
        // gameLoop and ticker are assigned above because the key mapper and both threads read them
        // from the midlet.
        MainCanvas canvas = EMidlet.getInstance().ticker;
        EMidlet.getInstance().getGameId();
        displayManager.setCanvas(canvas);

        new Thread(EMidlet.getInstance().ticker)
                .start();

        new Thread(EMidlet.getInstance().gameLoop).start();

        // The loading canvas stays paused for at least 50 ms after both threads start; an
        // interrupt only prints its trace and setup still unpauses it.
        try {
            Thread.sleep(50);
        } catch (final InterruptedException e) {

            e.printStackTrace();
        }

        EMidlet.getInstance().loadingCanvas.paused = false;
    }

}
