/*
 * Moves the cursor by cursorSpeed inside the level. Up and left clamp to y=5 and x=0 when a full
 * step would go past the edge, while down and right skip the step when less than cursorSpeed
 * pixels of room remain.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class Cursor extends EFSprite {

	public Cursor(String resourceName, int frameWidth, int frameHeight) {
		super(resourceName, frameWidth, frameHeight);
	}

	public void goUp() {

		if (this.getY() > GameScreen.cursorSpeed)
			this.move(0, -GameScreen.cursorSpeed);
		else
			this.setPosition(this.getX(), 5);
	}

	public void goDown() {
		if (this.getY() + this.getHeight() < GameScreen.levelHeight
				- (GameScreen.cursorSpeed)) {
			this.move(0, GameScreen.cursorSpeed);
		}
	}

	public void goLeft() {
		if (this.getX() > GameScreen.cursorSpeed)
			this.move(-GameScreen.cursorSpeed, 0);
		else
			this.setPosition(0, this.getY());
	}

	public void goRight() {
		if (this.getX() + this.getWidth() < GameScreen.levelWidth
				- (GameScreen.cursorSpeed))
			this.move(GameScreen.cursorSpeed, 0);
	}

}
