/*
 * Holds three size pairs in a single shared instance: the screen size (240x320 by default), the
 * visible size and the safe size. The visible and safe sizes stay 0 until their setters are
 * called.
 */
package unnamed;

public final class ScreenInfo {
	private static final ScreenInfo INSTANCE = new ScreenInfo();
	private int screenWidth;
	private int screenHeight;
	private int visibleWidth;
	private int visibleHeight;
	private int safeWidth;
	private int safeHeight;

	public static ScreenInfo getInstance() {
		return INSTANCE;
	}

	private ScreenInfo() {
		screenWidth = 240;
		screenHeight = 320;
	}

	public final void setScreenSize(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public final void setCurrentSize(int visibleWidth, int visibleHeight) {
		this.visibleWidth = visibleWidth;
		this.visibleHeight = visibleHeight;
	}

	/**
	 * getWidth and getHeight return the visible size from setCurrentSize, not the screen size from
	 * setScreenSize.
	 */
	public final int getWidth() {
		return visibleWidth;
	}

	public final int getHeight() {
		return visibleHeight;
	}

	public final void setDefaultSize(int safeWidth, int safeHeight) {
		this.safeWidth = safeWidth;
		this.safeHeight = safeHeight;
	}

	public final int getSafeWidth() {
		return safeWidth;
	}

	public final int getSafeHeight() {
		return safeHeight;
	}
}
