package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads a list of images into the cache on its own thread, then runs the cache's listener.
 */
final class ImageLoader implements Runnable {

    private final ImageCache cache;
    private final String[] filenames;

    ImageLoader(ImageCache cache, String[] filenames) {
        this.cache = cache;
        this.filenames = filenames;
    }

    public final void run() {
        Hashtable images = ImageCache.getImages(cache);
        // The whole batch is counted first, so the loading bar does not reach its end early.
        synchronized (ImageCache.getLock()) {
            for (int i = filenames.length - 1; i >= 0; i--) {
                if (!images.containsKey(filenames[i])) {
                    ImageCache.incrementImageCount(cache);
                }
            }
        }
        for (int i = filenames.length - 1; i >= 0; i--) {
            synchronized (ImageCache.getLock()) {
                try {
                    if (!images.containsKey(filenames[i])) {
                        images.put(filenames[i], Image.createImage(filenames[i]));
                    }
                } catch (IOException e) {
                    System.out.println("File not found: " + filenames[i]);
                }
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (ImageCache.getListenerOf(cache) != null) {
            ImageCache.getListenerOf(cache).execute();
        }
    }
}
