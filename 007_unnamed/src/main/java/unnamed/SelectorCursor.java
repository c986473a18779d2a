/*
 * A 20x20 sprite cursor moved in 20-pixel steps inside a bounded area. Each manual move first
 * refreshes the edge flags from the current position and turns a blocked move into a zero move.
 * advanceDown drops the cursor while it is active and unlocks it at the bottom bound. liftUp,
 * allowed only when the cursor is unlocked, raises it and relocks it.
 */
package unnamed;

public final class SelectorCursor extends Sprite {

	
	private int stepX, stepY, boundWidth, boundHeight , currentX, currentY;
	private boolean canMoveLeft   = true,
	                canMoveRight  = true,
	                canMoveUp     = true,
	                canMoveDown   = true,
	                locked        = true,
	                canStepLeft   = true,
	                canStepRight  = true,
	                active;
	
	public  SelectorCursor(int boundWidth, int boundHeight) {
		super("/img/selector.png", 20, 20);
		this.boundWidth = boundWidth;
		this.boundHeight = boundHeight;
		
		stepX =  20;
		stepY =  20;
		active = true;
	}
		
	private void updateCoordinates() {
		currentX = this.getX();
		currentY = this.getY();
	}
	
	
	public final void moveLeft() {
		updateBounds();
		if (canMoveLeft) {
			move(-stepY, 0);
		} else {
			move(0, 0);
		}
	}
	
	
	public final void moveRight() {
		updateBounds();
		if (canMoveRight) {
			move(stepY, 0);
		} else {
			move(0, 0);
		}
	}
	
	
	public final void moveUp() {
		updateBounds();
		if (canMoveUp) {
			move(0, -stepY);
		} else {
			move(0, 0);
		}
	}
	
	
	public final void moveDown() {
		updateBounds();
		if (canMoveDown) {
			move(0, stepY);
		} else {
			move(0, 0);
		}
	}
	
	
	/**
	 * Both checks use the position read before the move, so the unlock happens on the call after
	 * the cursor reaches boundHeight. A cursor that lands past boundHeight is neither moved nor
	 * unlocked.
	 */
	public final void advanceDown(int boardWidth) {
		if (active) {
			updateCoordinates();
			if (currentY < boundHeight) {
				move(0, boardWidth);
			}
			if (currentY == boundHeight) {
				locked = false;
			}
		}
	}
	
	
	/**
	 * Clearing active stops advanceDown, and unlocking lets liftUp run next.
	 */
	public final void placeAt(int x, int y) {
		active = false;
		locked = false;
		this.setPosition(x, y);
	}
	
	
	public final void stop() {
		active = false;
		locked = false;
	}
	
	
	/**
	 * Reactivates the cursor so that advanceDown resumes after a horizontal step.
	 */
	public final void stepLeft() {
		updateBounds();
		if (canStepLeft) {
			move(-stepX, 0);
			active = true;
		} else {
			move(0, 0);
		}
	}
	
	
	public final void stepRight() {
		updateBounds();
		if (canStepRight) {
			move(stepX, 0);
			active = true;
		} else {
			move(0, 0);
		}
	}
	
	
	public final void liftUp(int boardHeight) {
		if (!locked) {
			move(0, -boardHeight);
			locked = true;
			active = true;
		}
	}
	

	
	/**
	 * The right limit is boundWidth - 20 to keep the 20-pixel sprite inside: a bound of 240 allows
	 * rightward moves only while x is below 220. Downward moves are allowed while y is below
	 * boundHeight.
	 */
	private void updateBounds() {
		updateCoordinates();
		
		if (currentX > 0) {
			canMoveLeft  = true;
			canStepLeft  = true;
		} else {
			canMoveLeft  = false;
			canStepLeft  = false;
		}
		if (currentX < boundWidth - 20) {
			canMoveRight  = true;
			canStepRight  = true;
		} else {
			canMoveRight  = false;
			canStepRight  = false;
		}
		
		if (currentY > 0) {
			canMoveUp = true;
		} else {
			canMoveUp = false;
		}
		

		if (currentY < boundHeight) {
			canMoveDown = true;
		} else {
			canMoveDown = false;
		}
	}
	
	
	/**
	 * Unlike the field defaults, this leaves step moves disabled and the cursor inactive and
	 * unlocked. The next stepLeft or stepRight calls updateBounds, which re-enables them from the
	 * position.
	 */
	public final void reset() {
		
		canMoveLeft   = true;
        canMoveRight  = true;
        canMoveUp     = true;
        canMoveDown   = true;
        locked        = false;
        canStepLeft   = false;
        canStepRight  = false;
        active        = false;
	}
	
	public final void deactivate(boolean state) {
		this.active = false;
	}

}
