package unnamed;

public final class Camera {
	int pivotX;
	int pivotY;
	int clipX;
	int clipY;
	int clipWidth;
	int clipHeight;
	Projector projection;
	int detail;

	/**
	 * The clip starts at the visible screen size, so ScreenInfo must have it set before
	 * construction.
	 */
	public Camera() {
		detail = 1;
		clipX = 0;
		clipY = 0;
		clipWidth = ScreenInfo.getInstance().getVisibleWidth();
		clipHeight = ScreenInfo.getInstance().getVisibleHeight();
		pivotX = 0;
		pivotY = 360;
	}

	public final int getClipHeight() {
		return clipHeight;
	}

	public final int getClipWidth() {
		return clipWidth;
	}

	public final int getClipX() {
		return clipX;
	}

	public final int getClipY() {
		return clipY;
	}

	public final void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public final void setProjection(Projector projector) {
		projection = projector;
	}

	public final void setPivot(int x, int y) {
		pivotX = x;
		pivotY = y;
	}

	/**
	 * Values above 11 are rejected. No lower bound is checked.
	 */
	public final void setDetail(int detail) {
		if (detail > 11)
			throw new IllegalArgumentException();
		this.detail = detail;
	}
}
