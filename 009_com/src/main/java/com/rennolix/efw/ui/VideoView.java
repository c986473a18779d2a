/*
 * A Screen that paints the canvas black and, on its first paint, starts the media through the
 * shared VideoPlayer, centred on the canvas, provided the VideoControl class can be loaded.
 * Without that class, each paint fires the listener's type-1 event instead. A key or pointer press
 * stops this media, closes all players and fires the same event. The constructor registers a
 * CacheClearCallback with the player. Visibility reaches the player only after playback has
 * started, and it is applied once when playback begins.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.MediaCallback;
import unnamed.VideoPlayer;

/**
 * A View-like component that implements the Screen interface. 
 * This class uses VideoPlayer to load and play a media from url.
 */
public final class VideoView implements Screen {

    private String name;
    private String mediaUrl;
    private Canvas canvas;
    private int position;
    private boolean started;
    private MediaCallback player;
    FocusListener listener;
    private boolean visible;

    public VideoView(String name, String mediaUrl, Canvas canvas) {
        this.name = name;
        this.mediaUrl = mediaUrl;
        this.canvas = canvas;
        this.position = 0;
        started = false;
        player = new CacheClearCallback(this, mediaUrl);
        VideoPlayer.getInstance().addCallback(player);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (started) {
            VideoPlayer.getInstance().setVisible(visible);
        }
    }

    public final void setFullscreen(boolean fullScreen) {
        VideoPlayer.getInstance().setFullScreen(fullScreen);
    }

    public final String getName() {
        return name;
    }

    public final void paint(Graphics g) {
        g.setColor(0x0000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        try {
            // Loading the class tests for video support; ClassNotFoundException sends control to
            // the catch instead of starting playback.
            Class.forName("javax.microedition.media.control.VideoControl");
            if (!started) {
                started = true;
                VideoPlayer.getInstance().setCanvas(canvas);
                VideoPlayer.getInstance().load(mediaUrl);
                int width = VideoPlayer.getInstance().getVideoWidth(mediaUrl);
                int height = VideoPlayer.getInstance().getVideoHeight(mediaUrl);
                // The offsets centre the video: a 240x320 canvas with a 176x144 video gives a
                // position of (32, 88).
                int x = (canvas.getWidth() - width) / 2;
                int y = (canvas.getHeight() - height) / 2;
                VideoPlayer.getInstance().setPosition(x, y);
                VideoPlayer.getInstance().setVisible(visible);
            }
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.fireType1();
            }
        }
    }

    public final void keyPressed(int keyCode) {
        VideoPlayer.getInstance().stop(mediaUrl);
        VideoPlayer.getInstance().closeAll();
        if (listener != null) {
            listener.fireType1();
        }
    }

    public final void pointerPressed(int x, int y) {
        // A pointer press is handled like a key press with code 0.
        keyPressed(0);
    }
}
