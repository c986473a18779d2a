/*
 * Singleton that owns video Players and their VideoControls, both keyed by file name. preload
 * counts the names up front and hands them to a VideoLoader on a new thread. The package-level
 * static accessors at the end expose the tables, MIME map, lock and counter. play needs a canvas
 * from setCanvas, stops any started video, then shows and starts the chosen one. As a
 * PlayerListener, the class also reacts to end of media and to device loss.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class VideoManager implements PlayerListener {
   private static final VideoManager INSTANCE = new VideoManager();
   private static final Object LOCK = new Object();
   private Hashtable players = new Hashtable();
   private Hashtable videoControls = new Hashtable();
   private Hashtable mimeTypes;
   private int playerCount = 0;
   private int x = 0;
   private int y = 0;
   private int width = 0;
   private int height = 0;
   private boolean fullScreen = false;
   private Canvas canvas;
   private VideoListener listener;

   public static VideoManager getInstance() {
      return INSTANCE;
   }

   private VideoManager() {
      this.mimeTypes = new Hashtable();
      // Maps a file extension to its MIME type; any other extension gives null from getMimeType.
      this.mimeTypes.put("3gp", "video/3gpp");
      this.mimeTypes.put("mp4", "video/mpeg4");
   }

   public final void setListener(VideoListener listener) {
      this.listener = listener;
   }

   public final void preload(String[] videoNames) {
      // The count rises before loading starts on the worker thread, so it includes videos not yet
      // loaded.
      this.playerCount += videoNames.length;
      Thread worker;
      (worker = new Thread(new VideoLoader(this, videoNames))).start();
   }

   public final void setCanvas(Canvas canvas) {
      this.canvas = canvas;
   }

   /**
    * Closes every player and clears both tables. Because the canvas is dropped, play throws until
    * setCanvas is called again.
    */
   public final void releaseAll() {
      Enumeration enumeration = this.players.elements();

      while(enumeration.hasMoreElements()) {
         Player player;
         (player = (Player)enumeration.nextElement()).close();
      }

      this.players.clear();
      this.videoControls.clear();
      this.playerCount = 0;
      this.canvas = null;
   }

   public final void releasePlayer(String videoName) {
      if (this.players.containsKey(videoName)) {
         Player player;
         (player = (Player)this.players.get(videoName)).close();
         this.players.remove(videoName);
         this.videoControls.remove(videoName);
         --this.playerCount;
         // Releasing the last player also drops the canvas, as releaseAll does.
         if (this.players.isEmpty()) {
            this.canvas = null;
         }

      }
   }

   /**
    * The flag is kept for later play calls; only players already started are switched now.
    */
   public final void setFullScreen(boolean fullScreen) {
      this.fullScreen = fullScreen;
      Enumeration e = this.players.keys();

      while(e.hasMoreElements()) {
         String name;
         Player player;
         // 400 is Player.STARTED
         if ((player = (Player)this.players.get(name = (String)e.nextElement())).getState() == 400) {
            try {
               VideoControl vc;
               (vc = (VideoControl)this.videoControls.get(name)).setDisplayFullScreen(fullScreen);
            } catch (MediaException ex) {
               ex.printStackTrace();
            }
         }
      }

   }

   public final void setDisplayLocation(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * Returns the source width from the stored control, or 0 for a name with no control;
    * getVideoHeight works the same way.
    */
   public final int getVideoWidth(String videoName) {
      if (!this.videoControls.containsKey(videoName)) {
         return 0;
      } else {
         VideoControl vc;
         return (vc = (VideoControl)this.videoControls.get(videoName)).getSourceWidth();
      }
   }

   public final int getVideoHeight(String videoName) {
      if (!this.videoControls.containsKey(videoName)) {
         return 0;
      } else {
         VideoControl vc;
         return (vc = (VideoControl)this.videoControls.get(videoName)).getSourceHeight();
      }
   }

   /**
    * Only one video runs at a time: any started player is stopped, rewound to 0 and hidden before
    * the canvas check, so the stop happens even when that check then throws. An unknown name just
    * leaves everything stopped.
    */
   public final void play(String videoName) {
      Enumeration e = this.players.keys();

      while(e.hasMoreElements()) {
         String name;
         Player player = (Player)this.players.get(name = (String)e.nextElement());
         VideoControl vc = (VideoControl)this.videoControls.get(name);
         if (player.getState() == 400) {
            try {
               player.stop();
               player.setMediaTime(0L);
            } catch (MediaException ex) {
               ex.printStackTrace();
            }

            vc.setVisible(false);
         }
      }

      if (this.canvas == null) {
         throw new IllegalStateException("Videos are not initialized yet.");
      } else if (this.players.containsKey(videoName)) {
         VideoControl vc = (VideoControl)this.videoControls.get(videoName);

         // Any failure here, such as a control whose display mode was already set by an earlier
         // play, is ignored so that the later display settings still run.
         try {
            // 1 is VideoControl.USE_DIRECT_VIDEO
            vc.initDisplayMode(1, this.canvas);
         } catch (Exception ignored) {
         }

         try {
            vc.setDisplayFullScreen(this.fullScreen);
         } catch (MediaException ex) {
            ex.printStackTrace();
         }

         vc.setDisplayLocation(this.x, this.y);

         try {
            // The video is shown at its own pixel size, at the stored location.
            vc.setDisplaySize(vc.getSourceWidth(), vc.getSourceHeight());
         } catch (MediaException ex) {
            ex.printStackTrace();
         }

         vc.setVisible(true);
         Player player = (Player)this.players.get(videoName);

         try {
            player.start();
         } catch (MediaException ex) {
            ex.printStackTrace();
            return;
         }

      }
   }

   public final void stop(String videoName) {
      if (this.players.containsKey(videoName)) {
         Player player = (Player)this.players.get(videoName);

         try {
            player.stop();
            player.setMediaTime(0L);
         } catch (MediaException ex) {
            ex.printStackTrace();
         }

         VideoControl vc;
         (vc = (VideoControl)this.videoControls.get(videoName)).setVisible(false);
      }
   }

   /**
    * endOfMedia goes to the listener if one is set. Losing the device stops the player, and
    * regaining it restarts it. Errors from stop or start are printed, not thrown.
    */
   public final void playerUpdate(Player player, String event, Object eventData) {
      try {
         if (event.equals("endOfMedia")) {
            if (this.listener == null) {
               return;
            }

            this.listener.onEndOfMedia();
         } else if (event.equals("deviceUnavailable")) {
            player.stop();
         } else if (event.equals("deviceAvailable")) {
            player.start();
            return;
         }
      } catch (MediaException ex) {
         ex.printStackTrace();
      }

   }

   static Object getLock() {
      return LOCK;
   }

   static String getFileExtension(VideoManager vm, String videoName) {
      // 46 is '.', so "intro.3gp" gives "3gp". A name with no dot gives the whole name, because
      // lastIndexOf returns -1.
      return videoName.substring(videoName.lastIndexOf(46) + 1, videoName.length());
   }

   static String getMimeType(VideoManager vm, String videoExt) {
      return (String)vm.mimeTypes.get(videoExt);
   }

   static VideoManager getSharedInstance() {
      return INSTANCE;
   }

   static Hashtable getPlayers(VideoManager vm) {
      return vm.players;
   }

   static Hashtable getVideoControls(VideoManager vm) {
      return vm.videoControls;
   }

   /**
    * Returns the count from before the decrement, as postfix decrement does.
    */
   static int decrementPlayerCount(VideoManager vm) {
      return vm.playerCount--;
   }
}
