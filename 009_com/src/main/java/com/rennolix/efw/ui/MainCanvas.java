package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.AnimationManager;
import unnamed.KeyMapperProvider;
import unnamed.PlatformKeys;
import unnamed.TextRenderer;

/**
 * Game canvas that runs its own repaint loop. Input goes to the user canvas, or to the "pause"
 * screen while the game loop reports paused.
 */
final class MainCanvas extends GameCanvas implements Runnable {
    private EMidlet midlet;
    boolean running;
    boolean paused;

    public MainCanvas(final EMidlet midlet) {
        super(false);
        this.midlet = midlet;
        this.running = true;
        this.paused = false;
        this.setFullScreenMode(true);
    }

    /**
     * Stops the loop and the sound when hidden. showNotify resumes only the loop, so the sound
     * stays paused.
     */
    @Override
    protected final void hideNotify() {
        this.paused = true;
        if (this.midlet.gameLoop != null) {
            this.midlet.gameLoop.setPaused(true);
        }
    }

    @Override
    protected final void showNotify() {
        this.paused = false;
    }

    @Override
    protected final void keyPressed(final int keyCode) {
        // While paused, keys are mapped straight to game keys. Otherwise they pass through the key
        // handler, and its result chooses the action.
        int key;
        if (this.midlet.gameLoop.isPaused()) {
            key = PlatformKeys.getInstance().toGameKey(keyCode);
        } else {
            key = KeyMapperProvider.getInstance().getKeyMapper().normalizeKey(keyCode);
        }
        switch (key) {
            // Both codes open the pause screen. The game loop's paused state also serves as the
            // pause flag for input and painting.
            case -202:
            case 211:
                this.midlet.gameLoop.setPaused(true);
                this.midlet.pause();
                // Clears this canvas's own paused flag after midlet.pause(), so repaints go on and
                // the pause screen is drawn.
                this.paused = false;
                try {
                    final ComponentPanel componentPanel;
                    if ((componentPanel = (ComponentPanel) ScreenManager.getInstance().getScreen("pause")).handler != null) {
                        componentPanel.handler.onShow();
                    }
                } catch (ClassCastException ex) {
                }
                break;
            default: {
                if (this.midlet.gameLoop.isPaused()) {
                    ScreenManager.getInstance().getScreen("pause").keyPressed(key);
                    break;
                }
                this.midlet.userCanvas.keyPressed(key);
                break;
            }
        }
    }

    @Override
    protected final void keyRepeated(final int keyCode) {
        // Repeats reach the key handler only outside pause, and the mapped result is discarded. A
        // key that left the game (its loop released) may still send its repeat or release here.
        if (this.midlet.gameLoop != null && !this.midlet.gameLoop.isPaused()) {
            KeyMapperProvider.getInstance().getKeyMapper().normalizeKey(keyCode);
        }
    }

    @Override
    protected final void keyReleased(final int keyCode) {
        // Releases follow the same rule as repeats.
        if (this.midlet.gameLoop != null && !this.midlet.gameLoop.isPaused()) {
            KeyMapperProvider.getInstance().getKeyMapper().normalizeKey(keyCode);
        }
    }

    @Override
    protected final void pointerPressed(final int x, final int y) {
        // Only the pause screen uses pointer input.
        if (this.midlet.gameLoop.isPaused()) {
            ScreenManager.getInstance().getScreen("pause").pointerPressed(x, y);
        }
    }

    @Override
    protected final void pointerDragged(final int x, final int y) {
    }

    @Override
    protected final void pointerReleased(final int x, final int y) {
    }

    /**
     * A NullPointerException is swallowed, so a missing canvas or pause screen skips the rest of
     * the frame without stopping the loop.
     */
    public final void paint(final Graphics graphics) {
        try {
            this.midlet.userCanvas.paint(graphics);
            if (this.midlet.gameLoop.isPaused()) {
                ScreenManager.getInstance().getScreen("pause").paint(graphics);
            }
            // In mode 0 the remaining count is drawn at the top-left, over a filled box 2 pixels
            // larger than the text.
            if (AdCache.getInstance().getMode() == 0) {
                final String s2;
                final String s = s2 = String.valueOf(AdCache.getInstance().getRemainingCount());
                graphics.setColor(0);
                graphics.fillRect(0, 0, TextRenderer.getInstance().stringWidth(s) + 2, TextRenderer.getInstance().stringHeight(s) + 2);
                graphics.setColor(16711680);
                TextRenderer.getInstance().drawText(graphics, s2, 1, 1);
            }
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public final void run() {
        while (this.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (!this.paused) {
                if (this.midlet.gameLoop.isPaused()) {
                    // While paused, the animation clock still advances 50 per frame, whatever
                    // frameDelay is.
                    AnimationManager.getInstance().setTime(AnimationManager.getInstance().getTime() + 50);
                }
                this.repaint();
            }
            try {
                // Sleeps for what is left of frameDelay, at least 1 ms. With frameDelay 50, a 12
                // ms frame sleeps 38 ms and a 70 ms frame sleeps 1 ms.
                Thread.sleep(Math.max(1L, this.midlet.userCanvas.frameDelay - System.currentTimeMillis() + currentTimeMillis));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
