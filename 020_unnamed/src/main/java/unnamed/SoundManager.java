/*
 * Keeps one realized Player per resource path, with its volume control, in a single shared
 * instance that also listens to every player. Tracks come in through load on the calling thread or
 * loadAll on a PlayerLoader thread. play stops every started player before starting the requested
 * one, disabling releases every loaded track, and playerUpdate rewinds a player at end of media so
 * it can play again.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {
	private static final SoundManager instance = new SoundManager();
	/**
	 * Shared with PlayerLoader, which holds it while adding each player.
	 */
	private static final Object lock = new Object();
	private Hashtable players = new Hashtable();
	private Hashtable volumeControls = new Hashtable();
	private Hashtable mimeTypes;
	/**
	 * Raised by every requested load, lowered by each failed one, and reset to 0 by releaseAll.
	 */
	private int pendingLoads;
	private int queued = 0;
	private boolean enabled = true;
	private boolean playing;
	private String currentTrack;

	public static SoundManager getInstance() {
		return instance;
	}

	private SoundManager() {
		mimeTypes = new Hashtable();
		mimeTypes.put("mid", "audio/midi");
		mimeTypes.put("midi", "audio/midi");
		mimeTypes.put("wav", "audio/x-wav");
		mimeTypes.put("mp3", "audio/mpeg");
		mimeTypes.put("au", "audio/basic");
	}

	public final void setEnabled(boolean newState) {
		enabled = newState;

		// Disabling releases every loaded track; enabling again starts nothing.
		if (!enabled) {
			Enumeration e = players.keys();
			while (e.hasMoreElements()) {
				release((String) e.nextElement());
			}
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getCurrentTrack() {
		return currentTrack;
	}

	public final boolean isPlaying() {
		return playing;
	}

	private static String getExtension(String path) {
		// Takes the text after the last dot, so "/a/b.mid" gives "mid"; with no dot, lastIndexOf
		// returns -1 and the whole path comes back.
		return path.substring(path.lastIndexOf('.') + 1, path.length());
	}

	private String mimeTypeOf(String extension) {
		// Extensions outside the table yield null.
		return (String) mimeTypes.get(extension);
	}

	public final void loadAll(String[] paths) {
		// The count rises by the whole batch before the loader thread starts.
		pendingLoads += paths.length;
		Thread thread = new Thread(new PlayerLoader(this, paths));
		thread.start();
	}

	public final void load(String path) {
		pendingLoads++;
		Player player = null;
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), mimeTypeOf(getExtension(path)));
			player.realize();
			player.addPlayerListener(this);
			players.put(path, player);
			VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControls.put(path, volumeControl);
		} catch (IOException e) {
			pendingLoads--;
			e.printStackTrace();
		} catch (MediaException e) {
			pendingLoads--;
			if (player != null)
				player.close();
			e.printStackTrace();
		}
	}

	public final void releaseAll() {
		Enumeration elements = players.elements();
		while (elements.hasMoreElements()) {
			Player player = (Player) elements.nextElement();
			// Closed players cannot be reused, so both tables are emptied and each track needs a
			// fresh load.
			player.close();
		}
		volumeControls.clear();
		players.clear();
		pendingLoads = 0;
		playing = false;
	}

	public final void setVolume(int level) {
		Enumeration elements = volumeControls.elements();
		while (elements.hasMoreElements()) {
			VolumeControl volumeControl = (VolumeControl) elements.nextElement();
			volumeControl.setLevel(level);
		}
	}

	public final void play(String path) {
		if (!enabled)
			return;

		// Reset every player that is currently started
		Enumeration elements = players.elements();
		while (elements.hasMoreElements()) {
			Player player = (Player) elements.nextElement();
			// Deallocating a started player stops it; realize then returns it to the realized
			// state for a later start.
			if (player.getState() == Player.STARTED) {
				player.deallocate();
				try {
					player.realize();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		}

		// Play the specified track
		if (!players.containsKey(path))
			return;

		Player player = (Player) players.get(path);
		try {
			player.start();
			playing = true;
		} catch (MediaException e) {
			e.printStackTrace();
		}
		// currentTrack is set even when start throws.
		currentTrack = path;
	}

	public final void stop(String path) {
		if (!players.containsKey(path))
			return;

		Player player = (Player) players.get(path);
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	public final void release(String path) {
		if (!players.containsKey(path))
			return;

		Player player = (Player) players.get(path);
		// playing and currentTrack are cleared whichever track is released.
		player.deallocate();
		playing = false;

		try {
			player.realize();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		currentTrack = null;
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		try {
			// End of media rewinds the player the same way play does; losing the device stops it,
			// and regaining it starts it again.
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
				player.deallocate();
				playing = false;
				player.realize();
				return;
			}

			if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
				player.stop();
				return;
			}

			if (!event.equals(PlayerListener.DEVICE_AVAILABLE)) {
				return;
			}
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-level accessors used by PlayerLoader.
	 */
	static Object getLock() {
		return lock;
	}

	static String extensionOfPath(SoundManager instance, String path) {
		return getExtension(path);
	}

	static String mimeTypeOfPath(SoundManager instance, String path) {
		return instance.mimeTypeOf(path);
	}

	static SoundManager getPlayerListener() {
		return instance;
	}

	static Hashtable getPlayers(SoundManager instance) {
		return instance.players;
	}

	static Hashtable getManager(SoundManager instance) {
		return instance.volumeControls;
	}

	static int decrementPending(SoundManager instance) {
		// Returns the count as it was before the decrement.
		return instance.pendingLoads--;
	}

	static Config getCallback(SoundManager instance) {
		return null;
	}
}
