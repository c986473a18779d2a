/*
 * Holds a view's clip rectangle, which defaults to the full visible screen size at construction.
 * It also holds a pivot pair (default 0, 360), an Ellipse projection and a detail level. The
 * fields are package-private so that code in the same package can read them directly.
 */
package unnamed;

public final class Layout {
	int pivotX;
	int pivotY;
	int clipX;
	int clipY;
	int clipWidth;
	int clipHeight;
	Ellipse projection;
	int detail;

	public Layout() {
		detail = 1;
		clipX = 0;
		clipY = 0;
		// The screen size is read only once here, so later changes to ScreenInfo do not resize an
		// existing Layout.
		clipWidth = ScreenInfo.getInstance().getWidth();
		clipHeight = ScreenInfo.getInstance().getHeight();
		pivotX = 0;
		pivotY = 360;
	}

	public final int getHeight() {
		return clipHeight;
	}

	public final int getWidth() {
		return clipWidth;
	}

	public final int getX() {
		return clipX;
	}

	public final int getY() {
		return clipY;
	}

	public final void setBounds(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public final void setEllipse(Ellipse projector) {
		projection = projector;
	}

	public final void setAngles(int x, int y) {
		pivotX = x;
		pivotY = y;
	}

	public final void setType(int detail) {
		// Only values above 11 are rejected; values of 0 or below are accepted.
		if (detail > 11)
			throw new IllegalArgumentException();
		this.detail = detail;
	}
}
