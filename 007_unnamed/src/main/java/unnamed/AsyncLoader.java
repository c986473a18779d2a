/*
 * Abstract loader that reads a text or image file on its own new thread: each load call starts a
 * task given this loader and the file name. Subclasses implement the two callbacks, and
 * getListener lets package classes read the private listener.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class AsyncLoader {
	
	public abstract void onTextLoaded(String info);
	public abstract void onImageLoaded(Image image);
	
	private LoadListener listener;
	
	
	public final void setListener(LoadListener listener) {
		this.listener = listener;
	}
	
	
	public final void loadTextAsync(String file) {
		Thread t = new Thread(new TextLoadTask(this, file));
		t.start();
	}
	
	
	public final void loadImageAsync(String file) {
		Thread t = new Thread(new ImageDownloader(this, file));
		t.start();
	}
	
	
	static LoadListener getListener(AsyncLoader loader) {
		return loader.listener;
	}
	
}
