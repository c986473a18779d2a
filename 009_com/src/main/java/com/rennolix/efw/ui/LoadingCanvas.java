/*
 * Full-screen canvas that shows a progress bar while the game loads, then hands painting and input
 * to the screen that ScreenManager marks as current. The public loading flag picks the mode, and
 * other code clears it once loading ends. run() is a loop of about 50 ms frames. While loading,
 * each frame sets the bar to the percentage of counted images held in ImageCache. After loading,
 * each frame advances the shared animation clock. All drawing is offset so the content area from
 * Viewport is centred on the screen and clipped to that area.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.AnimationManager;
import unnamed.ImageCache;
import unnamed.PlatformKeys;
import unnamed.TextRenderer;
import unnamed.Viewport;

final class LoadingCanvas extends GameCanvas implements Runnable {
    private boolean running;
    /**
     * Written from outside this class. While paused is set, run() neither updates state nor
     * repaints, but it keeps sleeping between frames.
     */
    public boolean paused;
    public boolean loading;
    private int screenWidth;
    private int screenHeight;
    private int offsetX;
    private int offsetY;
    Graphics graphics;

    public LoadingCanvas() {
        super(false);
        this.running = true;
        this.paused = false;
        this.loading = true;
        // The sizes are read after full-screen mode is set. Viewport must already hold the content
        // size here, because both offsets are fixed at construction.
        this.setFullScreenMode(true);
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        Viewport.getInstance().setViewSize(this.screenWidth, this.screenHeight);
        // Centres the content. Example: a 240-wide screen with 176-wide content gives an offset of
        // 32, and content wider than the screen gives a negative offset.
        this.offsetX = (this.screenWidth - Viewport.getInstance().getContentWidth()) / 2;
        this.offsetY = (this.screenHeight - Viewport.getInstance().getContentHeight()) / 2;
    }

    @Override
    protected final void keyPressed(final int keyCode) {
        // Keys are dropped until loading ends, so no screen gets input before the current screen
        // is set.
        if (this.loading) {
            return;
        }
        final int gameKey = PlatformKeys.getInstance().toGameKey(keyCode);
        ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentName()).keyPressed(gameKey);
    }

    @Override
    protected final void pointerPressed(final int x, final int y) {
        if (this.loading) {
            return;
        }
        ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentName()).pointerPressed(x, y);
    }

    public final void paint(final Graphics graphics) {
        if (this.graphics == null) {
            this.graphics = this.getGraphics();
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // After the translate and clip, screens draw in content coordinates. The black fill above
        // is what stays visible outside the content area.
        graphics.translate(this.offsetX, this.offsetY);
        graphics.setClip(0, 0, Viewport.getInstance().getContentWidth(), Viewport.getInstance().getContentHeight());
        if (this.loading) {
            final ComponentPanel componentPanel;
            // The loading panel is built on the first paint and registered as an overlay. Later
            // paints reuse it, and run() finds its bar by the name "loading_bar".
            if ((componentPanel = (ComponentPanel) ScreenManager.getInstance().getScreen("loading")) == null) {
                final ComponentPanel componentPanel2 = new ComponentPanel("loading");
                final LayoutParams layoutParams;
                (layoutParams = new LayoutParams()).setMode(2);
                componentPanel2.layout = layoutParams;
                final ProgressBar progressBar;
                (progressBar = new ProgressBar("loading_bar")).setMaximum(100);
                componentPanel2.addComponent(progressBar);
                ScreenManager.getInstance().register(componentPanel2, false);
                componentPanel2.paint(graphics);
            } else {
                componentPanel.paint(graphics);
            }
        } else {
            final String currentName;
            if ((currentName = ScreenManager.getInstance().getCurrentName()) != null) {
                final Screen screen;
                if ((screen = ScreenManager.getInstance().getScreen(currentName)) != null) {
                    screen.paint(graphics);
                }
            }
        }
        // In mode 0, the remaining count from AdCache is drawn in red on a black box padded by 2
        // pixels at the content's top-left. It is drawn last, so it sits above every screen.
        if (AdCache.getInstance().getMode() == 0) {
            final String s2;
            final String s = s2 = String.valueOf(AdCache.getInstance().getRemainingCount());
            graphics.setColor(0);
            graphics.fillRect(0, 0, TextRenderer.getInstance().stringWidth(s) + 2, TextRenderer.getInstance().stringHeight(s) + 2);
            graphics.setColor(16711680);
            TextRenderer.getInstance().drawText(graphics, s2, 1, 1);
        }
    }

    @Override
    public final void run() {
        while (this.running) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (!this.paused) {
                if (this.loading) {
                    final ComponentPanel componentPanel;
                    final ProgressBar progressBar;
                    if ((componentPanel = (ComponentPanel) ScreenManager.getInstance().getScreen("loading")) != null && (progressBar = (ProgressBar) componentPanel.getComponent("loading_bar")) != null) {
                        int size;
                        // The percentage is images stored times 100 divided by images counted.
                        // Example: 3 of 4 gives 75. A count of zero skips the division and the bar
                        // shows 0.
                        if ((size = ImageCache.getInstance().getImageCount()) > 0) {
                            size = ImageCache.getInstance().size() * 100 / size;
                        }
                        progressBar.setValue(size);
                    }
                } else {
                    // 50 is added per frame, matching the nominal frame period used by the sleep
                    // below.
                    AnimationManager.getInstance().setTime(AnimationManager.getInstance().getTime() + 50);
                }
                this.repaint();
            }
            try {
                // Sleeps for the rest of the 50 ms frame, and never less than 1 ms. Example: 20 ms
                // of work gives a 30 ms sleep, and 70 ms of work gives 1 ms.
                Thread.sleep(Math.max(1L, 50L - System.currentTimeMillis() + currentTimeMillis));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
