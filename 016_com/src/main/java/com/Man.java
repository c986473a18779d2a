/*
 * Adds death checks after Hero's gravity on each tick. A deadly tile under the centre of the feet
 * kills the hero. So does landing on a tile, a box top that is not moving down, or a closed bridge
 * after iTimeFal ≥ 17 falling ticks, or ≥ 34 when bJump shows the fall began with a jump. Death
 * sets GameScreen.activeCharacter to 2 and GameScreen.heroDead. A landing below the limit resets
 * iTimeFal to 0.
 */
package com;

/**
 * Hero with fall damage. It dies on a GameScreen.deadlyTiles tile or when landing after too long a fall.
 */
public class Man extends Hero {

	/**
	 * Falling-tick limit. A jump doubles it to 34, because the fall after a jump counts the
	 * descent from its peak.
	 */
	public int iMaxTimeFall = 17;

	public Man(String rPathName, int rFrameWidth, int rFrameHeight) {
		super(rPathName, rFrameWidth, rFrameHeight);
		iTimeFal = 0;
	}


	public void Gravitation() {

		super.Gravitation();

		for (int k = 0; k < GameScreen.deadlyTiles.length; k++) {
			// Samples the tile at the bottom of the feet, below the horizontal centre.
			if (GameScreen.tileMap[(getY() + this.getHeight())
					/ 15][(getX() + this.getWidth() / 2)
					/ 15] == GameScreen.deadlyTiles[k]) {
				GameScreen.activeCharacter = 2;
				GameScreen.heroDead = true;
			}
		}

		for (int i = 0; i < GameScreen.solidTiles.length; i++) {

			// Uses the same 2-pixel left and 4-pixel right insets as Hero's fall check, at the row
			// containing y + height.
			if (GameScreen.tileMap[(getY() + getHeight())
					/ 15][(getX() + 2) / 15] == GameScreen.solidTiles[i]
					|| (GameScreen.tileMap[(getY() + getHeight()) / 15][(getX()
							+ getWidth() - 4)
							/ 15] == GameScreen.solidTiles[i])) {

				if (bJump == false) {
					if (iTimeFal >= iMaxTimeFall) {
						GameScreen.activeCharacter = 2;
						GameScreen.heroDead = true;
					} else {
						iTimeFal = 0;
					}
				}

				if (bJump == true) {
					if (iTimeFal >= iMaxTimeFall + iMaxTimeFall) {
						GameScreen.activeCharacter = 2;
						GameScreen.heroDead = true;
					} else {
						iTimeFal = 0;
					}
				}

			}
		}

		/**** для блока ************/
		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {

				Box box = (Box) GameScreen.boxes.elementAt(i);

				box.defineCollisionRectangle(5, 0, box.getWidth() - 10, 5);
				this.defineCollisionRectangle(0, this.getHeight() / 2, this
						.getWidth(), this.getHeight() / 2);

				// A box sinking downward does not count as a landing. The hero is aligned to its
				// top both before and after the fall check.
				if (box.collidesWith(this, false) && (box.bMovengDown == false)) {
					setPosition(getX(), box.getY() - getHeight() + 1);

					if (bJump == false) {
						if (iTimeFal >= iMaxTimeFall) {
							GameScreen.activeCharacter = 2;
							GameScreen.heroDead = true;
						} else {
							iTimeFal = 0;
						}
					}

					if (bJump == true) {
						if (iTimeFal >= iMaxTimeFall + iMaxTimeFall) {
							GameScreen.activeCharacter = 2;
							GameScreen.heroDead = true;
						} else {
							iTimeFal = 0;
						}
					}
					setPosition(getX(), box.getY() - getHeight() + 1);

					}
				
				this.defineCollisionRectangle(0, 0, this.getWidth(), this
						.getHeight());
				box.defineCollisionRectangle(0, 0, box.getWidth(), box
						.getHeight());
			}
		}

		/**** для моста ************/
		if (!GameScreen.bridges.isEmpty()) {

			// The hero's lower half is used for every bridge, and the full rectangle is restored
			// after the loop.
			this.defineCollisionRectangle(0, this.getHeight() / 2, this
					.getWidth(), this.getHeight() / 2);
			for (int i = 0; i < GameScreen.bridges.size(); i++) {

				Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);

				if ((bridge.sprBridge.collidesWith(this, true)) && (bridge.bOn == false)) {

					setPosition(getX(), bridge.getiBridgeY() - getHeight() + 1);
					if (bJump == false) {
						if (iTimeFal >= iMaxTimeFall) {
							GameScreen.activeCharacter = 2;
							GameScreen.heroDead = true;
						} else {
							iTimeFal = 0;
						}
					}

					if (bJump == true) {
						if (iTimeFal >= iMaxTimeFall + iMaxTimeFall) {
							GameScreen.activeCharacter = 2;
							GameScreen.heroDead = true;
						} else {
							iTimeFal = 0;
						}
					}

				}

			}
			this.defineCollisionRectangle(0, 0, this.getWidth(), this
					.getHeight());
		}

	}
}
