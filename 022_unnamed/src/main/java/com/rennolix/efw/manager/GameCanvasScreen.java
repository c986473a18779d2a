/*
 * Full-screen canvas that runs the frame loop and routes input and painting by state. In state 0
 * everything goes to ScreenManager's current screen; in state 1 it goes to the midlet's
 * userCanvas, and the current screen takes over while gameEngine is paused. While loading is true,
 * input is dropped and a progress-bar screen is painted instead. run advances the animation clock,
 * repaints and sleeps to hold the frame length, and the ScreenInfo-sized content area is centred
 * on the canvas through offsetX and offsetY.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.BaseScreen;
import unnamed.EngineHolder;
import unnamed.AnimationManager;
import unnamed.Layout;
import unnamed.ImageLoader;
import unnamed.ProgressBar;
import unnamed.Screen;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;

final class GameCanvasScreen extends GameCanvas implements Runnable {
    private EMidlet midlet;
    private boolean running;
    /**
     * Set while the canvas is off the display; run neither advances the clock nor repaints while
     * it is true.
     */
    public boolean hidden;
    /**
     * Starts true and is never cleared in this class; while it is true, key and pointer input is
     * ignored and paint shows the loading screen.
     */
    public boolean loading;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    Graphics graphics;
    /**
     * 0 routes to ScreenManager screens and 1 to the userCanvas; any other value makes input,
     * painting and the loop's sleep do nothing.
     */
    int state;

    public GameCanvasScreen(EMidlet midlet) {
        // Passing false keeps the normal key events, so keyPressed and the other key callbacks
        // below are still called.
        super(false);
        this.midlet = midlet;
        this.running = true;
        this.hidden = false;
        this.loading = true;
        this.setFullScreenMode(true);
        this.width = this.getWidth();
        this.height = this.getHeight();
        ScreenInfo.getInstance().setScreenSize(this.width, this.height);
        // Centres the ScreenInfo area on the canvas: a 176x208 area on a 240x320 canvas gives
        // offsets of 32 and 56.
        this.offsetX = (this.width - ScreenInfo.getInstance().getWidth()) / 2;
        this.offsetY = (this.height - ScreenInfo.getInstance().getHeight()) / 2;
        this.state = 0;
    }

    protected final void hideNotify() {
        this.hidden = true;
        // Losing the display in state 1 pauses the engine; showNotify does not resume it.
        if (this.state == 1 && this.midlet.gameEngine != null) {
            this.midlet.gameEngine.setPaused(true);
        }
    }

    protected final void showNotify() {
        this.hidden = false;
    }

    protected final void keyPressed(int keyEventId) {
        BaseScreen screen;
    	int gameAction;
        if (this.loading) {
            return;
        }
        // Raw key codes are turned into game actions through EngineHolder, so screens and the
        // userCanvas never see device codes.
        gameAction = EngineHolder.getInstance().getGameAction(keyEventId);
        switch (this.state) {
            case 0: {
                screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentScreenId());
                screen.keyPressed(gameAction);
                return;
            }
            case 1: {
                switch (gameAction) {
                    // Either action pauses the engine and the midlet and opens the pause menu.
                    // hidden is reset after midlet.pause() so the run loop keeps repainting.
                    case -202:
                    case 211: {
                        this.midlet.gameEngine.setPaused(true);
                        this.midlet.pause();
                        this.midlet.canvas.hidden = false;
                        ScreenManager.getInstance().showScreen("pausemenuscreen");
                        return;
                    }
                    default: {
                        if (EMidlet.getInstance().canvas.loading) {
                            return;
                        }
                        // While the engine is paused, the current screen, such as the pause menu,
                        // gets the key; otherwise the userCanvas does.
                        if (this.midlet.gameEngine != null && this.midlet.gameEngine.isPaused()) {
                            screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentScreenId());
                            screen.keyPressed(gameAction);
                            return;
                        }
                        if (!EMidlet.getInstance().canvas.loading) {
                            this.midlet.userCanvas.keyPressed(gameAction);
                        }
                        return;
                    }
                }
            }
        }
    }

    protected final void keyRepeated(int keyEventId) {
        if (this.loading) {
            return;
        }
        // Repeats reach the current screen only while the engine is paused, whatever the state.
        if (this.midlet.gameEngine != null && this.midlet.gameEngine.isPaused()) {
            String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
            BaseScreen currentScreen = ScreenManager.getInstance().getScreen(currentScreenId);
            currentScreen.keyRepeated(EngineHolder.getInstance().getGameAction(keyEventId));
        }
        if (this.state == 1 && this.midlet.gameEngine != null && !this.midlet.gameEngine.isPaused()) {
            EngineHolder.getInstance().getGameAction(keyEventId);
        }
    }

    protected final void keyReleased(int keyEventId) {
        if (this.loading) {
            return;
        }
        if (this.state == 1 && this.midlet.gameEngine != null && !this.midlet.gameEngine.isPaused()) {
            EngineHolder.getInstance().getGameAction(keyEventId);
        }
    }

    protected final void pointerPressed(int pointerX, int pointerY) {
        BaseScreen screen;
    	if (this.loading) {
            return;
        }
        switch (this.state) {
            case 0: {
            	String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
                screen = ScreenManager.getInstance().getScreen(currentScreenId);
                screen.pointerPressed(pointerX, pointerY);
                break;
            }
            case 1: {
                // In state 1 pointer presses reach the current screen only while the engine is
                // paused; the userCanvas never receives them.
                if (this.midlet.gameEngine != null && this.midlet.gameEngine.isPaused()) {
                	String currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
                    screen = ScreenManager.getInstance().getScreen(currentScreenId);
                    screen.pointerPressed(pointerX, pointerY);
                    return;
                } else {
                    break;
                }
            }
        }
    }

    protected final void pointerDragged(int pointerX, int pointerY) {
        if (this.loading) {
            return;
        }
    }

    protected final void pointerReleased(int pointerX, int pointerY) {
        if (this.loading) {
            return;
        }
    }

    public final void paint(Graphics graphics) {
        BaseScreen screen;
        String currentScreenId;
        Screen loadScreen;
    	if (this.graphics == null) {
            this.graphics = this.getGraphics();
        }
        // The whole canvas is cleared to black first, so the margins around the centred area stay
        // black.
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.width, this.height);
        switch (this.state) {
            case 0: {
                graphics.translate(this.offsetX, this.offsetY);
                graphics.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                if (this.loading) {
                    loadScreen = (Screen) ScreenManager.getInstance().getScreen("loadingscreen");
                    // The loading screen is built the first time it is needed, with a 0..100
                    // progress bar named loading_bar, and is registered with ScreenManager so that
                    // run can find it and update the bar.
                    if (loadScreen == null) {
                    	loadScreen = new Screen("loadingscreen");
                        final Layout loadWindow = new Layout();
                        loadWindow.setType(2);
                        loadScreen.setLayout(loadWindow);
                        final ProgressBar progressBar = new ProgressBar("loading_bar");
                        progressBar.setMaximum(100);
                        loadScreen.add(progressBar);
                        ScreenManager.getInstance().addScreen(loadScreen, false);
                    }
                    loadScreen.paint(graphics);
                    return;
                }
                currentScreenId = ScreenManager.getInstance().getCurrentScreenId();
                if (currentScreenId != null && (screen = ScreenManager.getInstance().getScreen(currentScreenId)) != null) {
                	screen.paint(graphics);
                	// The demo timer is painted over every screen except the demo intro and the
                	// two activation screens.
                	if (!currentScreenId.equals("demointro")
                            && !currentScreenId.equals("activationscreen")
                            && !currentScreenId.equals("activatedscreen")) {
                		AdManager.getInstance().paintDemoTimer(graphics, 0, 0);
                	}
                }
                return;
            }
            case 1: {
                try {
                    // A focusable userCanvas is drawn inside the centred area and a non-focusable
                    // one at the canvas origin. In the second case the translation is applied only
                    // before the pause screen, so the offset is never added twice.
                    if (this.midlet.userCanvas.visible) {
                        if (this.midlet.userCanvas.focusable) {
                            graphics.translate(this.offsetX, this.offsetY);
                            graphics.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                        }
                        this.midlet.userCanvas.paint(graphics);
                    }
                    if (this.midlet.gameEngine.isPaused()) {
                        if (!this.midlet.userCanvas.focusable) {
                            graphics.translate(this.offsetX, this.offsetY);
                            graphics.setClip(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
                        }
                        screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().getCurrentScreenId());
                        screen.paint(graphics);
                    }
                    // Painted after both layers so it stays on top; its position follows whatever
                    // translation was applied above.
                    AdManager.getInstance().paintDemoTimer(graphics, 0, 0);
                }
                catch (NullPointerException e) {
                	// skip the frame while a part is still missing
                }
                return;
            }
        }
    }

    public final void run() {
        while (this.running) {
            final long startTime = System.currentTimeMillis();
            if (!this.hidden) {
                switch (this.state) {
                    case 0: {
                        int loadingProgress;
                        if (!this.loading) {
                            // Outside loading, each frame moves the shared animation clock forward
                            // by 50, matching the 50 ms frame length used below.
                            loadingProgress = AnimationManager.getInstance().getTime() + 50;
                            AnimationManager.getInstance().setTime(loadingProgress);
                        } else {
                            Screen loadingScreen = (Screen)ScreenManager.getInstance().getScreen("loadingscreen");
                            if (loadingScreen != null) {
                                ProgressBar loadingBar = (ProgressBar)loadingScreen.getComponent("loading_bar");
                                if (loadingBar != null) {
                                    // Progress is the share of loaded images in percent, so 3 of
                                    // 12 gives 25. With no images counted the bar is set to 0,
                                    // which avoids a division by zero.
                                    loadingProgress = ImageLoader.getInstance().getTotalCount();
                                    if (loadingProgress > 0) {
                                        loadingProgress = ImageLoader.getInstance().getLoadedCount() * 100 / loadingProgress;
                                    }
                                    loadingBar.setValue(loadingProgress);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        // In state 1 the clock advances here only while the engine is paused, so
                        // the pause screen's animations keep moving.
                        if (this.midlet.gameEngine == null || !this.midlet.gameEngine.isPaused()) {
                            break;
                        }
                        int currentTime;
                        currentTime = AnimationManager.getInstance().getTime() + 50;
                        AnimationManager.getInstance().setTime(currentTime);
                        break;
                    }
                }
                this.repaint();
            }
            try {
                switch (this.state) {
                    case 0: {
                        // Sleeps for what is left of a 50 ms frame, but at least 1 ms: a frame
                        // that took 20 ms sleeps 30 ms, and one that took 70 ms sleeps 1 ms.
                        Thread.sleep(Math.max(1L, 50L - System.currentTimeMillis() + startTime));
                        break;
                    }
                    case 1: {
                        // In state 1 the frame length comes from the userCanvas paintDelay field.
                        Thread.sleep(Math.max(1L, this.midlet.userCanvas.paintDelay - System.currentTimeMillis() + startTime));
                        break;
                    }
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
