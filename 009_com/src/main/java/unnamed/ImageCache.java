/*
 * Singleton table of images by name, with an image count kept apart from the table size. load()
 * reads a resource under a shared lock and adds it only if the name is absent. preload() does the
 * loading on a new thread through PreloadTask, which is given this cache and reaches its state
 * through the static accessors. The loading canvas reports progress as size() against
 * getImageCount().
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    private static final ImageCache instance;
    private static final Object lock;
    private Hashtable images;
    /**
     * Raised when a name is added, by load, put or nextCount. Lowered by unload and uncount, and
     * reset to zero by clear.
     */
    private int imageCount;
    private Command loader;
    
    public static ImageCache getInstance() {
        return ImageCache.instance;
    }
    
    private ImageCache() {
        this.images = new Hashtable();
        this.imageCount = 0;
    }
    
    public final Command getLoader() {
        return this.loader;
    }
    
    public final void setLoader(final Command loader) {
        this.loader = loader;
    }
    
    public final void preload(final String[] array) {
        // Returns at once. Each call starts its own thread.
        new Thread(new PreloadTask(this, array)).start();
    }
    
    public final void load(final String s) {
        try {
            // The lock makes the check and the insert one step with respect to other locked
            // callers, so a name already present is never loaded again.
            synchronized (ImageCache.lock) {
                if (!this.images.containsKey(s)) {
                    ++this.imageCount;
                    this.images.put(s, Image.createImage(s));
                }
            }
        }
        catch (IOException ex) {
            // A missing resource is only logged, and get() then returns null for that name.
            System.out.println(new StringBuffer().append("File not found: ").append(s).toString());
        }
    }
    
    public final void clear() {
        this.images.clear();
        this.imageCount = 0;
    }
    
    final void put(final String s, final Image image) {
        // Putting a name that is already present replaces its image without changing the count.
        if (!this.images.containsKey(s)) {
            ++this.imageCount;
        }
        this.images.put(s, image);
    }
    
    /** Drops an image, so it no longer counts; an absent name changes nothing. */
    public final void unload(final String s) {
        synchronized (ImageCache.lock) {
            if (this.images.remove(s) != null) {
                --this.imageCount;
            }
        }
    }

    public final Image get(final String s) {
        // Returns null for a name that is not in the table.
        return (Image) this.images.get(s);
    }
    
    public final int size() {
        synchronized (ImageCache.lock) {
            return this.images.size();
        }
    }
    
    public final int getImageCount() {
        return this.imageCount;
    }
    
    static Object getLock() {
        return ImageCache.lock;
    }
    
    static Hashtable getImages(final ImageCache imageCache) {
        return imageCache.images;
    }
    
    /**
     * Returns the count from before the increment.
     */
    static int nextCount(final ImageCache imageCache) {
        return imageCache.imageCount++;
    }
    
    static void uncount(final ImageCache imageCache) {
        imageCache.imageCount--;
    }
    
    static Command getLoaderOf(final ImageCache imageCache) {
        return imageCache.loader;
    }
    
    static {
        instance = new ImageCache();
        lock = new Object();
    }
}
