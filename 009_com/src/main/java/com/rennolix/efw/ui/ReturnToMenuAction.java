package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.Command;

final class ReturnToMenuAction implements Command {
    /**
     * Shows the ticker canvas again, then unpauses the loading canvas and the game loop.
     */
    public void execute() {


        Display.getDisplay(EMidlet.getInstance()).setCurrent(
                EMidlet.getInstance().ticker);

        EMidlet.getInstance().loadingCanvas.paused = false;

        EMidlet.getInstance().gameLoop.setPaused(false);
    }

}
