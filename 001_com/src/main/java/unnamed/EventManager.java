package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The image cache. preload loads a list of images on a thread of its own, then runs the listener
 * set last; getImage returns only images loaded that way.
 */
public final class EventManager {

    private static final EventManager INSTANCE = new EventManager();

    private final Hashtable images = new Hashtable();

    private int total;

    private Action listener;

    public static EventManager getInstance() {
        return INSTANCE;
    }

    private EventManager() {
    }

    /** The step that runs when the images given next are loaded. */
    public final void addListener(Action listener) {
        this.listener = listener;
    }

    public final void preload(final String[] paths) {
        new Thread(new Runnable() {
            public void run() {
                synchronized (images) {
                    for (int i = 0; i < paths.length; i++) {
                        if (!images.containsKey(paths[i])) {
                            total++;
                        }
                    }
                }
                for (int i = 0; i < paths.length; i++) {
                    synchronized (images) {
                        if (!images.containsKey(paths[i])) {
                            try {
                                images.put(paths[i], Image.createImage(paths[i]));
                            } catch (IOException e) {
                                total--;
                                System.out.println("File not found: " + paths[i]);
                            }
                        }
                    }
                    Thread.yield();
                }
                if (listener != null) {
                    listener.execute();
                }
            }
        }).start();
    }

    /** Drops every loaded image. */
    public final void clearListeners() {
        synchronized (images) {
            images.clear();
            total = 0;
        }
    }

    public final Image getImage(String path) {
        return (Image) images.get(path);
    }

    public final int getLoadedCount() {
        return images.size();
    }

    public final int getTotalCount() {
        return total;
    }
}
