package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.DisplayManager;
import unnamed.EventManager;
import unnamed.GameRegistry;

/**
 * The menus' canvas: every 50 ms it repaints the current screen, centred on the device screen, or
 * while loading the "loading" screen with the share of images loaded. Keys and taps go to the
 * current screen. It does not repaint while hidden (active).
 */
final class SplashCanvas extends GameCanvas implements Runnable {

    volatile boolean loading;

    volatile boolean active;

    Graphics display;

    private final int offsetX;

    private final int offsetY;

    SplashCanvas(EMidlet midlet) {
        super(false);
        loading = true;
        setFullScreenMode(true);
        DisplayManager.getInstance().setScreenSize(getWidth(), getHeight());
        offsetX = (getWidth() - DisplayManager.getInstance().getWidth()) / 2;
        offsetY = (getHeight() - DisplayManager.getInstance().getHeight()) / 2;
    }

    protected final void hideNotify() {
        active = true;
    }

    protected final void showNotify() {
        active = false;
    }

    protected final void keyPressed(int keyCode) {
        UiElement screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().currentName());
        if (!loading && screen != null) {
            screen.setState(GameRegistry.getInstance().toGameKey(keyCode));
        }
    }

    protected final void pointerPressed(int x, int y) {
        UiElement screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().currentName());
        if (!loading && screen != null) {
            screen.setSize(x - offsetX, y - offsetY);
        }
    }

    /** The loading screen of the menu file, or until that is read a plain one with its bar. */
    private FormContainer loadingScreen() {
        FormContainer screen = (FormContainer) ScreenManager.getInstance().getScreen("loading");
        if (screen == null) {
            screen = new FormContainer("loading");
            ProgressBar bar = new ProgressBar("loading_bar");
            bar.setSize(DisplayManager.getInstance().getWidth() / 2, 10);
            screen.addComponent(bar);
            ScreenManager.getInstance().add(screen, false);
        }
        return screen;
    }

    public final void paint(Graphics g) {
        display = g;
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.translate(offsetX, offsetY);
        g.setClip(0, 0, DisplayManager.getInstance().getWidth(), DisplayManager.getInstance().getHeight());
        if (loading) {
            loadingScreen().paint(g);
        } else {
            UiElement screen = ScreenManager.getInstance().getScreen(ScreenManager.getInstance().currentName());
            if (screen != null) {
                screen.paint(g);
            }
        }
        g.translate(-offsetX, -offsetY);
    }

    public final void run() {
        while (true) {
            long start = System.currentTimeMillis();
            if (!active) {
                if (loading) {
                    int total = EventManager.getInstance().getTotalCount();
                    ProgressBar bar = (ProgressBar) loadingScreen().getComponent("loading_bar");
                    if (bar != null && total > 0) {
                        bar.setProgress(EventManager.getInstance().getLoadedCount() * 100 / total);
                    }
                }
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
