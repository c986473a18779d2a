/*
 * Base class for fetch callbacks. Each fetch call starts a new thread that runs a task given this
 * loader and the requested string: a text task for fetchAsync and an image task for
 * fetchAsyncImage. Subclasses implement onResult for text and onImage for images.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class AsyncLoader
{
    private LoaderListener listener;
    
    public final void setListener(final LoaderListener listener) {
        this.listener = listener;
    }
    
    public abstract void onResult(final String p0);
    
    public abstract void onImage(final Image p0);
    
    public final void fetchAsync(final String s) {
        new Thread(new TextFetchTask(this, s)).start();
    }
    
    public final void fetchAsyncImage(final String s) {
        new Thread(new ImageFetchTask(this, s)).start();
    }
    
    /**
     * Lets the fetch tasks in this package read the listener without a public getter.
     */
    static LoaderListener getListener(final AsyncLoader asyncLoader) {
        return asyncLoader.listener;
    }
}
