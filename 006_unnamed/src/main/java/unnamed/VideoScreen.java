package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.PhaseListener;

/**
 * Plays a video, centred on the canvas. Any key, a tap or the end of the video stops it and runs
 * the screen's action; without video support the action runs at once.
 */
public final class VideoScreen implements Screen, VideoListener {

    private final String id;
    private final String path;
    private final Canvas canvas;
    private boolean playing;
    private boolean fullscreen;
    private PhaseListener manager;

    public VideoScreen(String id, String path, Canvas canvas) {
        this.id = id;
        this.path = path;
        this.canvas = canvas;
    }

    public String getScreenId() {
        return id;
    }

    public PhaseListener getManager() {
        return manager;
    }

    public void setManager(PhaseListener manager) {
        this.manager = manager;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (playing) {
            return;
        }
        playing = true;
        try {
            VideoManager videos = VideoManager.getInstance();
            videos.setListener(this);
            videos.setCanvas(canvas);
            videos.setDisplayLocation((canvas.getWidth() - videos.getVideoWidth(path)) / 2,
                    (canvas.getHeight() - videos.getVideoHeight(path)) / 2);
            videos.setFullScreen(fullscreen);
            videos.play(path);
        } catch (RuntimeException e) {
            // no video support: move on
            handleKey(0);
        }
    }

    /**
     * Stops the video and runs the screen's action.
     */
    public void handleKey(int keyCode) {
        VideoManager.getInstance().stop(path);
        VideoManager.getInstance().releaseAll();
        if (manager != null) {
            manager.fireStart();
        }
    }

    public void dispatchKey(int keyCode) {
    }

    public void focusAt(int x, int y) {
    }

    public void highlightAt(int x, int y) {
    }

    public void clickAt(int x, int y) {
        handleKey(0);
    }

    public void onEndOfMedia() {
        handleKey(0);
    }
}
