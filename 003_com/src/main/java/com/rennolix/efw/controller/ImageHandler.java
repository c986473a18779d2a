package com.rennolix.efw.controller;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 *
 * Image management
 *
 */
public class ImageHandler {

    /**
     * Singleton loading
     */
    private static final ImageHandler INSTANCE = new ImageHandler();
    /**
     * Guards images and totalImageCount between the loader thread and the methods that take it.
     */
    private static final Object LOCK = new Object();
    /**
     * All images saved in this field
     */
    private Hashtable images = new Hashtable();
    /**
     * Keeps the count of total images
     */
    private int totalImageCount = 0;
    /** 
     * Memory listener 
     */
    private IMemoryListener listener;

    /**
     * 
     * @return The singleton instance
     */
    public static ImageHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Constructor of class
     *
     */
    private ImageHandler() {
    }

    /**
     *
     * @return Memory listener
     */
    public IMemoryListener getListener() {
        return listener;
    }

    /**
     *
     * @param listener Sets the memory listener
     */
    public void setListener(IMemoryListener listener) {
        this.listener = listener;
    }

    /**
     *
     * @param paths The paths of the images
     */
    public void load(final String[] paths) {
        Thread t = new Thread(new Runnable() {

            public void run() {
                Hashtable counted = new Hashtable();
                synchronized (LOCK) {
                    // Counts the whole batch first, so isLoaded stays false until every new path
                    // is loaded. Paths already held are not counted.
                    for (int i = paths.length - 1; i >= 0; i--) {
                        if (!images.containsKey (paths[i]) && !counted.containsKey(paths[i])) {
                            counted.put(paths[i], paths[i]);
                            totalImageCount++;
                        }
                    }
                }
                // Loads in reverse order and takes the lock per image, so getLoadedCount can
                // report progress between images.
                for (int i = paths.length - 1; i >= 0; i--) {
                    synchronized (LOCK) {
                        try {
                            if (!images.containsKey(paths[i])) {
                                images.put(paths[i], Image.createImage(paths[i]));
                            }
                        } catch (IOException e) {
                            System.out.println("File not found: " + paths[i]);
                            if (counted.remove(paths[i]) != null) {
                                totalImageCount--;
                            }
                        }
                    }
                    try {
                        // The short sleep gives other threads, such as one painting a progress
                        // display, a chance to run.
                        Thread.sleep(1);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                // Called on the loader thread after all paths are tried, including ones that
                // failed to load.
                if (listener != null) {
                    listener.onHandlerLoaded();
                }
            }
        });

        t.start();
    }

    /**
     *
     * Loads the image
     *
     * @param path of image
     */
    public void load(String path) {
        try {
            synchronized (LOCK) {
                if (!images.containsKey(path)) {
                    images.put(path, Image.createImage(path));
                    totalImageCount++;
                }
            }
        } catch (IOException e) {
            System.out.println("File not found: " + path);
        }
    }

    /**
     *
     * Clears the images
     */
    public void clear() {
        synchronized (LOCK) {
            totalImageCount -= images.size();
            images.clear();
        }
    }

    /**
     *
     * Clears the image
     *
     * @param path of image
     */
    public void clear(String path) {
        if (!images.containsKey(path)) {
            return;
        }

        images.remove(path);
        totalImageCount--;
    }

    /**
     * Keeps all of given images and clears the others
     *
     * @param paths of images
     */
    public void keep(String[] paths) {
        synchronized (LOCK) {
            Enumeration enumer = images.keys();
            String key;
            while (enumer.hasMoreElements()) {
                key = (String) enumer.nextElement();
                boolean keep = false;
                for (int i = 0; i < paths.length; i++) {
                    if (key.equals(paths[i])) {
                        keep = true;
                        break;
                    }
                }
                if (!keep) {
                    images.remove(key);
                    // Lowers the count by each removed image, so images still pending stay counted.
                    totalImageCount--;
                }
            }
        }
    }

    /**
     *
     * Sets the image to path
     *
     * @param path of image
     * @param image to be set
     */
    void setImage(String path, Image image) {

        // Counts only new paths, so replacing an existing image keeps the count equal to the table
        // size.
        if (!images.containsKey(path)) {
            totalImageCount++;
        }

        images.put(path, image);
    }

    /**
     *
     * Gets the image with defined path
     *
     * @param path of image
     */
    public Image getImage(String path) {
        return (Image) images.get(path);
    }

    /**
     * Control the images Hashtable state
     *
     * @return A boolean value
     */
    public boolean isEmpty() {
        return images.isEmpty();
    }

    /**
     * Control the images Hashtable state
     *
     * @return A boolean value
     */
    public boolean isLoaded() {
        // True when every counted image is in the table. A batch still loading keeps it false.
        return images.size() == totalImageCount;
    }

    /**
     *
     * @return Loaded image count
     */
    public int getLoadedCount() {
        synchronized (LOCK) {
            return images.size();
        }
    }

    
    /**
     *
     * @return Total image count
     */
    public int getTotalCount() {
        return totalImageCount;
    }
}
