/*
 * Runs the game's display and clock: one canvas that paints, routes input and drives the frame
 * loop for two states, 0 for menu screens (including a loading screen) and 1 for gameplay with an
 * optional pause menu on top. Key and pointer events are dropped while loading or while the size
 * warning is up; otherwise they go to the active screen from ScreenHolder or to the midlet's game
 * handler. run() ticks about every 50 ms in state 0 (frameDelay in state 1), updates animation or
 * the progress bar, then asks for a repaint. The loop, paint and input share state, loading,
 * paused, the centring offsets and the midlet's gameMenu visibility.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.IScreen;
import com.rennolix.efw.ui.Layout;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Centres a fixed-size layout inside whatever canvas the device reports, and keeps everything
 * outside that area filled with backgroundColor.
 */
final class GameCanvasView extends GameCanvas implements Runnable {

    private EMidlet midlet;
    private boolean running;
    /**
     * While true, run() skips updates and repaint but keeps sleeping, so the loop idles instead of
     * ending.
     */
    public boolean paused;
    public boolean loading;
    /**
     * Set by sizeChanged; while true, paint shows only the two resolutions and every input handler
     * returns at once.
     */
    private boolean showDebugInfo;
    /**
     * Selects the branch in every handler: 0 routes to ScreenHolder screens, 1 to the game handler
     * or the pause menu.
     */
    int state;
    /**
     * Horizontal margin between canvas and layout; e.g. canvas 240 wide with current width 176
     * gives (240-176)/2 = 32.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Taken from getGraphics() on the first paint and kept for reuse; paint itself draws on the
     * Graphics it is passed.
     */
    Graphics bufferGraphics;
    int backgroundColor;

    public GameCanvasView(EMidlet midlet) {
        // false means key events are not suppressed, so keyPressed, keyRepeated and keyReleased
        // below receive them.
        super(false);

        Screen.setTouchSupported(this.hasPointerEvents());

        this.midlet = midlet;

        running = true;
        paused = false;
        loading = true;
        showDebugInfo = false;


        // Full-screen mode comes before reading getWidth/getHeight so the recorded size covers the
        // whole display.
        setFullScreenMode(true);
        ResolutionHandler.getInstance().setScreenSize(getWidth(), getHeight());

        // Offsets are computed after setScreenSize so they use the handler's current size once it
        // knows the canvas size.
        offsetX = (getWidth() - ResolutionHandler.getInstance().getCurrentWidth()) / 2;
        offsetY = (getHeight() - ResolutionHandler.getInstance().getCurrentHeight()) / 2;

        state = 0;
        
    }

    /**
     * When the app is hidden mid-game, the pause menu is made active and visible and the midlet
     * paused; outside gameplay only the playing sound is paused.
     */
    protected final void hideNotify() {
        paused = true;
        if (state == 1 && midlet.gameMenu != null) {
            ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
            midlet.gameMenu.setIsVisible(true);
            midlet.pause();
        } else {
            String af = SoundHandler.getInstance().getActiveFile();
            if (af != null)
                SoundHandler.getInstance().pause(af);
        }
    }

    /**
     * The game branch resumes the midlet but leaves the pause menu visible, so the player comes
     * back to that menu rather than live play.
     */
    protected final void showNotify() {
        paused = false;

        if (state == 1 && midlet.gameMenu != null) {
            midlet.resume();
        } else {
            String af = SoundHandler.getInstance().getActiveFile();
            if (af != null)
                SoundHandler.getInstance().play(af);
        }
    }

    protected final void sizeChanged(int width, int height) {
        // Both dimensions must differ from the recorded size: 240x320 turning into 320x240 sets
        // the flag, while 240x300 keeps it false because the width still matches.
        showDebugInfo = width != ResolutionHandler.getInstance().getScreenWidth() && height != ResolutionHandler.getInstance().getScreenHeight();
    }

    // Handling keys for every state
    protected final void keyPressed(int keyCode) {

        if (loading || showDebugInfo) return;

        // Raw device codes are mapped once here, so screens and the game handler only see adapted
        // codes such as -202.
        int adaptedKeyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);

