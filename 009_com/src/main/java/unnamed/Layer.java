package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Game objects and layers for the game world must have a boundary
 *
 */
public abstract class Layer {

	/**
	 * x and y are the top-left corner; width and height are never negative.
	 */
	int x, y;
	int width, height;
	boolean visible;

	/**
	 * Sizes go through the setters, so a negative size fails construction.
	 */
	Layer(final int width, final int height) {
		visible = true;
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Moves relative to the current position, whereas setPosition sets it absolutely.
	 */
	public final void translate(final int x, final int y) {
		this.x += x;
		this.y += y;
	}

	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	//region
	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void move(final int dx, final int dy) {
		translate(dx, dy);
	}

	public final int getWidth2() {
		return width;
	}

	public final int getHeight2() {
		return height;
	}
	//endregion

	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	// The names the ninja game (010) calls these by.
	// Not final: the door maze's (011) walker places itself by tile under this name.
	public void placeAt(final int x, final int y) {
		setPosition(x, y);
	}

	public final void moveBy(final int dx, final int dy) {
		translate(dx, dy);
	}

	public final int getPosX() {
		return x;
	}

	public final int getPosY() {
		return y;
	}

	public final void setShown(final boolean shown) {
		setVisible(shown);
	}


	public abstract void paint(final Graphics graphics);


	final void setWidth(final int width) {
		if (width < 0) {
			throw new IllegalArgumentException();
		}
		this.width = width;
	}

	final void setHeight(final int height) {
		if (height < 0) {
			throw new IllegalArgumentException();
		}
		this.height = height;
	}

}
