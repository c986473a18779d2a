package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Creates and realizes a player for each sound on its own thread, keyed by path, with its volume
 * control. A sound that fails to load lowers the pending count.
 */
final class SoundPreloader implements Runnable {

    private final SoundManager manager;
    private final String[] paths;

    SoundPreloader(final SoundManager manager, final String[] paths) {
        this.manager = manager;
        this.paths = paths;
    }

    public final void run() {
        for (int i = 0; i < paths.length; i++) {
            synchronized (SoundManager.getLock()) {
                try {
                    final Player player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]),
                            SoundManager.getMimeType(manager, SoundManager.getFileExtension(paths[i])));
                    try {
                        player.realize();
                    } catch (MediaException e) {
                        player.close();
                        throw e;
                    }
                    player.addPlayerListener(manager);
                    SoundManager.getPlayers(manager).put(paths[i], player);
                    final Object volume = player.getControl("VolumeControl");
                    if (volume != null) {
                        SoundManager.getVolumeControls(manager).put(paths[i], volume);
                    }
                } catch (IOException e) {
                    SoundManager.decrementPendingLoads(manager);
                    e.printStackTrace();
                } catch (MediaException e) {
                    SoundManager.decrementPendingLoads(manager);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // A host without an audio line cannot open the player.
                    SoundManager.decrementPendingLoads(manager);
                    System.out.println("No audio line for " + paths[i]);
                }
            }
        }
        if (SoundManager.getHandler(manager) != null) {
            SoundManager.getHandler(manager).execute();
        }
    }
}
