package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.Drawable;

/**
 * A component that draws a Drawable to the screen.
 **/
public final class DrawablePanel extends Component {
	private Drawable drawable = null;

	/**
	 * Creates the panel and sets the x and y values to 0. The drawable to be
	 * drawn is set with setDrawable.
	 * 
	 * @param key
	 *            the style name of the component
	 * @param drawable
	 *            not used
	 */
	public DrawablePanel(String key, Drawable drawable) {
		super(key);
		x = 0;
		y = 0;
	}

	/**
	 * updates the drawable component of the drawable panel and takes over its
	 * size
	 * 
	 * @param drawable
	 *            the drawable to be drawn
	 */
	public final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		// The size is copied when the drawable is set, so later size changes of the drawable are
		// not picked up.
		width = drawable.getWidth();
		height = drawable.getHeight();
	}

	/**
	 * Draws the drawable on the graphics context
	 */
	public final void paint(Graphics gc) {
		if(!visible)
			return;
		// saves the clipping area of the graphics context and updates it with w
		// and h values
		saveClip(gc);
		gc.translate(x, y);
		gc.setClip(0, 0, width, height);

		// setDrawable must be called before the first paint. The flag is true when backgroundColor
		// is -1, the value these components treat as no background fill.
		drawable.draw(gc, 0, 0, backgroundColor == -1);
		// translates the origon of the graphics and restores the clipping area
		gc.translate(-x, -y);
		restoreClip(gc);
	}
}
