package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.DisplayManager;
import unnamed.GameRegistry;

/**
 * The game's canvas: repaints the game screen every 50 ms, and over it the "pause" screen while
 * the game is paused. The right soft key or '#' pauses; keys then go to the pause screen. The game
 * reads its keys as key states.
 */
final class GameTimer extends GameCanvas implements Runnable {

    private final EMidlet midlet;

    volatile boolean running;

    volatile boolean paused;

    GameTimer(EMidlet midlet) {
        super(false);
        this.midlet = midlet;
        running = true;
        setFullScreenMode(true);
    }

    protected final void hideNotify() {
        paused = true;
        if (midlet.gameEngine != null) {
            midlet.gameEngine.setPaused(true);
        }
    }

    protected final void showNotify() {
        paused = false;
    }

    private FormContainer pauseScreen() {
        return (FormContainer) ScreenManager.getInstance().getScreen("pause");
    }

    protected final void keyPressed(int keyCode) {
        int key = GameRegistry.getInstance().toGameKey(keyCode);
        if (midlet.gameEngine == null) {
            return;
        }
        if (midlet.gameEngine.isPaused()) {
            pauseScreen().setState(key);
        } else if (key == -202 || key == 211) {
            midlet.gameEngine.setPaused(true);
            midlet.pause();
            if (pauseScreen().listener != null) {
                pauseScreen().listener.onEnter();
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
            pauseScreen().setSize(x - (getWidth() - DisplayManager.getInstance().getWidth()) / 2,
                    y - (getHeight() - DisplayManager.getInstance().getHeight()) / 2);
        }
    }

    public final void paint(Graphics g) {
        if (midlet.userCanvas == null || midlet.gameEngine == null) {
            return;
        }
        // the letterbox around the game
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        midlet.userCanvas.render(g);
        if (midlet.gameEngine.isPaused()) {
            g.translate(-g.getTranslateX() + (getWidth() - DisplayManager.getInstance().getWidth()) / 2,
                    -g.getTranslateY() + (getHeight() - DisplayManager.getInstance().getHeight()) / 2);
            g.setClip(0, 0, DisplayManager.getInstance().getWidth(), DisplayManager.getInstance().getHeight());
            pauseScreen().paint(g);
        }
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (!paused) {
                repaint();
            }
            try {
                Thread.sleep(Math.max(1, 50 - System.currentTimeMillis() + start));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
