package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Plays the videos the menu configuration lists, on a canvas. A video the phone cannot play
 * makes play return false.
 */
public final class VideoManager {
    private static final VideoManager instance = new VideoManager();
    private Hashtable videos = new Hashtable();
    private Player player;

    public static VideoManager getInstance() {
        return instance;
    }

    private VideoManager() {
    }

    public final void setVideos(String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            videos.put(paths[i], paths[i]);
        }
    }

    final boolean play(String path, Canvas canvas, boolean fullscreen) {
        if (player != null) {
            return true;
        }
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "video/mpeg");
            player.realize();
            VideoControl control = (VideoControl) player.getControl("VideoControl");
            if (control == null) {
                player.close();
                player = null;
                return false;
            }
            control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
            if (fullscreen) {
                control.setDisplayFullScreen(true);
            }
            control.setVisible(true);
            player.start();
            return true;
        } catch (IOException e) {
            stop();
            return false;
        } catch (MediaException e) {
            stop();
            return false;
        } catch (RuntimeException e) {
            stop();
            return false;
        }
    }

    final void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
