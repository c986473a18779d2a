package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * The video clips of the menus, one player each. load plays a clip on the attached canvas at the
 * set position; the registered callback is told when a clip ends.
 */
public final class StateRegistry implements PlayerListener {

    private static final StateRegistry instance = new StateRegistry();
    private final Hashtable players = new Hashtable();
    private Canvas canvas;
    private Callback callback;
    private int x;
    private int y;
    private boolean loop;

    public static StateRegistry getInstance() {
        return instance;
    }

    public void register(Callback callback) {
        this.callback = callback;
    }

    public void attach(Canvas canvas) {
        this.canvas = canvas;
    }

    /** Makes the player of a clip; a clip the device cannot play is only reported. */
    public synchronized void add(String url) {
        Player player = null;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(url), "video/3gpp");
            player.addPlayerListener(this);
            player.realize();
            players.put(url, player);
        } catch (Exception e) {
            if (player != null) {
                player.close();
            }
            System.out.println("Video not loaded: " + url + " (" + e + ")");
        }
    }

    public synchronized void remove(String url) {
        Player player = (Player) players.remove(url);
        if (player != null) {
            player.close();
        }
    }

    /** Plays the clip on the canvas. */
    public synchronized void load(String url) {
        Player player = (Player) players.get(url);
        if (player == null) {
            return;
        }
        try {
            VideoControl video = (VideoControl) player.getControl("VideoControl");
            if (video != null) {
                try {
                    video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
                } catch (IllegalStateException e) {
                    // display mode was already set by an earlier load of this clip
                }
                video.setDisplayLocation(x, y);
                video.setVisible(true);
            }
            player.start();
        } catch (Exception e) {
            System.out.println("Video not played: " + url + " (" + e + ")");
        }
    }

    public int getWidth(String url) {
        VideoControl video = control(url);
        return video == null ? 0 : video.getSourceWidth();
    }

    public int getHeight(String url) {
        VideoControl video = control(url);
        return video == null ? 0 : video.getSourceHeight();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Whether a clip starts over when it ends. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public synchronized void stop(String url) {
        Player player = (Player) players.get(url);
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes every player and lets the canvas go. */
    public synchronized void release() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
        canvas = null;
    }

    public void playerUpdate(Player player, String event, Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            if (loop) {
                try {
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (callback != null) {
                callback.execute();
            }
        }
    }

    private synchronized VideoControl control(String url) {
        Player player = (Player) players.get(url);
        return player == null ? null : (VideoControl) player.getControl("VideoControl");
    }
}
