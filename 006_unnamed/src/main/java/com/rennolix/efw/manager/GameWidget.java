package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * The game's own canvas. The framework canvas paints it every frameTime ms, the update loop ticks it
 * every tickStep ms (both 50 unless set), and it gets the mapped keys and the pointer. The size,
 * layer and position setters do nothing here and are left for subclasses.
 */
public abstract class GameWidget {

	int tickStep = 50;
	int frameTime = 50;
	/**
	 * Whether the game is clipped to the game area while painted.
	 */
	boolean clipEnabled = true;
	/**
	 * Whether the game is painted, under the pause menu too.
	 */
	boolean visible = true;
	/**
	 * Whether the game is painted in, and gets the pointer in, the coordinates of the game area
	 * centred on the screen.
	 */
	boolean useOffset = true;

	public void setTickDuration(int tickDuration) {
		this.tickStep = tickDuration;
	}

	public void setPaintDuration(int paintDuration) {
		this.frameTime = paintDuration;
	}

	public void setWidth(int width) {

	}

	public void setHeight(int height) {

	}

	public void setLayer(int layer) {

	}

	public void setPosition(int x, int y) {

	}

	public void setSize(int width, int height) {

	}

	public abstract void paint(Graphics g);

	public abstract void update();

	/**
	 * Called when a level has been loaded and is about to be played.
	 */
	public void levelChanged(int level) {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public final void setVisible(boolean b) {
		this.visible = b;
	}

	public final void setFocusable(boolean b) {
		this.useOffset = b;
	}

	public final void setEnabled(boolean enabled) {
		this.clipEnabled = enabled;
	}

}
