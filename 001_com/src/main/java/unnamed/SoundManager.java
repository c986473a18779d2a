package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The sounds of the menus or of a level, one player a file. Nothing plays while sound is off.
 */
public final class SoundManager {

    private static final SoundManager INSTANCE = new SoundManager();

    private final Hashtable players = new Hashtable();

    private boolean enabled = true;

    private int volume = 100;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private SoundManager() {
    }

    /** Whether a sound is playing now. */
    public final boolean isEnabled() {
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            if (((Player) e.nextElement()).getState() == Player.STARTED) {
                return true;
            }
        }
        return false;
    }

    /** Switching sound off stops what plays. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            Enumeration e = players.elements();
            while (e.hasMoreElements()) {
                try {
                    ((Player) e.nextElement()).stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /** Replaces the loaded sounds with these. */
    public final void load(String[] paths) {
        unload();
        for (int i = 0; paths != null && i < paths.length; i++) {
            Player player = null;
            try {
                String type = paths[i].endsWith(".wav") ? "audio/x-wav" : "audio/midi";
                player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]), type);
                player.realize();
                players.put(paths[i], player);
            } catch (Exception e) {
                if (player != null) {
                    player.close();
                }
                System.out.println("Sound not loaded: " + paths[i] + " " + e);
            }
        }
    }

    public final void unload() {
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
    }

    public final void play(String path) {
        Player player = (Player) players.get(path);
        if (!enabled || player == null) {
            return;
        }
        try {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The volume, 0 to 100, of the sounds started from now on. */
    public final void setVolume(int volume) {
        this.volume = volume;
    }
}
