/*
 * Plays one video centred on a filled background: the first paint starts playback, and a key
 * press, a pointer release or the end of the video stops it, clears the shared VideoHandler and
 * fires actionListener. The constructor registers its listener on the VideoHandler singleton, so
 * the end-of-video event reaches whichever VideoScreen was constructed last.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.IVideoListener;
import com.rennolix.efw.controller.VideoHandler;
import com.rennolix.efw.manager.IActionListener;
import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class VideoScreen implements IScreen {

    String id;
    String path;
    Canvas canvas;
    int bgColor;
    boolean playing;
    IVideoListener listener;
    IActionListener actionListener;
    boolean fullScreen;

    public VideoScreen(String id, String path, Canvas canvas) {
        this.id = id;
        this.path = path;
        this.canvas = canvas;

        bgColor = ColorEx.BLACK;
        playing = false;
        listener = new IVideoListener() {

            public void onVideoFinished() {
                // The end of the video is handled like a key press.
                keyPressed(0);
            }

            public void onHandlerLoaded() {
            }
        };

        VideoHandler.getInstance().setListener(listener);
    }

    public IActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getId() {
        return id;
    }

    public void paint(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        try {
            // Checks whether the platform has the media VideoControl class; if it doesn't,
            // actionListener fires on every paint, because playing stays false.
            Class.forName("javax.microedition.media.control.VideoControl");

            // The playing flag makes the handler setup and playback start happen only on the first
            // paint.
            if (!playing) {
                playing = true;
                VideoHandler.getInstance().initializeVideosOn(canvas);
                VideoHandler.getInstance().play(path);

                // Centres the video, e.g. a 240-pixel canvas and a 176-pixel video give x = 32.
                int videoX = (canvas.getWidth() - VideoHandler.getInstance().getVideoWidth(path)) / 2;
                int videoY = (canvas.getHeight() - VideoHandler.getInstance().getVideoHeight(path)) / 2;
                VideoHandler.getInstance().setDisplayLocation(videoX, videoY);
                VideoHandler.getInstance().setFullScreen(fullScreen);
            }
        } catch (ClassNotFoundException exc) {
            if (actionListener != null) {
                //video is not supported, move on
                actionListener.actionPerformed();
            }
        }
    }

    public void keyPressed(int keyCode) {
        // The key code is ignored; any key ends the video.
        VideoHandler.getInstance().stop(path);
        VideoHandler.getInstance().clear();
        if (actionListener != null) {
            actionListener.actionPerformed();
        }
    }

    public void keyReleased(int kc) {
    }

    public void keyRepeated(int kc) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        keyPressed(0);
    }
}
