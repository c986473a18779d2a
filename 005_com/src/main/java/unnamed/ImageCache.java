package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Shared images keyed by resource path. preload loads a list on its own thread and then runs the
 * loader task; getLoaded and getTotal give its progress.
 */
public final class ImageCache {

    private static final ImageCache instance = new ImageCache();
    private final Hashtable images = new Hashtable();
    private Task loader;
    private int loaded;
    private int total;
    private volatile boolean loading;
    private int preloads;

    public static ImageCache getInstance() {
        return instance;
    }

    /** The task run each time a preload is done. */
    public void setLoader(Task loader) {
        this.loader = loader;
    }

    /** A later preload supersedes one still running: only the last one runs the loader. */
    public void preload(final String[] paths) {
        final int run;
        synchronized (this) {
            run = ++preloads;
            loading = true;
            loaded = 0;
            total = paths.length;
        }
        new Thread() {
            public void run() {
                for (int i = 0; i < paths.length; i++) {
                    load(paths[i]);
                    synchronized (ImageCache.this) {
                        if (run == preloads) {
                            loaded++;
                        }
                    }
                }
                synchronized (ImageCache.this) {
                    if (run != preloads) {
                        return;
                    }
                    loading = false;
                }
                if (loader != null) {
                    loader.run();
                }
            }
        }.start();
    }

    /** Loads the image unless it is in already. A missing file is only reported. */
    public void load(String path) {
        if (images.containsKey(path)) {
            return;
        }
        try {
            images.put(path, Image.createImage(path));
        } catch (IOException e) {
            System.out.println("File not found: " + path);
        }
    }

    /** The image, or null when it was never loaded. */
    public Image getImage(String path) {
        return (Image) images.get(path);
    }

    public void clear() {
        images.clear();
    }

    /** True unless a preload is running. */
    public boolean isLoaded() {
        return !loading;
    }

    public synchronized int getLoaded() {
        return loaded;
    }

    public synchronized int getTotal() {
        return total;
    }
}
