/*
 * Drives the menu side of the framework on a MIDP GameCanvas that also runs as its own thread. The
 * state field decides where platform callbacks go. In MENU, run ticks and repaints every 50 ms,
 * and every key and pointer event reaches the active ScreenHolder screen. In GAME, events go to
 * the pause menu screen while midlet.processor is paused and to midlet.userCanvas otherwise, and
 * the loop sleeps for userCanvas.paintDuration. Screens are drawn centered: the constructor
 * computes offsets between the canvas and the ResolutionHandler size, paint translates by them,
 * and pointer coordinates are shifted back. hideNotify and showNotify pause and resume the game or
 * the active sound.
 */
package com.rennolix.efw.manager;

import com.rennolix.efw.controller.AnimationHolder;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.input.KeyCodeAdapter;
import com.rennolix.efw.ui.IScreen;
import com.rennolix.efw.ui.ProgressBar;
import com.rennolix.efw.ui.Screen;
import com.rennolix.efw.ui.ScreenHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class InternalCanvas extends GameCanvas implements Runnable {

    /**
     * Frame period in milliseconds for MENU state, and also the world-time step added to
     * AnimationHolder per menu or pause-menu frame.
     */
    protected static final int MENU_REFRESH_PERIOD = 50;
    /**
     * Values of state: MENU sends input and painting to ScreenHolder screens, GAME to the user
     * canvas and, while the processor is paused, the active pause screen.
     */
    public static final int MENU = 0;
    public static final int GAME = 1;
    EMidlet midlet;
    public boolean running;
    /**
     * Set while the canvas is hidden; the run loop then skips ticking and repainting but keeps
     * sleeping, so the thread stays alive.
     */
    public boolean paused;
    /**
     * Starts true; while set, every input handler returns at once, tick feeds the loading bar and
     * MENU painting shows the loading screen.
     */
    public boolean loading;
    /**
     * Set by the platform's sizeChanged callback; while true, input and ticking stop and paint
     * only shows the expected and actual sizes.
     */
    boolean sizeChanged;
    int state;
    /**
     * Half the margin between canvas width and current resolution width, fixed in the constructor:
     * a 240 wide canvas with a 176 wide resolution gives 32.
     */
    int screenOffsetX;
    int screenOffsetY;
    Graphics g;
    int bgColor;

    public InternalCanvas(EMidlet midlet) {
        // Passing false keeps key events flowing to keyPressed, keyRepeated and keyReleased
        // instead of suppressing them for getKeyStates.
        super(false);
        Screen.setTouchSupported(hasPointerEvents());
        this.midlet = midlet;
        running = true;
        paused = false;
        loading = true;
        sizeChanged = false;
        // Full screen mode is set before getWidth and getHeight are read, so the recorded screen
        // size and the offsets use the full-screen area.
        setFullScreenMode(true);

        ResolutionHandler.getInstance().setScreenSize(getWidth(), getHeight());

        this.screenOffsetX = (getWidth() - ResolutionHandler.getInstance().getCurrentWidth()) / 2;
        this.screenOffsetY = (getHeight() - ResolutionHandler.getInstance().getCurrentHeight()) / 2;

        state = MENU;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void stop() {
        running = false;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    protected void hideNotify() {

        // Marks the canvas paused first so run stops repainting; in GAME the pause menu is made
        // active and both the processor and midlet are paused, otherwise only the currently
        // playing sound file is paused.
        this.paused = true;
        if (state == GAME && midlet.processor != null) {
            ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");
            midlet.processor.setPaused(true);
            midlet.pause();
        } else {
            String active = SoundHandler.getInstance().getActiveFile();
            if (active != null) {
                SoundHandler.getInstance().pause(active);
            }
        }
    }

    protected void showNotify() {
        // In GAME only the midlet is resumed; the processor stays paused, so input still goes to
        // the active screen and paint keeps drawing the pause menu on top. Outside GAME the
        // remembered sound file is played again.
        this.paused = false;

        if (state == GAME && midlet.processor != null) {
            midlet.resume();
        } else {
            String active = SoundHandler.getInstance().getActiveFile();
            if (active != null) {
                SoundHandler.getInstance().play(active);
            }
        }

    }

    protected void sizeChanged(int w, int h) {
        // Compares against the size recorded in the constructor; the flag becomes true only when
        // width and height both differ, and any later call where either matches clears it.
        sizeChanged = w != ResolutionHandler.getInstance().getScreenWidth() && h != ResolutionHandler.getInstance().getScreenHeight();
    }

    private void tick() {
        // Nothing is animated or measured while the size mismatch message is shown.
        if (sizeChanged) {
            return;
        }
        if (loading) {
            // Returns quietly when the loading screen or its bar is not registered yet, so the
            // first frames before setup do nothing.
            Screen screen = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");
            if (screen == null) {
                return;
            }
            ProgressBar progressBar = (ProgressBar) screen.getChild("loading_bar");
            if (progressBar == null) {
                return;
            }
            // Percentage of images loaded, e.g. 10 of 40 gives 10 * 100 / 40 = 25; with a total of
            // 0 the division is skipped and the bar shows 0.
            int percentage = ImageHandler.getInstance().getTotalCount();
            if (percentage > 0) {
                percentage = ImageHandler.getInstance().getLoadedCount() * 100 / percentage;
            }
            progressBar.setValue(percentage);
        } else {
            // After loading, each menu tick moves animation world time forward by one 50 ms period
            // from the last value, whatever real time passed.
            int time = AnimationHolder.getInstance().getLastWorldTime() + MENU_REFRESH_PERIOD;
            AnimationHolder.getInstance().animate(time);
        }
    }

    protected void keyPressed(int keyCode) {
        if (loading || sizeChanged) {       // if loading images there is nothing to with the key
            return;
        }
        // The code is adapted before dispatch, so the -202 case below matches the adapted value,
        // not the raw device key code.
        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.keyPressed(keyCode);
                break;
            case GAME:
                switch (keyCode) {
                    case -202: // adapted soft key: open the pause menu
                        // Pauses the game logic thread and the midlet, then switches to the pause
                        // menu; the canvas's paused flag is cleared so the run loop keeps
                        // animating and repainting that menu.
                        midlet.processor.setPaused(true);
                        midlet.pause();
                        midlet.userCanvas.setAutoCenterMenu(true);
                        midlet.canvas.setPaused(false);
                        ScreenHolder.getInstance().setActiveScreenId("pausemenuscreen");

                        break;
                    default:
                        if (EMidlet.getInstance().canvas.loading) {
                            return;
                        }
                        // While the processor is paused, key presses go to the active screen (the
                        // pause menu) instead of the game.
                        if (midlet.processor != null && midlet.processor.isPaused()) {
                            id = ScreenHolder.getInstance().getActiveScreenId();
                            (ScreenHolder.getInstance().getScreen(id)).keyPressed(keyCode);
                            return;
                        }
                        if (!EMidlet.getInstance().canvas.loading) {
                            midlet.userCanvas.keyPressed(keyCode);
                        }
                }
                break;
        }
    }

    protected void keyRepeated(int keyCode) {
        if (loading || sizeChanged) {       // if loading images there is nothing to with the key
            return;
        }
        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.keyRepeated(keyCode);
                break;
            case GAME:
                // The two checks are separate ifs: a paused processor routes the key to the active
                // screen, a running one to the user canvas, and a null processor drops it.
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    id = ScreenHolder.getInstance().getActiveScreenId();
                    (ScreenHolder.getInstance().getScreen(id)).keyRepeated(keyCode);
                }

                if (state == GAME && midlet.processor != null && !midlet.processor.isPaused()) {
                    midlet.userCanvas.keyRepeated(keyCode);
                }
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        if (loading || sizeChanged) {       // if loading images there is nothing to with the key
            return;
        }
        keyCode = KeyCodeAdapter.getInstance().adaptKeyCode(keyCode);
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.keyReleased(keyCode);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    id = ScreenHolder.getInstance().getActiveScreenId();
                    (ScreenHolder.getInstance().getScreen(id)).keyReleased(keyCode);
                }
                if (state == GAME && midlet.processor != null && !midlet.processor.isPaused()) {
                    midlet.userCanvas.keyReleased(keyCode);
                }
                break;
        }
    }

    protected void pointerPressed(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                // Coordinates are made relative to the centered screen area: with an offset of 32,
                // a press at x = 100 reaches the screen as 68.
                activeScreen.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    id = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(id);
                    pauseScreen.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                } else if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerPressed(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerPressed(x, y);
                }
                break;
        }
    }

    protected void pointerDragged(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    id = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(id);
                    pauseScreen.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                } else if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerDragged(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerDragged(x, y);
                }
                break;
        }
    }

    protected void pointerReleased(int x, int y) {
        if (loading || sizeChanged) {
            return;
        }
        switch (state) {
            case MENU:
                String id = ScreenHolder.getInstance().getActiveScreenId();
                IScreen activeScreen = ScreenHolder.getInstance().getScreen(id);
                activeScreen.pointerReleased(x - screenOffsetX, y - screenOffsetY);
             
                break;
            case GAME:
                if (midlet.processor != null && midlet.processor.isPaused()) {
                    id = ScreenHolder.getInstance().getActiveScreenId();
                    IScreen pauseScreen = ScreenHolder.getInstance().getScreen(id);
                    pauseScreen.pointerReleased(x - screenOffsetX, y - screenOffsetY);
                } else if (midlet.userCanvas.autoCenterMenu) {
                    midlet.userCanvas.pointerReleased(x - screenOffsetX, y - screenOffsetY);
                } else {
                    midlet.userCanvas.pointerReleased(x, y);
                }
                break;
        }
    }

    public void paint(Graphics g) {
        if (this.g == null) {
            this.g = getGraphics();
        }
        // The whole canvas is cleared first, so the margins around the centered area always show
        // bgColor.
        g.setColor(bgColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (sizeChanged) {
            // show the expected and the actual screen size
            g.setColor(0xffffff);
            // Top line is the size recorded at start, bottom line the size now reported by the
            // canvas.
            g.drawString(ResolutionHandler.getInstance().getScreenWidth() + "x" + ResolutionHandler.getInstance().getScreenHeight(), getWidth() / 2, getHeight() / 2 - 30, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(getWidth() + "x" + getHeight(), getWidth() / 2, getHeight() / 2 + 30, Graphics.HCENTER | Graphics.BASELINE);

            return;
        }

        switch (state) {
            case MENU:
                // Menu screens draw in resolution coordinates: the origin moves to the centered
                // area and drawing is clipped to its size.
                g.translate(screenOffsetX, screenOffsetY);
                g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                if (loading) {
                    Screen loadingScreen = (Screen) ScreenHolder.getInstance().getScreen("loadingscreen");
                    if (loadingScreen == null) {
                        // If no loading screen is registered yet, a new one is built for this
                        // frame only; it is not stored in ScreenHolder.
                        loadingScreen = ScreenFactory.createLoadingScreen();
                    }
                    loadingScreen.paint(g);

                } else {
                    String id = ScreenHolder.getInstance().getActiveScreenId();
                    if (id != null) {
                        IScreen screen = ScreenHolder.getInstance().getScreen(id);
                        if (screen != null) {
                            screen.paint(g);
                        }
                    }
                }
                break;
            case GAME:
                // A NullPointerException anywhere in the game branch is printed and the rest of
                // that frame's drawing is skipped.
                try {
                    // When paintOnPause is set, the game frame is drawn every time, so a pause
                    // menu appears over it; otherwise only the pause menu is drawn while paused.
                    if (midlet.userCanvas.paintOnPause) {
                        if (midlet.userCanvas.autoCenterGame) {
                            g.translate(screenOffsetX, screenOffsetY);
                        }
                        if (midlet.userCanvas.autoClipGame) {
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                        }
                        midlet.userCanvas.paint(g);
                        if (midlet.userCanvas.autoCenterGame) {
                            // The game's centering translation is undone so the pause menu below
                            // applies its own offset from the untranslated origin.
                            g.translate(-screenOffsetX, -screenOffsetY);
                        }
                    }
                    if (midlet.processor.isPaused()) {
                        if (midlet.userCanvas.autoCenterMenu) {
                            g.translate(screenOffsetX, screenOffsetY);
                        }
                        if (midlet.userCanvas.autoClip) {
                            g.setClip(0, 0, ResolutionHandler.getInstance().getCurrentWidth(), ResolutionHandler.getInstance().getCurrentHeight());
                        }

                        String id = ScreenHolder.getInstance().getActiveScreenId();
                        // With no active screen id the pause menu is drawn by default.
                        id = id == null ? "pausemenuscreen" : id;
                        (ScreenHolder.getInstance().getScreen(id)).paint(g);
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
        }


    }

    /**
     * Loops until stop clears running; each pass ticks or animates by state, repaints, then sleeps
     * for what is left of the frame period.
     */
    public void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            if (!paused) {
                switch (state) {
                    case MENU:
                        tick();
                        break;
                    case GAME:
                        if (midlet.processor != null && midlet.processor.isPaused()) {
                            int time = AnimationHolder.getInstance().getLastWorldTime() + MENU_REFRESH_PERIOD;
                            AnimationHolder.getInstance().animate(time);
                        }
                        break;
                }
                // repaint only queues a paint; drawing happens later through paint on the
                // platform's thread.
                repaint();
            }
            try {
                switch (state) {
                    case MENU:
                        // Sleeps for the rest of the frame: 20 ms of work leaves 30 ms, and a
                        // frame longer than 50 ms still sleeps 1 ms so the thread always yields.
                        Thread.sleep(Math.max(1, MENU_REFRESH_PERIOD - System.currentTimeMillis() + frameStart));
                        break;
                    case GAME:
                        Thread.sleep(Math.max(1, midlet.userCanvas.paintDuration - System.currentTimeMillis() + frameStart));
                        break;
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