        switch (state) {
            case 0:
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                screen.keyPressed(adaptedKeyCode);

                break;
            case 1:
                switch (adaptedKeyCode) {
                    // Adapted code -202 opens the pause menu; paused is cleared so run() keeps
                    // animating and repainting the menu instead of freezing.
                    case -202:
                        if (midlet.gameMenu == null) break;
                        midlet.gameMenu.setIsVisible(true);
                        midlet.pause();
                        midlet.gameHandler.setAutoCenterMenu(true);
                        midlet.canvas.paused = false;
                        ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
                        break;

                    default:
                        if(EMidlet.getInstance().canvas.loading == true) return;
                        // While the pause menu is visible keys go to the active screen; otherwise
                        // to the game handler.
                        if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                            String currentScreenId = ScreenHolder.getInstance().getActiveScreenId();
                            IScreen sc = ScreenHolder.getInstance().getScreen(currentScreenId);
                            sc.keyPressed(adaptedKeyCode);
                        } else {
                            if(EMidlet.getInstance().canvas.loading == false) midlet.gameHandler.keyPressed(adaptedKeyCode);
                        }
                }
                break;
        }
    }

    protected final void keyRepeated(int keyCode) {
        if (loading || showDebugInfo) return;
        int adaptedKeyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case 0:
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                screen.keyRepeated(adaptedKeyCode);
                
                break;
            case 1:
                // These two checks run one after the other, so if the screen's handler hides the
                // menu the same repeat also reaches the game handler.
                if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                    String s = ScreenHolder.getInstance().getActiveScreenId();
                    ScreenHolder.getInstance().getScreen(s).keyRepeated(adaptedKeyCode);
                }

                if (state == 1 && (midlet.gameMenu == null || !midlet.gameMenu.isVisible()))
                    midlet.gameHandler.keyRepeated(adaptedKeyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        if (loading || showDebugInfo) return;
        int adaptedKeyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case 0:
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                
                screen.keyReleased(adaptedKeyCode);
                
                break;
            case 1:
                if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                    String s = ScreenHolder.getInstance().getActiveScreenId();
                    ScreenHolder.getInstance().getScreen(s).keyReleased(adaptedKeyCode);
                }

                if (state == 1 && (midlet.gameMenu == null || !midlet.gameMenu.isVisible()))
                    midlet.gameHandler.keyReleased(adaptedKeyCode);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (loading || showDebugInfo) return;

        switch (state) {
            case 0:
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                
                // Screens work in layout coordinates: a tap at (100, 50) with offsets (32, 0)
                // arrives as (68, 50).
                screen.pointerPressed(x - offsetX, y - offsetY);
                
                break;
            case 1:

                if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                    String s = ScreenHolder.getInstance().getActiveScreenId();
                    ScreenHolder.getInstance().getScreen(s).pointerPressed(x - offsetX, y - offsetY);
                } else {
                    // applyOffset chooses whether the game handler gets layout coordinates or raw
                    // canvas coordinates.
                    if (midlet.gameHandler.applyOffset)
                        midlet.gameHandler.pointerPressed(x - offsetX, y - offsetY);
                    else
                        midlet.gameHandler.pointerPressed(x, y);
                }
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (loading || showDebugInfo) return;
        switch (state) {
            case 0:
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                screen.pointerDragged(x - offsetX, y - offsetY);
                
                break;
            case 1:

                if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                    String s = ScreenHolder.getInstance().getActiveScreenId();
                    ScreenHolder.getInstance().getScreen(s).pointerDragged(x - offsetX, y - offsetY);
                } else {
                    if (midlet.gameHandler.applyOffset)
                        midlet.gameHandler.pointerDragged(x - offsetX, y - offsetY);
                    else
                        midlet.gameHandler.pointerDragged(x, y);
                }
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (loading || showDebugInfo) return;
        switch (state) {
            case 0:
                
                String screenId = ScreenHolder.getInstance().getActiveScreenId();
                IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                screen.pointerReleased(x - offsetX, y - offsetY);
                
                break;
            case 1:

                if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                    String s = ScreenHolder.getInstance().getActiveScreenId();
                    ScreenHolder.getInstance().getScreen(s).pointerReleased(x - offsetX, y - offsetY);
                } else {
                    if (midlet.gameHandler.applyOffset)
                        midlet.gameHandler.pointerReleased(x - offsetX, y - offsetY);
                    else
                        midlet.gameHandler.pointerReleased(x, y);
                }
        }
    }

    // Drawing for every state
    public final void paint(Graphics g) {

        if (bufferGraphics == null) bufferGraphics = getGraphics();
        
        // Clearing the whole canvas each frame keeps the margins outside the centred layout in the
        // background colour.
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (showDebugInfo) {
            // Shows the recorded size 30 pixels above centre and the current canvas size 30 below,
            // then stops, so no screen is drawn under the warning.
            g.setColor(0xffffff);
            g.drawString(ResolutionHandler.getInstance().getScreenWidth() + "x" + ResolutionHandler.getInstance().getScreenHeight(), getWidth() / 2, getHeight() / 2 - 30, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString(getWidth() + "x" + getHeight(), getWidth() / 2, getHeight() / 2 + 30, Graphics.BASELINE | Graphics.HCENTER);
            return;
        }

        switch (state) {
            case 0:

                // Translation and clip confine screen drawing to the centred layout, so screens
                // draw from (0, 0).
                g.translate(offsetX, offsetY);
                g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());

                if (loading) {

                    // The loading screen is built on first need; its bar must be named
                    // "loading_bar" because run() looks it up by that id to set progress.
                    Screen loading = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");
                    if (loading == null) {
                        loading = new Screen("loadingscreen");
                        Layout l = new Layout();
                        l.setType(2);
                        loading.setLayout(l);

                        ProgressBar pb = new ProgressBar("loading_bar");
                        pb.setColorMode(100);
                        loading.addChild(pb);

                        ScreenHolder.getInstance().addScreen(loading, false);
                    }
                    loading.paint(g);

                } else {
                    // Paint the active screen, if any
                    String screenId;
                    // Nothing beyond the background is drawn when no screen is active or the id is
                    // not registered.
                    if ((screenId = ScreenHolder.getInstance().getActiveScreenId()) != null) {
                        IScreen screen = ScreenHolder.getInstance().getScreen(screenId);
                        if (screen != null)
                            screen.paint(g);
                    }

                }
                break;

            case 1:

                try {

                    // The game handler's flags decide separately whether the game is drawn,
                    // shifted by the offsets and clipped to the layout.
                    if (midlet.gameHandler.drawGame) {
                        if (midlet.gameHandler.translateGame)
                            g.translate(offsetX, offsetY);
                        if (midlet.gameHandler.clipGame)
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                        midlet.gameHandler.paint(g);
                        // Undoing the shift restores the origin so the menu below can apply its
                        // own offset without doubling it.
                        if (midlet.gameHandler.translateGame)
                            g.translate(-offsetX, -offsetY);
                    }

                    if (midlet.gameMenu.isVisible()) {
                        if (midlet.gameHandler.applyOffset)
                            g.translate(offsetX, offsetY);
                        if (midlet.gameHandler.clipScreen)
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());

                        String currentScreenId = ScreenHolder.getInstance().getActiveScreenId();

                        // Without an active id the pause menu is assumed, matching the id that
                        // hideNotify and the -202 key set.
                        if (currentScreenId == null)
                            currentScreenId = "pausemenuscreen";

                        ScreenHolder.getInstance().getScreen(currentScreenId).paint(g);
                    }
                } catch (NullPointerException e) {
                    // a missing game part or screen leaves the rest of the frame unpainted
                }


        }
    }

    /**
     * Clock of the game
     */
    public final void run() {
        long lastTime;
        while (running) {
            // Taking the time at the top of each pass lets the sleep below subtract the time spent
            // updating.
            lastTime = System.currentTimeMillis();

            if (!paused) {

                // Check for state and update the animation frames
                // Once the animation frames are updated, call repaint()
                switch (state) {
                    case 1:

                        // During gameplay only the visible pause menu is animated here; the game
                        // itself is not advanced by this loop.
                        if (midlet.gameMenu != null && midlet.gameMenu.isVisible()) {
                            
                            // World time advances by a fixed 50 per tick, not by real elapsed
                            // time, so animation slows when frames run late.
                            final int delta = AnimationHolder.getInstance().getLastWorldTime() + 50;
                            AnimationHolder.getInstance().animate(delta);
                        }


                        break;
                    case 0:
                        if (!showDebugInfo) {
                            if (loading) {

                                Screen loading = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");

                                if (loading != null) {
                                    // update progressbar
                                    ProgressBar pb = (ProgressBar) loading.getChild("loading_bar");
                                    if (pb != null) {

                                        // Progress is a percentage of loaded images: 3 of 12
                                        // loaded gives 3 * 100 / 12 = 25; with no images counted
                                        // the value is totalCount, so 0 shows an empty bar.
                                        int totalCount = ImageHandler.getInstance().getTotalCount();
                                        int value = totalCount;
                                        if (totalCount > 0) {
                                            int lc = ImageHandler.getInstance().getLoadedCount();
                                            value = lc * 100 / totalCount;
                                        }
                                        pb.setValue(value);
                                    }
                                }

                            } else {
                                
                                int delta = AnimationHolder.getInstance().getLastWorldTime() + 50;
                                AnimationHolder.getInstance().animate(delta);
                            }

                        }

                        break;
                }

                // Repaint only runs while not paused, so paint is not requested while the canvas
                // is hidden.
                this.repaint();
            }


            // Slow down the program a bit
            try {
                switch (state) {
                    case 0:
                        // Keeps each pass near 50 ms: 20 ms of work sleeps 30 ms, and work over 49
                        // ms still sleeps 1 ms so the thread always yields.
                        Thread.sleep(Math.max(1, 50L - System.currentTimeMillis() + lastTime));
                        break;
                    case 1:
                        // Gameplay uses the game handler's frameDelay as the target instead of 50
                        // ms, with the same 1 ms minimum.
                        Thread.sleep(Math.max(1, midlet.gameHandler.frameDelay - System.currentTimeMillis() + lastTime));
                        break;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed; the loop carries on while running is true.
                e.printStackTrace();
            }

        }
    }
}
