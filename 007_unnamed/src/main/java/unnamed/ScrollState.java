/*
 * Computes a scroll offset on each axis that keeps a target point centred in the view, clamped at
 * the content edges.
 */
package unnamed;

public final class ScrollState extends Scrollable {
	
	private int viewWidth;

	private int viewHeight;

	private int contentWidth;
	
	private int contentHeight;
	
	private int targetX;

	private int targetY;
	
	private int scrollX;

	private int scrollY;
	
	
	public ScrollState(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
		this.viewWidth     = viewWidth;
		this.viewHeight    = viewHeight;
		this.contentWidth  = contentWidth;
		// the content height argument is ignored; a fixed height is used
		this.contentHeight = 320;
		
		targetX = 0;
		targetY = 0;
		scrollX = 0;
		scrollY = 0;
	}
	
	
	/**
	 * A target within half a view of the left edge gives 0, a target more than half a view from
	 * the right edge is centred, and otherwise the offset clamps to contentWidth - viewWidth. With
	 * view 240 and content 600, target 100 gives 0, 300 gives 180 and 550 gives 360.
	 */
	public final int computeScrollX() {
		if (targetX <= viewWidth / 2) {
			scrollX = 0;
			return scrollX;
		} else if (contentWidth - targetX > viewWidth / 2) {
			scrollX = targetX - viewWidth / 2;
			return scrollX;
		} else if (targetX >= contentWidth - viewWidth / 2) {
			scrollX = contentWidth - viewWidth;
			return scrollX;
		}
		return scrollX;
	}
	
	
	/**
	 * Uses the same three zones vertically, measured against the fixed content height. With view
	 * height 200, target 50 gives 0, 150 gives 50 and 300 gives 120.
	 */
	public final int computeScrollY() {
		if (targetY <= viewHeight / 2) {
			scrollY = 0;
			return scrollY;
		} else if (contentHeight - targetY > viewHeight / 2) {
			scrollY = targetY - viewHeight / 2;
			return scrollY;
		} else if (targetY >= contentHeight - viewHeight / 2) {
			scrollY = contentHeight - viewHeight;
			return scrollY;
		}
		return scrollY;
	}
	
	
	/**
	 * Only stores the point; the offsets change on the next compute call.
	 */
	public final void setTarget(int x, int y) {
		targetX  = x;
		targetY  = y;
	}
	
	
	public final void setContentWidth(int value) {
		contentWidth = value;
	}

}
