package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.Command;

final class ReturnToMenuAction implements Command {
    /**
     * Shows the ticker canvas again, then unpauses the game loop and sound.
     */
    public void execute() {


        Display.getDisplay(EMidlet.getInstance()).setCurrent(
                EMidlet.getInstance().ticker);

        EMidlet.getInstance().gameLoop.paused = false;

        EMidlet.getInstance().soundEngine.setPaused(false);
    }

}
