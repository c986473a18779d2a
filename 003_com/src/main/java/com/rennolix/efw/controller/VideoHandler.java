package com.rennolix.efw.controller;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * VideoHandler class supports multiple video playing.
 * 
 */
public class VideoHandler implements PlayerListener {

	/** Singleton instance */
	private final static VideoHandler INSTANCE = new VideoHandler();

	/**
	 * Returns a single instance of the VideoHandler
	 * 
	 * @return singleton instance of the VideoHandler
	 */
	public static VideoHandler getInstance() {
		return INSTANCE;
	}

	/** Grants exclusive access of the mediaPlayers */
	private final static Object LOCK = new Object();

	/** A registry for filename extensions */
	private Hashtable types;

	/** Loaded videos associated with file names */
	private Hashtable players;
	
	/** Video controllers associated with the media files */
	private Hashtable videos;

	/** Total number of videos added to load. */
	private int totalVideoCount;

	/** Display location on x-axis. */
	private int displayX = 0; // Default value;
	
	/** Display location on y-axis. */
	private int displayY = 0;
	
	/** Display width. 
	 *  If width or height is less than or equal to zero the source size of the video is used.
	 */
	private int displayWidth = 0; // Default value.
	
	/** Display height. 
	 *  If width or height is less than or equal to zero the source size of the video is used.
	 */
	private int displayHeight = 0; // Default value.
	
	/** 
	 * An indicator for whether videos will be displayed 
	 * on the canvas or the whole screen. 
	 */
	private boolean fullScreen = false;	
	
	/** Canvas which videos are initialized */
	private Canvas canvas;
	
	/** Event listener for the video based operations */
	private IVideoListener listener;


	/**
	 * VideoHandler can not be initialized more than once.
	 */
	private VideoHandler() {
		players = new Hashtable();
		videos = new Hashtable();
		totalVideoCount = 0; 
		// register some supported extensions
		types = new Hashtable();
		// Only these two extensions map to a type; any other extension gives a null type.
		types.put("3gp", "video/3gpp");
		types.put("mp4", "video/mpeg4");		
	}

