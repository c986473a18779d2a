package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image cache keyed by resource path. loadAll loads a list on its own thread and then runs the
 * listener set with setListener; getImage returns only images already loaded.
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private Hashtable images = new Hashtable();
    private int totalCount;
    private Config listener;

    public static ImageLoader getInstance() {
        return instance;
    }

    private ImageLoader() {
    }

    public final Config getListener() {
        return listener;
    }

    public final void setListener(Config listener) {
        this.listener = listener;
    }

    /**
     * Loads the images on a new thread, then runs the listener.
     */
    public final void loadAll(final String[] paths) {
        totalCount += paths.length;
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < paths.length; i++) {
                    loadImage(paths[i]);
                }
                if (listener != null) {
                    listener.execute();
                }
            }
        }).start();
    }

    /**
     * A missing file is only reported; getImage then returns null for it.
     */
    public final synchronized void loadImage(String path) {
        if (images.containsKey(path)) {
            return;
        }
        try {
            images.put(path, Image.createImage(path));
        } catch (IOException e) {
            System.out.println("File not found: " + path);
        }
    }

    public final void putImage(String key, Image image) {
        images.put(key, image);
    }

    public final Image getImage(String key) {
        return (Image) images.get(key);
    }

    public final void addResource(String path) {
        loadImage(path);
    }

    public final synchronized void clear() {
        images.clear();
        totalCount = 0;
    }

    public final int getLoadedCount() {
        return images.size();
    }

    public final int getTotalCount() {
        return totalCount;
    }
}
