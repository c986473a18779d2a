package com.rennolix.efw.manager;

import javax.microedition.lcdui.Graphics;

/**
 * Position defaults to (50, 50). The size, layer and position setters do nothing here and are left
 * for subclasses.
 */
public abstract class GameWidget {

	int x = 50;
	int y = 50;
	boolean enabled = true;
	boolean visible = true;
	boolean focusable = true;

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

	public final void setVisible(boolean b) {
		this.visible = b;
	}

	public final void setFocusable(boolean b) {
		this.focusable = b;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = true;
	}

}
