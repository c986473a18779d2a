package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.FontManager;

/**
 * A screen for a video of the menu file. The phone plays no video here (no video control), so the
 * screen shows the video's name on black; any key or tap ends it, which runs its on_close actions.
 */
final class VideoScreen implements UiElement {

    private final String name;

    private final String url;

    boolean fullscreen;

    TransitionGroupsB actions;

    VideoScreen(String name, String url, SplashCanvas canvas) {
        this.name = name;
        this.url = url;
    }

    public final String getText() {
        return name;
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0xFFFFFF);
        FontManager.getInstance().drawText(g, name, 0, 0);
    }

    public final void setState(int keyCode) {
        end();
    }

    public final void setSize(int x, int y) {
        end();
    }

    private void end() {
        if (actions != null) {
            actions.onExit();
        }
    }
}
