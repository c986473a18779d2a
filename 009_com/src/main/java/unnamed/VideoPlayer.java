package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Plays the menu's videos on a canvas: a player and its video control for each video path. A
 * platform without video hands out no VideoControl; such a video then has no size and plays
 * nothing, and its screen goes on as at its end.
 */
public final class VideoPlayer implements PlayerListener {

    private static final VideoPlayer instance = new VideoPlayer();
    private final Hashtable players = new Hashtable();
    private final Hashtable controls = new Hashtable();
    private final Vector callbacks = new Vector();
    private Canvas canvas;
    private int x, y;
    private boolean visible = true;
    private boolean fullScreen;

    public static VideoPlayer getInstance() {
        return instance;
    }

    private VideoPlayer() {
    }

    public final void addCallback(final MediaCallback callback) {
        callbacks.addElement(callback);
    }

    public final void setCanvas(final Canvas canvas) {
        this.canvas = canvas;
    }

    public final void preload(final String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            load(paths[i]);
        }
    }

    /** Creates the player of a video path, once; without video support it stays without a control. */
    public final void load(final String path) {
        if (players.containsKey(path)) {
            return;
        }
        try {
            final String type = path.endsWith("3gp") ? "video/3gpp" : "video/mpeg4";
            final Player player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
            if (player == null) {
                return;
            }
            try {
                player.realize();
            } catch (MediaException e) {
                player.close();
                throw e;
            }
            player.addPlayerListener(this);
            players.put(path, player);
            final VideoControl control = (VideoControl) player.getControl("VideoControl");
            if (control != null) {
                controls.put(path, control);
                if (canvas != null) {
                    control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
                    control.setDisplayLocation(x, y);
                    control.setDisplayFullScreen(fullScreen);
                    control.setVisible(visible);
                    player.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getVideoWidth(final String path) {
        return controls.containsKey(path) ? ((VideoControl) controls.get(path)).getSourceWidth() : 0;
    }

    public final int getVideoHeight(final String path) {
        return controls.containsKey(path) ? ((VideoControl) controls.get(path)).getSourceHeight() : 0;
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
        for (java.util.Enumeration e = controls.elements(); e.hasMoreElements();) {
            ((VideoControl) e.nextElement()).setDisplayLocation(x, y);
        }
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
        for (java.util.Enumeration e = controls.elements(); e.hasMoreElements();) {
            ((VideoControl) e.nextElement()).setVisible(visible);
        }
    }

    public final void setFullScreen(final boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void stop(final String path) {
        if (players.containsKey(path)) {
            try {
                ((Player) players.get(path)).stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /** Drops the player of a video, so that a later load starts it anew. */
    public final void remove(final String path) {
        if (players.containsKey(path)) {
            ((Player) players.get(path)).close();
            players.remove(path);
            controls.remove(path);
        }
    }

    public final void closeAll() {
        for (java.util.Enumeration e = players.elements(); e.hasMoreElements();) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
        controls.clear();
        canvas = null;
    }

    public final void playerUpdate(final Player player, final String event, final Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            for (int i = 0; i < callbacks.size(); i++) {
                ((MediaCallback) callbacks.elementAt(i)).run();
            }
        }
    }
}
