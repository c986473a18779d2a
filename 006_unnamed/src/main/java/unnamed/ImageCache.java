package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The image cache stores images by name to avoid their repeated loading.
 * Image retrieval is performed by unique image name.
 * @see unnamed.GameScene
 */
public final class ImageCache {
  private static final ImageCache INSTANCE = new ImageCache();

  /**
   * Shared with the loader through getLock. Only loadImage and size synchronize on it.
   */
  private static final Object LOCK = new Object();

  private Hashtable images = new Hashtable();

  private int imageCount = 0;

  private GameScene listener;

  public static ImageCache getInstance() {
    return INSTANCE;
  }

  private ImageCache() {
  }

  public final GameScene getListener() {
    return listener;
  }

  public final void setListener(GameScene listener) {
  	this.listener = listener;
  }

  /**
   * Loads the given images on a separate thread.
   * @param filenames Image names
   */
  public final void loadAllAsync(String[] filenames) {
	Thread thread;
	ImageLoader loader;
	loader = new ImageLoader(this, filenames);
	thread = new Thread(loader);
    thread.start();  
  }

  /**
   * Loads specified image.
   * @param filename File name
   */
  public final void loadImage(String filename) {
    try {
        synchronized (LOCK) {
          Image image;
          if (!this.images.containsKey(filename)) {
            // The count rises before createImage, so a file that fails to load still counts.
            this.imageCount++;
            image = Image.createImage(filename);
            this.images.put(filename, image);
          }
        }
    }
    catch (IOException e) {
      // A missing file is only logged; getImage then returns null for that name.
      System.out.println("File not found: " + filename);
    }
  }

  /**
   * Removes all cached images and resets count.
   */
  public final void clear() {
    this.images.clear();
    this.imageCount = 0;
  }

  final void putImage(String filename, Image image) {
    // Replacing an existing key leaves the count unchanged.
    if (!this.images.containsKey(filename)) {
      this.imageCount++;
    }
    this.images.put(filename, image);
  }

  public final Image getImage(String key) {
    return (Image) this.images.get(key);
  }

  public final int size() {
    synchronized (LOCK) {
      return this.images.size();
    }
  }

  public final int getImageCount() {
    return this.imageCount;
  }

  static Object getLock() {
	return LOCK;
}

static Hashtable getImages(ImageCache instance) {
	return instance.images;
}

static int incrementImageCount(ImageCache instance) {
	// Returns the count before the increment.
	return instance.imageCount++;
}

static GameScene getListenerOf(ImageCache imageCache) {
    return imageCache.listener;
}
}
