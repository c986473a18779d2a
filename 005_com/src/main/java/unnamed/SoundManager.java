package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sound resources, one player each, loaded by preload and played by path. While sound is off,
 * play does nothing. The volume (0 to 100) applies to every player.
 */
public final class SoundManager {

    private static final SoundManager instance = new SoundManager();
    private final Hashtable players = new Hashtable();
    private boolean enabled = true;
    private int volume = 100;

    public static SoundManager getInstance() {
        return instance;
    }

    public void preload(String[] paths) {
        for (int i = 0; paths != null && i < paths.length; i++) {
            preload(paths[i]);
        }
    }

    /** Makes the player of a sound; a sound the device cannot play is only reported. */
    public synchronized void preload(String path) {
        if (players.containsKey(path)) {
            return;
        }
        String type = path.endsWith(".wav") ? "audio/x-wav" : "audio/midi";
        Player player = null;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
            player.prefetch();
            players.put(path, player);
            setVolume(player);
        } catch (Exception e) {
            if (player != null) {
                player.close();
            }
            System.out.println("Sound not loaded: " + path + " (" + e + ")");
        }
    }

    /** Plays the sound from its start, loading it first when needed. */
    public synchronized void play(String path) {
        if (!enabled) {
            return;
        }
        preload(path);
        Player player = (Player) players.get(path);
        try {
            if (player != null) {
                player.stop();
                player.setMediaTime(0);
                player.start();
            }
        } catch (Exception e) {
            System.out.println("Sound not played: " + path + " (" + e + ")");
        }
    }

    public synchronized void stop(String path) {
        try {
            if (players.containsKey(path)) {
                ((Player) players.get(path)).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopAll() {
        for (Enumeration e = players.keys(); e.hasMoreElements();) {
            stop((String) e.nextElement());
        }
    }

    /** Whether any sound is playing. */
    public synchronized boolean isPlaying() {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            if (((Player) e.nextElement()).getState() == Player.STARTED) {
                return true;
            }
        }
        return false;
    }

    public boolean isSoundEnabled() {
        return enabled;
    }

    /** Turning sound off stops what plays. */
    public void setSoundEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public synchronized void setVolume(int volume) {
        this.volume = volume;
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            setVolume((Player) e.nextElement());
        }
    }

    public int getVolume() {
        return volume;
    }

    private void setVolume(Player player) {
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume);
        }
    }
}
