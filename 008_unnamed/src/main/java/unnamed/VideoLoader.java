package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Makes the players of VideoManager's videos on its own thread; a video that cannot be had is
 * counted out.
 */
final class VideoLoader implements Runnable {

    private final VideoManager manager;
    private final String[] videoNames;

    VideoLoader(VideoManager manager, String[] videoNames) {
        this.manager = manager;
        this.videoNames = videoNames;
    }

    public final void run() {
        for (int i = 0; i < videoNames.length; i++) {
            synchronized (VideoManager.getLock()) {
                try {
                    Player player = Manager.createPlayer(getClass().getResourceAsStream(videoNames[i]),
                            VideoManager.getMimeType(manager, VideoManager.getFileExtension(manager, videoNames[i])));
                    player.addPlayerListener(VideoManager.getSharedInstance());
                    try {
                        player.realize();
                    } catch (MediaException e) {
                        player.close();
                        throw e;
                    }
                    Object control = player.getControl("VideoControl");
                    if (control == null) {
                        // a player that shows no video
                        player.close();
                        VideoManager.decrementPlayerCount(manager);
                    } else {
                        VideoManager.getPlayers(manager).put(videoNames[i], player);
                        VideoManager.getVideoControls(manager).put(videoNames[i], control);
                    }
                } catch (IOException e) {
                    VideoManager.decrementPlayerCount(manager);
                    e.printStackTrace();
                } catch (MediaException e) {
                    VideoManager.decrementPlayerCount(manager);
                    e.printStackTrace();
                }
            }
        }
    }
}
