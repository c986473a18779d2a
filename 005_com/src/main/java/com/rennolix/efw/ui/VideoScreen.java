/*
 * Black full-canvas screen that starts media from url through unnamed.StateRegistry on its first
 * paint, centred on the canvas. Any key or tap stops and releases playback and fires onEnd's first
 * event.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class VideoScreen implements Screen {

    private String name;
    private String url;
    private Canvas canvas;
    private int state;
    private boolean started;
    private unnamed.Callback player;
    EventRegistry onEnd;
    boolean loop;

    public VideoScreen(String name, String url, Canvas canvas) {
        this.name = name;
        this.url = url;
        this.canvas = canvas;

        state = 0;
        started = false;
        // The ActionCallback is registered with StateRegistry as soon as the screen is built.
        player = new ActionCallback(this, url);
        unnamed.StateRegistry.getInstance().register(player);
    }

    public String getName() {
        return name;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        try {
            // Throws when VideoControl is absent, and then onEnd fires on every paint instead of
            // playback.
            Class.forName("javax.microedition.media.control.VideoControl");
            // started makes the setup run once however often paint is called.
            if (!started) {
                started = true;

                unnamed.StateRegistry.getInstance().attach(canvas);
                unnamed.StateRegistry.getInstance().load(url);

                // Centring: a canvas 240 wide and media 176 wide give x 32.
                int x = (canvas.getWidth() - unnamed.StateRegistry.getInstance().getWidth(url)) / 2;
                int y = (canvas.getHeight() - unnamed.StateRegistry.getInstance().getHeight(url)) / 2;
                unnamed.StateRegistry.getInstance().setPosition(x, y);
                unnamed.StateRegistry.getInstance().setLoop(loop);
            }
        } catch (ClassNotFoundException cnfe) {
            if (onEnd != null) {
                onEnd.fireFirst();
            }
        }
    }

    public void handleKey(int keyCode) {
        unnamed.StateRegistry.getInstance().stop(url);
        unnamed.StateRegistry.getInstance().release();

        if (onEnd != null) {
            onEnd.fireFirst();
        }
    }

    public void pointerPressed(int x, int y) {
        // A tap counts as key 0, which handleKey treats like any key.
        handleKey(0);
    }
}
