/*
 * Keeps media Players and their VolumeControls in tables keyed by name, with a map from file
 * extension to MIME type. preload adds the URLs to a pending count and hands them to a
 * SoundPreloader thread, which reaches the tables, lock, MIME lookup and counter through the
 * static accessors. play stops any started player before starting the named one, and playerUpdate
 * resets a player when its media ends. The playing flag is shared by these paths and by setEnabled
 * and releaseAll.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Sound manager for audio playback in J2ME.
 */
public final class SoundManager implements PlayerListener {

    /**
     * Singleton instance.
     */
    private static final SoundManager instance = new SoundManager();
    private static final Object lock = new Object();

    public static SoundManager getInstance() {
        return instance;
    }

    private int enableCommandListener = 0;

    private SoundManager() {
        mtypes = new Hashtable();
        // Extensions are matched exactly, so "MID" or "ogg" have no entry.
        mtypes.put("mid", "audio/midi");
        mtypes.put("midi", "audio/midi");
        mtypes.put("wav", "audio/x-wav");
        mtypes.put("mp3", "audio/mpeg");
        mtypes.put("au", "audio/basic");
    }

    private int loaderThreads;
    private Hashtable players = new Hashtable();
    private Hashtable volumeControls = new Hashtable();
    private boolean enabled = true;
    private boolean playing = false;

    public final void setEnabled(boolean b) {
        enabled = b;
        if (!b) {
            for (Enumeration e = players.keys(); e.hasMoreElements();) {
                final String id = (String) e.nextElement();
                if (players.containsKey(id)) {
                    final Player p = (Player) players.get(id);
                    // deallocate then realize puts each player back in the realized state, stopped
                    // but ready for start.
                    p.deallocate();
                    playing = false;
                    try {
                        p.realize();
                    } catch (MediaException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void preload(final String[] urls) {
        // The pending count rises by the number of URLs, not by one per thread.
        loaderThreads += urls.length;
        final Thread t = new Thread(new SoundPreloader(this, urls));
        t.start();
    }

    public final void releaseAll() {
        // Every player is closed before the tables are emptied, and the pending counter goes back
        // to 0 whatever preloads were started earlier.
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            final Player p = (Player) e.nextElement();
            p.close();
        }
        volumeControls.clear();
        players.clear();
        loaderThreads = 0;
        playing = false;
    }

    public final void setVolume(final int level) {
        for (Enumeration e = volumeControls.elements(); e.hasMoreElements();) {
            final VolumeControl vc = (VolumeControl) e.nextElement();
            vc.setLevel(level);
        }
    }

    public final void play(final String name) {
        if (!enabled) {
            return;
        }
        // Started players are stopped before the name is checked, so an unknown name still
        // silences the current sound.
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            final Player p = (Player) e.nextElement();
            if (p.getState() == Player.STARTED) {
                p.deallocate();
                try {
                    p.realize();
                } catch (MediaException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (!players.containsKey(name)) {
            return;
        }
        final Player p = (Player) players.get(name);
        try {
            p.start();
            // playing becomes true only after start succeeds; END_OF_MEDIA or setEnabled(false)
            // clear it.
            playing = true;
        } catch (MediaException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * method is called by the system when a player sends an event. method then
     * acts on called event
     */
    public final void playerUpdate(final Player p, final String event,
            final Object eventData) {
        try {
            // At the end of media the player is put back to realized the same way as in play, so
            // it can be started again.
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                p.deallocate();
                playing = false;
                p.realize();
            } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                p.stop();
            } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                p.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    // ---- Accessors used by SoundPreloader -------------------------------

    static Object getLock() {
        return lock;
    }

    static String getFileExtension(final String file) {
        // Takes the text after the last dot: "theme.mid" gives "mid"; with no dot lastIndexOf is
        // -1 and the whole name comes back.
        return file.substring(file.lastIndexOf('.') + 1, file.length());
    }

    static String getMimeType(final SoundManager t, final String ext) {
        // Returns null for an extension with no entry.
        return (String) t.mtypes.get(ext);
    }

    static SoundManager instance() {
        return instance;
    }

    static Hashtable getPlayers(final SoundManager t) {
        return t.players;
    }

    static Hashtable getVolumeControls(final SoundManager t) {
        return t.volumeControls;
    }

    static int decrementPendingLoads(final SoundManager t) {
        // Post-decrement returns the count before it drops, so a result of 1 means the count is
        // now 0.
        return t.loaderThreads--;
    }

    private Hashtable mtypes;

    static Command getHandler(final SoundManager t) {
        return null;
    }
}
