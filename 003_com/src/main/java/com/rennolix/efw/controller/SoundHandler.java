package com.rennolix.efw.controller;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * SoundHandler class supports multiple sound playing.
 * 
 */
public class SoundHandler implements PlayerListener {

	/** Singleton instance */
	private final static SoundHandler INSTANCE = new SoundHandler();

	/**
	 * Returns a single instance of the SoundHandler
	 * 
	 * @return singleton instance of the SoundHandler
	 */
	public static SoundHandler getInstance() {
		return INSTANCE;
	}

	/** Grants exclusive access of the resource */
	private final static Object LOCK = new Object();
	/**
	 * Single channel mode. Only one sound should be playing at the same time.
	 */
	public final static int SINGLE = 0;

	/** Multi channel mode */
	public final static int MULTI = 1;

	/** A registry for filename extensions */
	private Hashtable types;

	/** Loaded sounds associated with file names */
	private Hashtable sounds;

	/** Volume controllers associated with file names */
	private Hashtable volumes;

	/** Total number of sounds added to load. */
	private int totalSoundCount;

	/** Current channel */
	private int channel = SINGLE;

	/** Event listener for the memory based operations */
	private IMemoryListener listener;

	/** Indicator for any sound is playing or not */
	private boolean playing;

	/** File name of the last played sound */
	private String activeFile;

	/** Enable-Disable indicator for all sound operations */
	private boolean enabled = true;

	/**
	 * SoundHandler can not be initialized more than once.
	 */
	private SoundHandler() {
		// sounds and volumes are keyed by the same file name and are added to and removed from
		// together.
		sounds = new Hashtable();
		volumes = new Hashtable();

		// register some extensions
		types = new Hashtable();
		types.put("mid", "audio/midi");
		types.put("midi", "audio/midi");
		types.put("wav", "audio/x-wav");
		types.put("mp3", "audio/mpeg");
		types.put("au", "audio/basic");
	}