	/**
	 * Returns the listener for video(play,load,unload events) based operations
	 * 
	 * @return IVideoListener object.
	 */
	public IVideoListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener for video(play,load,unload events) based operations .
	 * If listener is null then VideoHandler does not fire any event.
	 * 
	 * @param listener
	 *            A listener object.
	 */
	public void setListener(IVideoListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the extension of a filename. If there is no dot in the name
	 * returns the whole name.(e.g. 3gp,mp4)
	 * 
	 */
	private String extractFileExtension(String fileName) {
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
	 * Loads the mediaPlayers from string that sent as array on the parameter.
	 * 
	 * @param videos
	 *            Array of video files to load on the memory
	 */
	public void load(final String[] videos) {
		// As with sounds, the total is raised up front and reduced for each file that fails, which
		// is what isLoaded() relies on.
		synchronized (LOCK) {
			totalVideoCount += videos.length;
		}

		Thread t = new Thread(new Runnable() {
			public void run() {
				int count = videos.length - 1;
				for (int i = count; i >= 0; i--) {
					synchronized (LOCK) {
						Player player = null;
						try {
							player = Manager.createPlayer(getClass()
									.getResourceAsStream(videos[i]),
									getFileType(extractFileExtension(videos[i])));
							// The batch load prefetches each player, while the single-file load
							// below only realizes it.
							player.prefetch();
							player.addPlayerListener(INSTANCE);
							VideoHandler.this.players.put(videos[i], player);							
							VideoControl video = (VideoControl) player
									.getControl("VideoControl");
							VideoHandler.this.videos
							.put(videos[i], video);
						} catch (java.io.IOException e) {
							totalVideoCount--;
							e.printStackTrace();
						} catch (MediaException e) {
							totalVideoCount--;
							if (player != null) {
								player.close();
							}
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							totalVideoCount--;
							e.printStackTrace();
						}
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Called on the loader thread after all files have been tried, whether or not each
				// one succeeded.
				if (listener != null) {
					listener.onHandlerLoaded();
				}
			}
		});
		t.start();

	}

	/**
	 * Loads the video file in to the memory. The format of the given file will
	 * be interpreted by its extension.
	 * 
	 * @param videoFile
	 */
	public void load(String videoFile) {
		synchronized (LOCK) {
			totalVideoCount++;
		}

		Player player = null;
		try {
			player = Manager.createPlayer(this.getClass()
					.getResourceAsStream(videoFile),
					getFileType(extractFileExtension(videoFile))); 
			player.realize();
			player.addPlayerListener(INSTANCE);
			this.players.put(videoFile, player);
			VideoControl video = (VideoControl) player
					.getControl("VideoControl");
			videos.put(videoFile, video);

		} catch (java.io.IOException e) {
			synchronized (LOCK) {
				totalVideoCount--;
			}
			e.printStackTrace();
		} catch (MediaException e) {
			synchronized (LOCK) {
				totalVideoCount--;
			}
			if (player != null) {
				player.close();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize the videos on the given canvas.
	 * 
	 * @param canvas
	 */
	public void initializeVideosOn(Canvas canvas){		
			// Only the canvas is stored here. The display mode is bound to it in play().
			this.canvas = canvas;
	}

	/**
	 * Clear all loaded video files from the memory. Totalcount and loadedcount
	 * is also reset.
	 * 
	 */
	public void clear() {
		synchronized (LOCK) {
			Enumeration enumeration = this.players.elements();
			while (enumeration.hasMoreElements()) {
				Player player = (Player) enumeration.nextElement();
				player.close();
			}
			players.clear();
			videos.clear();
			totalVideoCount = 0;
		}
		// With the canvas dropped, play() throws until initializeVideosOn() is called again.
		canvas = null;
	}

	/**
	 * Clears the loaded video file from the memory. If file is not loaded to
	 * memory does not have any effect.
	 * 
	 * @param videoFile
	 */
	public void clear(String videoFile) {
		if (!players.containsKey(videoFile)) {
			return;
		}
		Player player = (Player) players.get(videoFile);
		player.close();
		this.players.remove(videoFile);
		videos.remove(videoFile);
		synchronized (LOCK) {
			totalVideoCount--;
		}
		// Removing the last video also drops the canvas, with the same effect as clear().
		if(players.isEmpty()){
			canvas = null;
		}
	}

	/**
	 * Returns whether the video list is empty or not.
	 * 
	 * @return true if video list is empty.
	 */
	public boolean isEmpty() {
		return this.players.isEmpty();
	}

	/**
	 * Returns true if all of the video files are loaded into memory. After
	 * load() and clear() actions should checked with this method to make sure
	 * all actions are realized.
	 * 
	 */
	public boolean isLoaded() {
		return this.players.size() == totalVideoCount;
	}

	/**
	 * Returns number of total videos that is added to load.
	 */
	public int getTotalCount() {
		return this.totalVideoCount;
	}

	/**
	 * Returns number of loaded videos that is waiting in memory.
	 */
	public int getLoadedCount() {
		return this.players.size();
	}
	
	/**
	 * Get full screen mode.
	 * 
	 * @return full screen mode of all videos
	 */
	public boolean isFullScreen(){
		return fullScreen;
	}

	/**
	 * Set full screen mode of all videos.
	 * 
	 * @param fullScreenMode
	 *            full screen mode of all videos
	 */
	public void setFullScreen(boolean fullScreenMode)
	{
		this.fullScreen = fullScreenMode;
		Enumeration enumeration = players.keys();
		while (enumeration.hasMoreElements()) {
			String id = (String) enumeration.nextElement();
			Player player = (Player)players.get(id);
			// Only started videos switch at once. The others pick up the flag on their next
			// play().
			if (player.getState() == Player.STARTED) {
				try {
					VideoControl video = (VideoControl) videos.get(id);
					video.setDisplayFullScreen(fullScreenMode);
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public int getDisplayHeight() {
		return displayHeight;
	}
	
	public int getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplaySize(int width, int height) {
		this.displayWidth = width;
		this.displayHeight = height;
	}

	public int getDisplayX() {
		return displayX;
	}

	public int getDisplayY() {
		return displayY;
	}

	public void setDisplayLocation(int x, int y) {
		this.displayX = x;
		this.displayY = y;
	}
	
	/**
	 * 
	 * @param videoFile
	 * @return Original width of the video.
	 */
	public int getVideoWidth(String videoFile){
		if (!videos.containsKey(videoFile)) {
			return 0;
		}
		VideoControl video = (VideoControl) videos.get(videoFile);
		return video.getSourceWidth();
	}
	
	/**
	 * 
	 * @param videoFile
	 * @return Original height of the video.
	 */
	public int getVideoHeight(String videoFile) {
		if (!videos.containsKey(videoFile)) {
			return 0;
		}
		VideoControl video = (VideoControl) videos.get(videoFile);
		return video.getSourceHeight();
	}

	/**
	 * Plays a video file. If not loaded before does not have any effect.
	 * 
	 * @param videoFile
	 */
	public void play(String videoFile) {
		//If another video is playing stop and rewind it
		Enumeration enumeration = players.keys();
		while (enumeration.hasMoreElements()) {
			String id = (String) enumeration.nextElement();
			Player player = (Player) players.get(id);
			VideoControl video = (VideoControl) videos.get(id);
			if (player.getState() == Player.STARTED) {
				try {					
					player.stop();	
					player.setMediaTime(0);
				} catch (MediaException e) {
					e.printStackTrace();
				}
				video.setVisible(false);
			}
		}
		//Videos must be initialized on a canvas before play
		if(canvas == null){
			throw new IllegalStateException("Videos are not initialized yet.");
		}
		if (!players.containsKey(videoFile)) {
			return;
		}
		VideoControl video = (VideoControl) videos.get(videoFile);
		try {
			// initDisplayMode may succeed only once per VideoControl, so repeated plays throw
			// here, and the exception is ignored to keep the first display mode.
			video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
		} catch (Exception e) {
		}
		try {
			video.setDisplayFullScreen(fullScreen);
		} catch (MediaException e) {
			e.printStackTrace();
		}
		video.setDisplayLocation(displayX, displayY);
		try {
			// The configured size is used only when both sides are positive. For example,
			// setDisplaySize(176, 0) falls back to the source size.
			if(displayWidth > 0  && displayHeight >0){
				video.setDisplaySize(displayWidth, displayHeight);
			}else{                
				video.setDisplaySize(video.getSourceWidth(),video.getSourceHeight());                
			}		
		} catch (MediaException e) {
			e.printStackTrace();
		}		
		video.setVisible(true);
		Player player = (Player) players.get(videoFile);
		try {
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses a video file. If not loaded before does not have any effect.
	 * 
	 * @param videoFile
	 */
	public void pause(String videoFile) {
		if (!players.containsKey(videoFile)) {
			return;
		}
		Player player = (Player) players.get(videoFile);
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops a video file and rewind. If not loaded before does not have any
	 * effect.
	 * 
	 * @param videoFile
	 */
	public void stop(String videoFile) {
		if (!players.containsKey(videoFile)) {
			return;
		}
		Player player = (Player) players.get(videoFile);
		try {
			player.stop();
			player.setMediaTime(0);
		} catch (MediaException e) {
			e.printStackTrace();
		}
		VideoControl video = (VideoControl) videos.get(videoFile);
		// The video is hidden after rewinding, matching what play() does to the other videos.
		video.setVisible(false);
	}

	/**
	 * Handles a player event. Automatically called when the player status is
	 * updated.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		try {
			// At the end of a video only the listener is notified. The player is not rewound or
			// hidden.
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
				if (listener != null) {
					listener.onVideoFinished();
				}
			} else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
				player.stop();
			} else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
				player.start();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}

	}
}
