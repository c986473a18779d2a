/*
 * Loads each path into a realized Player on its own thread, storing the player and its volume
 * control in SoundManager's tables under the path and registering SoundManager as listener. Each
 * path is handled under SoundManager's shared lock, which is released between paths, and a failure
 * lowers the pending-load count that loadAll raised.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class PlayerLoader implements Runnable {
    private final String[] paths;
    private final SoundManager manager;

    PlayerLoader(SoundManager manager, String[] paths) {
        this.manager = manager;
        this.paths = paths;
    }

    public final void run() {
        // Paths load from last to first.
        for (int i = paths.length - 1; i >= 0; i--) {
            // The lock is held per path, so other holders can run between two loads.
            synchronized (SoundManager.getLock()) {
                Player player = null;
                try {
                    player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]),
                            SoundManager.mimeTypeOfPath(manager, SoundManager.extensionOfPath(manager, paths[i])));

                    player.realize();
                    player.addPlayerListener(SoundManager.getPlayerListener());
                    SoundManager.getPlayers(manager).put(paths[i], player);

                    VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                    SoundManager.getManager(manager).put(paths[i], volumeControl);

                } catch (IOException e) {
                    SoundManager.decrementPending(manager);
                    e.printStackTrace();
                } catch (MediaException e) {
                    SoundManager.decrementPending(manager);
                    if (player != null)
                        player.close();
                    e.printStackTrace();
                }
            }
            try {
                // A 1 ms pause yields to other threads between loads.
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (SoundManager.getCallback(manager) != null)
            SoundManager.getCallback(manager).execute();
    }
}