	public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(!enabled){
            // Disabling stops every loaded sound. Enabling again does not restart any of them.
            Enumeration soundEnum = sounds.keys();
            while(soundEnum.hasMoreElements()){
                String file = (String)soundEnum.nextElement();
                stop(file);
            }
        }
    }

    /**
	 * Returns the file name of the last played sound.
	 * 
	 * @return file name of the last played sound, or null if stopped.
	 */
	public String getActiveFile() {
		return activeFile;
	}

	/**
	 * An indicator for a sound in the loaded list is playing.
	 * 
	 * @return true if any of the sounds is playing at the moment.
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Returns the listener for memory(play,load,unload events) based operations
	 * 
	 * @return IMemoryListener object.
	 */
	public IMemoryListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener for memory(play,load,unload events) based operations .
	 * If listener is null then SoundHandler does not fire any event.
	 * 
	 * @param listener
	 *            A listener object.
	 */
	public void setListener(IMemoryListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the extension of a filename. If there is no dot in the name
	 * returns the whole name.(e.g. mp3,mid,wav,mov)
	 * 
	 */
	private String getFileExtension(String fileName) {
		// Returns the text after the last dot, e.g. "sfx/boom.mp3" gives "mp3" and "beep" gives
		// "beep". The lookup in types is case-sensitive, so "MP3" is not found.
		return fileName.substring(fileName.lastIndexOf('.') + 1, fileName
				.length());
	}

	/**
	 * Returns the file type for the given extension as string
	 * 
	 */
	private String getFileType(String ext) {
		return (String) types.get(ext);
	}

	/**
	 * Loads the sound files from string that sent as array on the parameter.
	 * 
	 * @param sounds
	 *            Array of sound files to load on the memory
	 */
	public void load(final String[] sounds) {
		// The total is raised before the background thread loads anything, so isLoaded() stays
		// false until every file has either been stored or been subtracted again on failure.
		synchronized (LOCK) {
			totalSoundCount += sounds.length;
		}

		// Loading runs on its own thread and this method returns at once. onHandlerLoaded() is
		// called from that thread after the last file, even if some files failed.
		Thread t = new Thread(new Runnable() {
			public void run() {
				int count = sounds.length - 1;
				// Files are loaded from the last array index down to the first.
				for (int i = count; i >= 0; i--) {
					// The lock is held for one file at a time and released before the sleep, so
					// getLoadedCount() waits for at most one file.
					synchronized (LOCK) {
						try {
							Player player = Manager.createPlayer(getClass()
									.getResourceAsStream(sounds[i]),
									getFileType(getFileExtension(sounds[i]))); // mp3,mid...
							// Realizing first puts the player in a state where getControl() is
							// allowed and start() can be called later from play().
							try {
								player.realize();
							} catch (MediaException e) {
								player.close();
								throw e;
							}
							player.addPlayerListener(INSTANCE);
							SoundHandler.this.sounds
									.put(sounds[i], player);
							VolumeControl volumeControl = (VolumeControl) player
									.getControl("VolumeControl");
							volumes.put(sounds[i], volumeControl);
						} catch (java.io.IOException e) {
							// A failed file is taken out of the total so that isLoaded() can still
							// become true once the rest are stored.
							totalSoundCount--;
							e.printStackTrace();
						} catch (MediaException e) {
							totalSoundCount--;
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							totalSoundCount--;
							e.printStackTrace();
						}
					}
					try {
						// This short pause between files gives other threads a turn during a long
						// load.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (listener != null) {
					listener.onHandlerLoaded();
				}
			}
		});
		t.start();

	}

	/**
	 * Loads the sound file in to the memory. The format of the given file will
	 * be interpreted by its extension.
	 * 
	 * @param soundFile
	 */
	public void load(String soundFile) {
		synchronized (LOCK) {
			totalSoundCount++;
		}

		try {
			Player player = Manager.createPlayer(this.getClass()
					.getResourceAsStream(soundFile),
					getFileType(getFileExtension(soundFile))); // mp3,mid...
			try {
				player.realize();
			} catch (MediaException e) {
				player.close();
				throw e;
			}
			player.addPlayerListener(this);
			this.sounds.put(soundFile, player);
			VolumeControl volumeControl = (VolumeControl) player
					.getControl("VolumeControl");
			volumes.put(soundFile, volumeControl);

		} catch (java.io.IOException e) {
			synchronized (LOCK) {
				totalSoundCount--;
			}
			e.printStackTrace();
		} catch (MediaException e) {
			synchronized (LOCK) {
				totalSoundCount--;
			}
			e.printStackTrace();
		}
	}

	/**
	 * Clear all loaded sound files from the memory. Totalcount and loadedcount
	 * is also reset.
	 * 
	 */
	public void clear() {
		Enumeration enumeration = this.sounds.elements();
		while (enumeration.hasMoreElements()) {
			Player player = (Player) enumeration.nextElement();
			player.close();
		}
		volumes.clear();
		sounds.clear();
		// The total is reset to zero together with the table, so isLoaded() is true for an empty
		// handler.
		synchronized (LOCK) {
			totalSoundCount = 0;
		}
		playing = false;
	}

	/**
	 * Clears the loaded sound file from the memory. If file is not loaded to
	 * memory does not have any effect.
	 * 
	 * @param soundFile
	 */
	public void clear(String soundFile) {
		if (!sounds.containsKey(soundFile)) {
			return;
		}
		Player player = (Player) sounds.get(soundFile);
		player.close();
		this.sounds.remove(soundFile);
		volumes.remove(soundFile);
		// Keeps the total in step with the table so isLoaded() still holds after a single removal.
		synchronized (LOCK) {
			totalSoundCount--;
		}
	}

	/**
	 * Returns whether the sound list is empty or not.
	 * 
	 * @return true if sound list is empty.
	 */
	public boolean isEmpty() {
		return this.sounds.isEmpty();
	}

	/**
	 * Returns true if all of the sound files are loaded into memory. After
	 * load() and clear() actions should checked with this method to make sure
	 * all actions are realized.
	 * 
	 */
	public boolean isLoaded() {
		return this.sounds.size() == totalSoundCount;
	}

	/**
	 * Returns number of total sounds that is added to load.
	 */
	public int getTotalCount() {
		return this.totalSoundCount;
	}

	/**
	 * Returns number of loaded sounds that is waiting in memory.
	 */
	public int getLoadedCount() {
		synchronized (LOCK) {
			return this.sounds.size();
		}
	}

	/**
	 * Gets the duration of a sound file.
	 * 
	 * @param soundFile
	 *            If sound is not loaded before does not have any effect
	 * @return duration of the loaded sound file.
	 * 
	 */
	public long getDuration(String soundFile) {
		if (!sounds.containsKey(soundFile)) {
			return 0;
		}
		Player player = (Player) sounds.get(soundFile);
		return player.getDuration();
	}

	/**
	 * Sets the number of loops of a sound file. If not loaded before does not
	 * have any effect.
	 * 
	 * @param loopCount
	 */
	public void setLoopCount(String soundFile, int loopCount) {
		if (!sounds.containsKey(soundFile)) {
			return;
		}
		Player player = (Player) sounds.get(soundFile);
		player.setLoopCount(loopCount);
	}

	/**
	 * Returns the playing time of a media
	 * 
	 * @return duration of media that is played
	 */
	public long getMediaTime(String soundFile) {
		if (!sounds.containsKey(soundFile)) {
			return 0;
		}
		Player player = (Player) sounds.get(soundFile);
		return player.getMediaTime();
	}

	/**
	 * Sets the player time of the loaded sound file.If not loaded before does
	 * not have any effect.
	 * 
	 * @param microSeconds
	 */
	public void setMediaTime(String soundFile, long microSeconds) {
		if (!sounds.containsKey(soundFile)) {
			return;
		}
		Player player = (Player) sounds.get(soundFile);
		try {
			player.setMediaTime(microSeconds);
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current channel option.
	 * 
	 */
	public int getChannel() {
		return this.channel;
	}

	/**
	 * Sets the channel option for sound files. There is only two options.
	 * SoundHandler.SINGLE : Only one sound should be played. Before next play
	 * action is performed the previous one stopped automatically.
	 * SoundHandler.MULTI : Multiple sound plays over each other.
	 * 
	 * @param channel
	 *            to be set two values: SINGLE or MULTI
	 */
	public void setChannel(int channel) {
		// Only the two channel constants are accepted; any other value leaves the current channel
		// unchanged.
		if (channel != SINGLE && channel != MULTI) {
			throw new IllegalArgumentException(
					"Channel must be SINGLE or MULTI.");
		}
		this.channel = channel;
	}

	/**
	 * Gets volume of a sound file.
	 * 
	 * @param soundFile
	 *            for which the volume will be checked.
	 * @return the volume level of the sound file.
	 */
	public int getVolume(String soundFile) {
		if (!volumes.containsKey(soundFile)) {
			return 0;
		}
		VolumeControl volume = (VolumeControl) volumes.get(soundFile);
		return volume.getLevel();
	}

	/**
	 * Sets volume of a sound file to a specified level. If not loaded before
	 * does not have any effect.
	 * 
	 * @param soundFile
	 *            to change its volume.
	 * @param volume
	 *            level to set.
	 */
	public void setVolume(String soundFile, int volume) {
		if (!volumes.containsKey(soundFile)) {
			return;
		}
		VolumeControl volumeControl = (VolumeControl) volumes.get(soundFile);
		volumeControl.setLevel(volume);
	}

	/**
	 * Sets volume of all sound files. Affects all loaded media files.
	 * 
	 * @param volume
	 *            level to set.
	 */
	public void setVolume(int volume) {
		Enumeration enumeration = volumes.elements();
		while (enumeration.hasMoreElements()) {
			VolumeControl volumeControl = (VolumeControl) enumeration
					.nextElement();
			volumeControl.setLevel(volume);
		}
	}

	/**
	 * Plays a sound file. If not loaded before does not have any effect.
	 * 
	 * @param soundFile
	 */
	public void play(String soundFile) {
	    // While disabled, play is ignored, but the other operations still act on the players.
	    if(!enabled){
	        return;
	    }
        
	    // If channel is SINGLE all sound files will stop before start playing
		// the given file.
		if (channel == SoundHandler.SINGLE) {
			// In SINGLE mode, deallocating a started player stops it. Realizing it again returns
			// it to REALIZED so a later play can start it.
			Enumeration enumeration = sounds.elements();
			while (enumeration.hasMoreElements()) {
				Player player = (Player) enumeration.nextElement();
				// Stop all the running files before play
				if (player.getState() == Player.STARTED) {
					player.deallocate();
					try {
						player.realize();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The other sounds are stopped before this lookup, so in SINGLE mode playing an unknown
		// name still silences everything.
		if (!sounds.containsKey(soundFile)) {
			return;
		}

		Player player = (Player) sounds.get(soundFile);
		try {
			player.start();
			// playing is one flag shared by all sounds and is set only when start succeeds.
			this.playing = true;
		} catch (MediaException e) {
			e.printStackTrace();
		}
		this.activeFile = soundFile;
	}

	/**
	 * Pauses a sound file. If not loaded before does not have any effect.
	 * 
	 * @param soundFile
	 */
	public void pause(String soundFile) {
		if (!sounds.containsKey(soundFile)) {
			return;
		}
		Player player = (Player) sounds.get(soundFile);
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops a sound file and rewind. If not loaded before does not have any
	 * effect.
	 * 
	 * @param soundFile
	 */
	public void stop(String soundFile) {
		if (!sounds.containsKey(soundFile)) {
			return;
		}
		Player player = (Player) sounds.get(soundFile);
		player.deallocate();
		// Because playing is shared, stopping any one sound clears it, even when other sounds
		// still play in MULTI mode.
		this.playing = false;
		try {
			player.realize();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		this.activeFile = null;
	}

	/**
	 * Handles a player event. Automatically called when the player status is
	 * updated.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		try {
			// When a sound ends, it is deallocated and realized again so it can be replayed with
			// play().
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
				// A player that is still looping stays started; only the last pass resets it.
				if (player.getState() == Player.STARTED) {
					return;
				}
				player.deallocate();
				this.playing = false;
				player.realize();
			} else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
				// Players are paused while the audio device is taken away and started again when
				// it returns.
				player.stop();
			} else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
				player.start();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}

	}
}
