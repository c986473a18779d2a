/*
 * Singleton cache mapping resource paths to decoded images, along with a count of stored entries
 * and a screen reference. Loading, removal, clearing and size all run under one shared static
 * lock. preloadAll hands the path array to a task on a new thread. The package-level static
 * accessors expose the table, counter, screen and lock to other classes in the package.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	
	private static final ImageCache instance = new ImageCache();
	
	private Hashtable images = new Hashtable();
	
	private int count = 0;
	
	private Screen screen;

	
	public static ImageCache getInstance() {
		return instance;
	}
	
	
	private ImageCache() {}
	
	
	public final Screen getScreen() {
		return screen;
	}
	
	
	public final void setScreen(Screen screen) {
		this.screen = screen;
	}
	
	
	public final void preloadAll(final String[] resources) {
		Thread batchThread = new Thread(new PreloadTask(this, resources));
		batchThread.start();
	}
	
	
	/**
	 * Decodes the image only when the path is absent, so a repeated path neither reloads nor
	 * raises the count. A missing resource is printed and skipped.
	 */
	public final void load(String src) {
		try {
			synchronized (ImageCache.getLock()) {
				if (!images.containsKey(src)) {
		            images.put(src, Image.createImage(src));
		            count++;
		        }
			}
		} catch (IOException e) {
			System.out.println("File not found: " + src);
		}
	}
	
	
	public final void clear() {
		synchronized (ImageCache.getLock()) {
			images.clear();
			count = 0;
		}
	}
	
	
	public final void remove(String src) {
		synchronized (ImageCache.getLock()) {
			if (!images.containsKey(src)) return;
			images.remove(src);
			count--;
		}
	}
	
	
	/**
	 * Counts only new keys, so replacing the image for an existing path leaves the count
	 * unchanged.
	 */
	final void store(String src, Image buffer) {
		if (!images.containsKey(src)) count++;
		images.put(src, buffer);
	}
	
	
	public final Image get(String src) {
		return (Image)images.get(src);
	}

	
	public final int size() {
		synchronized (ImageCache.getLock()) {
			return images.size();
		}
	}
	
	
	public final int getCount() {
		return count;
	}
	
	
	static Object getLock() {
		return lock;
	}
	
	static Hashtable getImages(ImageCache proxy) {
		return proxy.images;
	}
	
	/**
	 * Post-increment returns the old value: with a count of 3 this returns 3 and leaves the count
	 * at 4.
	 */
	static int incrementCount(ImageCache proxy) {
		return proxy.count++;
	}
	
	static Screen getScreenOf(ImageCache proxy) {
		return proxy.screen;
	}


	private static final Object lock = new Object();
	
}
