/*
 * A full-screen canvas that centers ScreenInfo's logical area, sends key and pointer input to the
 * current screen, and runs a 50 ms loop. While loading is true, input is ignored, run feeds
 * image-cache progress into the loading screen's bar, and paint draws that screen. After loading,
 * run advances GameClock and paint draws the current screen. Both paths finish with a countdown
 * overlay when AdManager's mode is 0. run must be started on its own thread, and it loops while
 * running is true.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import unnamed.GameClock;
import unnamed.ImageCache;
import unnamed.KeyMapper;
import unnamed.ScreenInfo;
import unnamed.TextRenderer;

final class GameView extends GameCanvas implements Runnable {
    private boolean running;
    public boolean paused;
    public boolean loading;
    private int screenWidth;
    private int screenHeight;
    private int offsetX;
    private int offsetY;
    Graphics buffer;

    public GameView(EMidlet owner) {
        super(false);
        this.running = true;
        this.paused = false;
        this.loading = true;
        setFullScreenMode(true);
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        ScreenInfo.getInstance().setScreenSize(this.screenWidth, this.screenHeight);
        // The offsets center the logical area. For example, a 240 pixel wide display with a 176
        // pixel logical width gives offsetX = (240 - 176) / 2 = 32.
        this.offsetX = (this.screenWidth - ScreenInfo.getInstance().getWidth()) / 2;
        this.offsetY = (this.screenHeight - ScreenInfo.getInstance().getHeight()) / 2;
    }

    protected final void keyPressed(int keyCode) {
        if (loading)
            return;
        // Key codes are translated before dispatch, so screens receive KeyMapper's values rather
        // than device codes.
        int key = KeyMapper.getInstance().translate(keyCode);
        String name = ScreenManager.getInstance().getCurrentName();
        Screen screen = ScreenManager.getInstance().get(name);
        screen.handleKey(key);
    }

    protected final void pointerPressed(int x, int y) {
        if (loading)
            return;
        String name = ScreenManager.getInstance().getCurrentName();
        Screen screen = ScreenManager.getInstance().get(name);
        screen.pointerPressed(x, y);
    }

    public final void paint(Graphics g) {
        if (buffer == null)
            buffer = getGraphics();

        // The whole physical screen is cleared to black first, so the margin around the centered
        // area stays black.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // From here on, all drawing, including the overlay, is shifted and clipped to the logical
        // area.
        g.translate(offsetX, offsetY);
        g.setClip(0, 0, ScreenInfo.getInstance().getWidth(),
                ScreenInfo.getInstance().getHeight());
        if (loading) {
            TimedScreen ls = (TimedScreen) ScreenManager.getInstance().get(
                    "loading");
            // The loading screen is built on the first paint and registered, so that from then on
            // run can find its loading_bar.
            if (ls == null) {
                ls = new TimedScreen("loading");
                Placement placement = new Placement();
                placement.setDepth(2);
                ls.placement = placement;
                ProgressBar bar = new ProgressBar("loading_bar");
                bar.setMaximum(100);
                ls.add(bar);
                ScreenManager.getInstance().register(ls, false);
                ls.paint(g);
            } else {
                ls.paint(g);
            }
        } else {
            String name = ScreenManager.getInstance().getCurrentName();
            if (name != null) {
                Screen screen = ScreenManager.getInstance().get(name);
                if (screen != null)
                    screen.paint(g);
            }
        }
        if (AdManager.getInstance().getMode() == 0) {
            String remaining = String.valueOf(AdManager.getInstance()
                    .getRemaining());
            g.setColor(0);
            g.fillRect(0, 0, TextRenderer.getInstance().stringWidth(remaining) + 2,
                    TextRenderer.getInstance().stringHeight(remaining) + 2);
            g.setColor(0xff0000);
            TextRenderer.getInstance().drawString(g, remaining, 1, 1);
        }
    }

    public final void run() {
        while (running) {
            long ts = System.currentTimeMillis();
            if (!paused) {
                if (loading) {
                    TimedScreen ls = (TimedScreen) ScreenManager
                            .getInstance().get("loading");
                    if (ls != null) {
                        ProgressBar bar = (ProgressBar) ls.getComponent("loading_bar");
                        if (bar != null) {
                            int runningPercent = ImageCache.getInstance().getTotal();
                            // The percentage is loaded * 100 / total. For example, 30 of 120
                            // images gives 25. While no images are counted the total is 0, and the
                            // bar shows 0.
                            if (runningPercent > 0) {
                                runningPercent = ImageCache.getInstance().getLoaded()
                                        * 100 / runningPercent;
                            }
                            bar.setProgress(runningPercent);
                        }
                    }
                } else {
                    int lastAdTime = GameClock.getInstance().getTime();
                    // Each tick adds 50 to the game clock, which matches the 50 ms frame period
                    // below.
                    int time = lastAdTime + 50;
                    GameClock.getInstance().setTime(time);
                }
                repaint();
            }

            try {
                // Sleeps for what is left of a 50 ms frame: work that took 12 ms gives a 38 ms
                // sleep, and work that overruns still sleeps 1 ms. While paused, the loop still
                // sleeps but neither updates nor repaints.
                Thread.sleep(Math.max(1L,
                        50L - System.currentTimeMillis() + ts));
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
