package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen that plays a video of the VideoManager on the canvas; when the video cannot play, it
 * shows black, and fire runs its action.
 */
public final class VideoScreen extends Screen {
    private final String path;
    private final Canvas canvas;
    private boolean fullscreen;

    public VideoScreen(String id, String path, Canvas canvas) {
        super(id);
        this.path = path;
        this.canvas = canvas;
    }

    public final void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public final void paint(Graphics g) {
        if (!VideoManager.getInstance().play(path, canvas, fullscreen)) {
            g.setColor(0);
            g.fillRect(0, 0, width, height);
        }
    }

    public final void keyPressed(int keyCode) {
        if (keyCode == 225 && getListener() != null) {
            VideoManager.getInstance().stop();
            getListener().onGameStart();
        }
    }
}
