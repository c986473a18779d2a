package unnamed;

/**
 * Loads a list of images into the cache on its own thread, then runs the cache's loader. Every
 * name not yet in the cache is counted first, once, so progress is the images loaded of all to load.
 */
final class PreloadTask implements Runnable {

    private final ImageCache cache;
    private final String[] names;

    PreloadTask(final ImageCache cache, final String[] names) {
        this.cache = cache;
        this.names = names;
    }

    public final void run() {
        final java.util.Hashtable counted = new java.util.Hashtable();
        synchronized (ImageCache.getLock()) {
            for (int i = 0; i < names.length; i++) {
                if (!ImageCache.getImages(cache).containsKey(names[i]) && !counted.containsKey(names[i])) {
                    counted.put(names[i], names[i]);
                    ImageCache.nextCount(cache);
                }
            }
        }
        for (int i = 0; i < names.length; i++) {
            synchronized (ImageCache.getLock()) {
                if (!ImageCache.getImages(cache).containsKey(names[i])) {
                    counted.remove(names[i]);
                    try {
                        ImageCache.getImages(cache).put(names[i], javax.microedition.lcdui.Image.createImage(names[i]));
                    } catch (java.io.IOException e) {
                        System.out.println("File not found: " + names[i]);
                    }
                } else if (counted.remove(names[i]) != null) {
                    // ImageCache.load took it in since it was counted here, and counted it too.
                    ImageCache.uncount(cache);
                }
            }
        }
        if (ImageCache.getLoaderOf(cache) != null) {
            ImageCache.getLoaderOf(cache).execute();
        }
    }
}
