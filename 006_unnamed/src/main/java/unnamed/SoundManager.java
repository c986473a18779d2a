package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The sounds of the menu and of the level being played, a player a resource path; one plays at a
 * time. While sound is off nothing starts.
 */
public final class SoundManager implements PlayerListener {

    private static final SoundManager INSTANCE = new SoundManager();
    private static final Object LOCK = new Object();

    private final Hashtable players = new Hashtable();
    private final Hashtable types = new Hashtable();
    private boolean enabled = true;
    private boolean playing;
    private String currentSound;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private SoundManager() {
        types.put("mid", "audio/midi");
        types.put("midi", "audio/midi");
        types.put("wav", "audio/x-wav");
        types.put("mp3", "audio/mpeg");
        types.put("au", "audio/basic");
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Turning sound off stops every sound.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The sound that plays; null when none does.
     */
    public String getCurrentSound() {
        return currentSound;
    }

    /**
     * The first loaded sound whose path holds the name; null when there is none.
     */
    public String getSound(String name) {
        synchronized (LOCK) {
            for (Enumeration e = players.keys(); e.hasMoreElements();) {
                String path = (String) e.nextElement();
                if (path.indexOf(name) >= 0) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Makes players of the sounds on its own thread.
     */
    public void load(final String[] sounds) {
        new Thread(new Runnable() {
            public void run() {
                for (int i = sounds.length - 1; i >= 0; i--) {
                    synchronized (LOCK) {
                        if (players.containsKey(sounds[i])) {
                            continue;
                        }
                        Player player = null;
                        try {
                            String type = (String) types.get(sounds[i].substring(sounds[i].lastIndexOf('.') + 1));
                            player = Manager.createPlayer(getClass().getResourceAsStream(sounds[i]), type);
                            player.realize();
                            player.addPlayerListener(INSTANCE);
                            players.put(sounds[i], player);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (MediaException e) {
                            if (player != null) {
                                player.close();
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Closes every player, then loads the sounds given.
     */
    public void setSounds(String[] sounds) {
        synchronized (LOCK) {
            for (Enumeration e = players.elements(); e.hasMoreElements();) {
                ((Player) e.nextElement()).close();
            }
            players.clear();
            playing = false;
            currentSound = null;
        }
        load(sounds);
    }

    /**
     * Plays the sound as often as the count says, -1 for ever.
     */
    public void playLoop(String path, int count) {
        Player player = (Player) players.get(path);
        if (player != null && player.getState() != Player.STARTED) {
            player.setLoopCount(count);
        }
    }

    /**
     * Stops the sound that plays and starts this one; nothing while sound is off.
     */
    public void play(String path) {
        if (!enabled) {
            return;
        }
        Player player = (Player) players.get(path);
        if (player == null) {
            return;
        }
        if (currentSound != null && !currentSound.equals(path)) {
            stop(currentSound);
        }
        try {
            player.start();
            playing = true;
            currentSound = path;
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public void stop(String path) {
        Player player = (Player) players.get(path);
        if (player == null) {
            return;
        }
        try {
            player.stop();
            player.setMediaTime(0);
        } catch (MediaException e) {
            e.printStackTrace();
        }
        if (path.equals(currentSound)) {
            playing = false;
            currentSound = null;
        }
    }

    public void stopAll() {
        for (Enumeration e = players.keys(); e.hasMoreElements();) {
            stop((String) e.nextElement());
        }
    }

    /**
     * The volume of every sound, 0 to 100.
     */
    public void setVolume(int volume) {
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            VolumeControl control = (VolumeControl) ((Player) e.nextElement()).getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }

    public void playerUpdate(Player player, String event, Object data) {
        String sound = currentSound;
        if (event.equals(PlayerListener.END_OF_MEDIA) && sound != null && player == players.get(sound)) {
            playing = false;
            currentSound = null;
        }
    }
}
