package com.rennolix.efw.ui;

import javax.microedition.lcdui.Display;

import unnamed.Command;

final class ReturnToMenuCommand implements Command {
    /**
     * Shows the ticker canvas again, then unpauses the loading canvas and the game loop. A ticker that is
     * already shown is left as it is: showing it again would hide it first, and hiding pauses it.
     */
    public void execute() {


        if (Display.getDisplay(EMidlet.getInstance()).getCurrent() != EMidlet.getInstance().ticker) {
            Display.getDisplay(EMidlet.getInstance()).setCurrent(
                    EMidlet.getInstance().ticker);
        }

        EMidlet.getInstance().loadingCanvas.paused = false;

        EMidlet.getInstance().gameLoop.setPaused(false);
    }

}
