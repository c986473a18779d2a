/*
 * Full-screen canvas that owns the render loop and routes input, painting and per-frame ticks by
 * its state: in state 0 everything goes to the ScreenManager's current screen, in state 1 to
 * midlet.userCanvas unless midlet.gameEngine reports paused, when the current menu screen takes
 * input and is drawn over the scene. Screens use a ScreenInfo-sized area centred by offsetX and
 * offsetY, so pointer positions are shifted first. While loading or landscape is set, input is
 * ignored.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.BaseScreen;
import unnamed.ImageCache;
import unnamed.InputManager;
import unnamed.Panel;
import unnamed.ProgressBar;
import unnamed.Screen;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.SoundManager;
import unnamed.TweenManager;

final class MainCanvas extends GameCanvas implements Runnable {

    private EMidlet midlet;
    private boolean running;
    /**
     * Written by the lifecycle callbacks and setPaused while run() reads it on another thread,
     * hence volatile; while true, run() neither ticks nor repaints.
     */
    private volatile boolean paused;
    /**
     * While true every input handler returns at once and state 0 paints the loading screen instead
     * of the current screen.
     */
    public boolean loading;
    /**
     * Set by sizeChanged; while true, input is ignored and paint shows only a notice.
     */
    private boolean landscape;
    /**
     * 0 routes to menu screens and 1 to the game scene; any other value makes the switches below
     * skip input, painting and ticking.
     */
    private int state;
    private int offsetX;
    private int offsetY;
    Graphics backBuffer;
    private int backgroundColor;

    public MainCanvas(EMidlet midlet) {
        super(false);
        this.midlet = midlet;
        running = true;
        paused = false;
        loading = true;
        landscape = false;
        setFullScreenMode(true);
        ScreenInfo.getInstance().setSize(getWidth(), getHeight());
        // Centres the working area: a 240-wide canvas with a 176-wide ScreenInfo area gives
        // offsetX = (240 - 176) / 2 = 32, and equal sizes give 0.
        offsetX = (getWidth() - ScreenInfo.getInstance().getWidth()) / 2;
        offsetY = (getHeight() - ScreenInfo.getInstance().getHeight()) / 2;
        state = 0;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setBackgroundColor(int bgColor) {
        backgroundColor = bgColor;
    }

    /**
     * Called when the canvas leaves the display. During play it opens the pause menu and pauses
     * both engine and midlet; outside play it only stops the current sound, leaving menus as they
     * were.
     */
    protected final void hideNotify() {
        paused = true;
        if (state == 1 && midlet.gameEngine != null) {
            ScreenManager.getInstance().showScreen("pausemenuscreen");
            midlet.gameEngine.setPaused(true);
            midlet.pause();

        } else {
            String snd = SoundManager.getInstance().getCurrentSound();
            if (snd != null) {
                SoundManager.getInstance().stop(snd);
            }
        }
    }

    /**
     * During play only midlet.resume() is called; this method does not unpause the engine itself.
     * Outside play the sound stopped on hide is played again.
     */
    protected final void showNotify() {
        paused = false;
        if (state == 1 && midlet.gameEngine != null) {

            midlet.resume();

        } else {
            String snd = SoundManager.getInstance().getCurrentSound();
            if (snd != null) {
                SoundManager.getInstance().play(snd);
            }
        }
    }

    protected final void sizeChanged(int width, int height) {
        // Any mismatch with ScreenInfo's screen size counts, not only swapped sides: a 240x320
        // screen reported as 320x240 sets the flag, and going back to 240x320 clears it.
        landscape = width != ScreenInfo.getInstance().getScreenWidth() || height != ScreenInfo.getInstance().getScreenHeight();
    }

    protected final void keyPressed(int keyCode) {
        if (loading) {
            return;
        }
        if (landscape) {
            return;
        }
        // Raw key codes are mapped by InputManager first, so screens and the scene only ever see
        // mapped action codes.
        int actionCode = InputManager.getInstance().mapKey(keyCode);
        switch (state) {
            case 0:
                String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
                Screen currentScreen = ScreenManager.getInstance().getScreen(currentScreenId);
                currentScreen.handleKey(actionCode);
                break;

            case 1:
                switch (actionCode) {
                    // These two mapped codes open the pause menu during play. The engine and
                    // midlet are paused first, then the paused flag on midlet.gameCanvas is
                    // cleared, because run() skips ticking and repainting while the flag it reads
                    // is set and the menu still has to be drawn.
                    case -202:
                    case 211:
                        midlet.gameEngine.setPaused(true);
                        midlet.pause();
                        midlet.gameCanvas.paused = false;
                        ScreenManager.getInstance().showScreen("pausemenuscreen");
                        break;
                    default:
                        if (EMidlet.getInstance().gameCanvas.loading) {
                            return;
                        }
                        // While the engine is paused keys drive the current menu screen; otherwise
                        // they go to the scene.
                        if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                            currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
                            ScreenManager.getInstance().getScreen(currentScreenId).handleKey(actionCode);
                        } else if (!EMidlet.getInstance().gameCanvas.loading) {
                            midlet.userCanvas.keyPressed(actionCode);
                        }
                        break;
                }
                break;
        }
    }

    protected final void keyRepeated(int keyCode) {
        if (!loading && !landscape) {
            int mappedKey = InputManager.getInstance().mapKey(keyCode);
            switch (state) {
                case 0:
                    String id = ScreenManager.getInstance().getCurrentScreenId();
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    // Repeats use dispatchKey where first presses use handleKey, so held keys
                    // reach screens through a different entry point.
                    screen.dispatchKey(mappedKey);
                    break;

                case 1:
                    if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        ScreenManager.getInstance().getScreen(id).dispatchKey(mappedKey);
                    }

                    // Paused and unpaused exclude each other, so a repeated key reaches either the
                    // menu or the scene, never both.
                    if (state == 1 && midlet.gameEngine != null && !midlet.gameEngine.isPaused()) {
                        midlet.userCanvas.keyRepeated(mappedKey);
                    }
                    break;
            }
        }
    }

    protected final void keyReleased(int keyCode) {
        if (!loading && !landscape) {
            InputManager.getInstance().mapKey(keyCode);
            switch (state) {
                case 0:
                    String id = ScreenManager.getInstance().getCurrentScreenId();
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    break;

                case 1:
                    if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        ScreenManager.getInstance().getScreen(id);
                    }
                    // key releases are not passed to the scene
                    break;
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (!loading && !landscape) {
            switch (state) {
                case 0:
                    String id = ScreenManager.getInstance().getCurrentScreenId();
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    // Menu screens always get positions relative to the centred area; the scene
                    // gets them shifted only when its useOffset is set, so a tap at (100, 50) with
                    // offsets (32, 0) arrives as (68, 50) or unchanged.
                    screen.focusAt(x - offsetX, y - offsetY);

                    break;

                case 1:
                    if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        screen = ScreenManager.getInstance().getScreen(id);
                        screen.focusAt(x - offsetX, y - offsetY);

                        // This break leaves the whole case, so a press on a paused game never
                        // reaches the scene.
                        break;
                    }
                    if (midlet.userCanvas.useOffset) {
                        midlet.userCanvas.pointerPressed(x - offsetX, y - offsetY);
                        break;
                    }
                    midlet.userCanvas.pointerPressed(x, y);
                    break;

            }

        }
    }

    protected final void pointerDragged(int x, int y) {
        if (!loading && !landscape) {
            switch (state) {
                case 0:
                    String id = ScreenManager.getInstance().getCurrentScreenId();
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    // A drag only moves the highlight on a menu screen; the click itself happens
                    // in pointerReleased through clickAt.
                    screen.highlightAt(x - offsetX, y - offsetY);
                    break;

                case 1:
                    if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        screen = ScreenManager.getInstance().getScreen(id);
                        screen.highlightAt(x - offsetX, y - offsetY);
                        break;
                    }
                    // drags are not passed to the scene
                    break;

                default:
                    break;
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        if (!loading && !landscape) {
            switch (state) {
                case 0:
                    String id = ScreenManager.getInstance().getCurrentScreenId();
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    screen.clickAt(x - offsetX, y - offsetY);

                    break;

                case 1:
                    if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        screen = ScreenManager.getInstance().getScreen(id);
                        screen.clickAt(x - offsetX, y - offsetY);

                        break;
                    }
                    // Uses the same useOffset rule as pointerPressed, so the scene sees a press
                    // and its release in the same coordinate space.
                    if (midlet.userCanvas.useOffset) {
                        midlet.userCanvas.pointerReleased(x - offsetX, y - offsetY);
                        break;
                    }
                    midlet.userCanvas.pointerReleased(x, y);
                    break;

            }

        }
    }

    public final void paint(Graphics g) {
        if (backBuffer == null) {
            backBuffer = getGraphics();
        }
        // The whole canvas is cleared with backgroundColor first, so any border around the centred
        // area shows that colour.
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        // In landscape only the notice is drawn, and nothing else is painted until sizeChanged
        // clears the flag.
        if (landscape) {
            g.setColor(0xffffff);
            g.drawString("Landscape view is not supported.", getWidth() / 2, getHeight() / 2 - 30, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Please switch back to Portrait view", getWidth() / 2, getHeight() / 2 + 30, Graphics.HCENTER | Graphics.BASELINE);
            return;
        }
        switch (state) {
            case 0:
                g.translate(offsetX, offsetY);
                g.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                if (loading) {
                    String id = "loadingscreen";
                    BaseScreen screen = (BaseScreen) ScreenManager.getInstance().getScreen(id);
                    // If no screen with this id is registered yet, it is built on first paint with
                    // a progress bar on a 0 to 100 scale that run() fills in.
                    if (screen == null) {
                        screen = new BaseScreen(id);
                        Panel panel = new Panel();
                        panel.setLayoutType(2);
                        screen.setLayout(panel);
                        ProgressBar loadingBar = new ProgressBar("loading_bar");
                        loadingBar.setMax(100);
                        screen.addComponent(loadingBar);
                        ScreenManager.getInstance().addScreen(screen, false);
                    }
                    screen.paint(g);
                    break;
                }
                String id = ScreenManager.getInstance().getCurrentScreenId();
                if (id != null) {
                    Screen screen = ScreenManager.getInstance().getScreen(id);
                    if (screen != null) {
                        screen.paint(g);
                    }
                }
                break;

            case 1:
                try {
                    // The scene is drawn first, shifted and clipped to the centred area only when
                    // its useOffset and clipEnabled flags ask for it.
                    if (midlet.userCanvas.visible) {
                        if (midlet.userCanvas.useOffset) {
                            g.translate(offsetX, offsetY);
                        }
                        if (((GameWidget) midlet.userCanvas).clipEnabled) {
                            g.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                        }
                        midlet.userCanvas.paint(g);
                    }

                    // translate is cumulative, so subtracting the current translation puts the
                    // origin back at the canvas corner before the menu overlay applies its own
                    // offset.
                    g.translate(-g.getTranslateX(), -g.getTranslateY());
                    if (midlet.gameEngine.isPaused()) {
                        g.translate(offsetX, offsetY);
                        if (((GameWidget) midlet.userCanvas).clipEnabled) {
                            g.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                        }
                        id = ScreenManager.getInstance().getCurrentScreenId();
                        if (id == null) {
                            id = "pausemenuscreen";
                        }
                        Screen screen = ScreenManager.getInstance().getScreen(id);
                        screen.paint(g);
                    }
                } catch (NullPointerException e) {
                    // skip the frame while the scene or engine is missing
                }

                break;


        }

    }

    /**
     * Each pass ticks the current state, asks for a repaint unless paused, and then sleeps out the
     * rest of the frame.
     */
    public final void run() {
        while (running) {
            long time = System.currentTimeMillis();
            if (!paused) {
                switch (state) {
                    case 0:
                        if (!landscape) {
                            if (loading) {
                                String id = "loadingscreen";
                                BaseScreen screen = (BaseScreen) ScreenManager.getInstance().getScreen(id);
                                if (screen != null) {
                                    ProgressBar loadingBar = (ProgressBar) screen.getComponent("loading_bar");
                                    if (loadingBar != null) {
                                        // Progress is the share of images already in the cache: 12
                                        // of 48 gives 12 * 100 / 48 = 25, and a count of 0 keeps
                                        // progress at 0 without dividing.
                                        int totalCount = ImageCache.getInstance().getImageCount();
                                        int progress = totalCount;
                                        if (totalCount > 0) {
                                            progress = ImageCache.getInstance().size() * 100 / totalCount;
                                        }
                                        loadingBar.setProgress(progress);
                                    }
                                }
                                break;
                            }
                            // Tween time advances a fixed 50 ms per frame whatever the frame
                            // really took, so on a slow device menu animations run slower rather
                            // than skipping ahead.
                            int frameTime = TweenManager.getInstance().getTime() + 50;
                            TweenManager.getInstance().update(frameTime);
                        }
                        break;

                    case 1:
                        // During play the tween clock is advanced here only while the engine is
                        // paused, which keeps the pause menu animated; while the engine runs this
                        // loop leaves the clock alone.
                        if (midlet.gameEngine != null && midlet.gameEngine.isPaused()) {
                            int frameTime = TweenManager.getInstance().getTime() + 50;
                            TweenManager.getInstance().update(frameTime);
                        }
                        break;

                }
                repaint();
            }
            try {
                switch (state) {
                    case 0:
                        // Sleeps what remains of a 50 ms frame, at least 1 ms: 20 ms of work
                        // leaves 30 ms of sleep, 70 ms leaves 1 ms, and the lost time is not made
                        // up.
                        Thread.sleep(Math.max(1L, 50L - System.currentTimeMillis() + time));
                        break;

                    case 1:
                        // During play the frame length comes from the GameWidget's frameTime
                        // instead of the fixed 50 ms.
                        Thread.sleep(Math.max(1L, ((GameWidget) midlet.userCanvas).frameTime - System.currentTimeMillis() + time));
                        break;
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop goes on while running stays true.
                e.printStackTrace();
            }
        }
    }
}
