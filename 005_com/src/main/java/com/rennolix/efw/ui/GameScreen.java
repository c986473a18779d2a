/*
 * Full-screen canvas that sends keys to the user canvas, or to the pause screen while the game
 * loop is paused, and paints the user canvas with the pause screen and an optional ad countdown on
 * top. Its run loop repaints every paintDuration ms while this canvas is shown. Being hidden
 * pauses both this canvas and the game loop; being shown again clears only this canvas's flag.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameScreen extends GameCanvas implements Runnable {

    private EMidlet midlet;
    boolean running;
    boolean paused;

    public GameScreen(EMidlet midlet) {
        super(false);
        this.midlet = midlet;

        running = true;
        paused = false;
        
        setFullScreenMode(true);
    }

    protected void hideNotify() {
        paused = true;

        if (midlet.gameLoop != null) {
            midlet.gameLoop.setPaused(paused);
        }
    }

    protected void showNotify() {
        paused = false;
    }

    protected void keyPressed(int keyCode) {
        int action = 0;

        // Paused or not, keys go through the key mapper, with the player's bindings.
        if (midlet.gameLoop.isPaused()) {
            action = unnamed.KeyMapper.getInstance().translate(keyCode);
        } else {
            action = unnamed.KeyMapper.getInstance().translate(keyCode);
        }
        switch (action) {
            case -202:
            case 211:
                // Pausing the loop first means later keys and taps go to the pause screen;
                // clearing paused keeps run repainting so that screen is drawn.
                midlet.gameLoop.setPaused(true);
                midlet.pause();
                paused = false;
                try {
                    TimedScreen pauseDialog = (TimedScreen) ScreenManager.getInstance().get("pause");
                    if (pauseDialog.lifecycle != null) {
                        // A pause screen that is not a TimedScreen skips this event through the
                        // caught cast.
                        pauseDialog.lifecycle.fireSecond();
                    }
                } catch (ClassCastException e) {
                }
                // Returning stops the pause key itself from reaching either handler.
                return;
            default:
                if (midlet.gameLoop.isPaused()) {
                    ScreenManager.getInstance().get("pause").handleKey(action);
                } else {
                    midlet.userCanvas.onKey(action);
                }
                break;
        }
    }

    protected void pointerPressed(int x, int y) {
        // Taps are ignored unless the game loop is paused.
        if (midlet.gameLoop.isPaused()) {
            Screen dialog = ScreenManager.getInstance().get("pause");
            dialog.pointerPressed(x, y);
        }
    }

    public void paint(Graphics g) {
        try {
            // A NullPointerException anywhere below, for instance before gameLoop exists, ends the
            // frame without drawing more.
            midlet.userCanvas.paint(g);

            if (midlet.gameLoop.isPaused()) {
                Screen dialog = ScreenManager.getInstance().get("pause");
                dialog.paint(g);
            }

            // Ad countdown in the top-left corner
            if (AdManager.getInstance().getMode() == 0) {
                // Drawn only in mode 0, which AdManager does not start in: a black box 2 pixels
                // larger than the count, with red text at 1, 1.
                String txt = String.valueOf(AdManager.getInstance().getRemaining());

                g.setColor(0x000000);
                g.fillRect(0, 0, unnamed.TextRenderer.getInstance().stringWidth(txt) + 2, unnamed.TextRenderer.getInstance().stringHeight(txt) + 2);

                g.setColor(0xff0000);
                unnamed.TextRenderer.getInstance().drawString(g, txt, 1, 1);
            }

        } catch (NullPointerException npe) {
        }
    }

    public void run() {
        long now;

        while (running) {
            now = System.currentTimeMillis();

            // paused is this canvas's hide flag, so nothing is drawn while it is hidden.
            if (!paused) {
                // While the game loop is paused, this thread advances GameClock by 50 per frame.
                if (midlet.gameLoop.isPaused()) {
                    unnamed.GameClock.getInstance().setTime(unnamed.GameClock.getInstance().getTime() + 50);
                }
                repaint();
            }
            try {
                // Sleeps for whatever is left of paintDuration ms, at least 1. For example, paintDuration
                // 50 after a 20 ms frame gives 30.
                Thread.sleep(Math.max(1, midlet.userCanvas.paintDuration - System.currentTimeMillis() + now));
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
