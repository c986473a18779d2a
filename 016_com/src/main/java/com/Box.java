/*
 * Pushable box that moves sideways through goRight or goLeft and falls through Gravitation,
 * reading the tile map, box list, bridges and both characters from GameScreen's static fields.
 * Each method checks blockers in turn and returns at the first one, recording the result in
 * bCanMove. Collision rectangles of this box, other boxes and man are narrowed for single probes
 * and then restored to full size. Tile lookups divide pixel coordinates by 15 to index tileMap by
 * row, then column.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class Box extends EFSprite {

	/**
	 * bMovengDown is true only after a Gravitation call in which the box actually moved down one
	 * fallStep.
	 */
	public boolean bMovengDown = false,
		bCanMove = true;

	public Box(String resourceName, int frameWidth, int frameHeight) {
		super(resourceName, frameWidth, frameHeight);
	}

	public void goRight() {

		// Blocks the push when the box overlaps both characters while they do not overlap each
		// other.
		if ((!GameScreen.man.collidesWith(GameScreen.ghost, false))
				&& (this.collidesWith(GameScreen.man, false) && (this.collidesWith(GameScreen.ghost, false)))) {
			bCanMove = false;
			return;
		}

		if (this.collidesWith(GameScreen.potion, false)) {
			bCanMove = false;
			return;
		}

		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {

				// Get Box Sprite
				Box tempBox = (Box) GameScreen.boxes.elementAt(i);
				if (tempBox != this) {
					// Drops the bottom 10 pixels of this box's rectangle so that a box touching it
					// only from below does not block the push; the full rectangle is restored on
					// both branches.
					this.defineCollisionRectangle(0, 0, GameScreen.boxSize,
							GameScreen.boxSize - 10);
					if (tempBox.collidesWith(this, false)) {
						bCanMove = false;
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
						return;
					} else {
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
					}
				}
			}
		}

		if (this.getX() < GameScreen.levelWidth - this.getWidth()
				- GameScreen.characterSpeed) {

			for (int i = 0; i < GameScreen.solidTiles.length; i++) {
				// Reads the tile in the box's bottom pixel row just past its right edge after one
				// step. For example, y=30, height=30, x=40, width=30 and speed 5 give row
				// 60/15-1=3 and column 75/15=5.
				if (GameScreen.tileMap[(this.getY() + this.getHeight())
						/ 15 - 1][(this.getX()
						+ this.getWidth() + GameScreen.characterSpeed)
						/ 15] == GameScreen.solidTiles[i]) {

					// Puts the box flush against the tile: with the numbers above, 75/15*15-1-30
					// gives x=44, so the right edge ends at pixel 74, just before column 5 starts
					// at 75.
					this.setPosition(
							(this.getX() + this.getWidth()
									+ GameScreen.characterSpeed)
									/ 15
									* 15 - 1 - this.getWidth(),
							this.getY());
					bCanMove = false;
					return;
				}
			}
			this.move(GameScreen.characterSpeed, 0);
			bCanMove = true;
		} else
			bCanMove = false;
	}

	public void goLeft() {

		// Same test as in goRight, but here the checks against the characters are pixel-level.
		if ((!GameScreen.man.collidesWith(GameScreen.ghost, false))
				&& (this.collidesWith(GameScreen.man, true) && (this
						.collidesWith(GameScreen.ghost, true)))) {
			bCanMove = false;
			return;
		}

		if (this.collidesWith(GameScreen.potion, false)) {
			bCanMove = false;
			return;
		}

		if (GameScreen.boxes.size() != 0) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {

				Box tempBox = (Box) GameScreen.boxes.elementAt(i);
				if (tempBox != this) {
					this.defineCollisionRectangle(0, 0, GameScreen.boxSize,
							GameScreen.boxSize - 10);
					if (tempBox.collidesWith(this, false)) {
						bCanMove = false;
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
						return;
					} else {
						bCanMove = true;
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
					}
				}
			}
		}

		// Reads the tile one step to the left in the bottom row; a hit blocks the push but, unlike
		// goRight, does not move the box flush against the tile.
		for (int i = 0; i < GameScreen.solidTiles.length; i++) {
			if (GameScreen.tileMap[(this.getY() + this.getHeight())
					/ 15 - 1][(this.getX() - GameScreen.characterSpeed)
					/ 15] == GameScreen.solidTiles[i]) {
				bCanMove = false;
				return;
			} else
				bCanMove = true;
		}

		if (this.getX() > GameScreen.characterSpeed) {
			bCanMove = true;
			this.move(-GameScreen.characterSpeed, 0);
		} else
			bCanMove = false;
	}

	public void Gravitation() {

		bMovengDown = false;

		if ((this.collidesWith(GameScreen.man, false) && this.collidesWith(
				GameScreen.ghost, false))
				&& !GameScreen.man.collidesWith(GameScreen.ghost, false)) {
			bCanMove = false;
			return;
		}

		for (int i = 0; i < GameScreen.solidTiles.length; i++) {
			// Probes 2 px inside both bottom corners, one fallStep below the box.
			if (GameScreen.tileMap[(this.getY() + GameScreen.fallStep + this
					.getHeight())
					/ 15][(this.getX() + 2)
					/ 15] == GameScreen.solidTiles[i]
					|| GameScreen.tileMap[(this.getY() + GameScreen.fallStep + this
							.getHeight())
							/ 15][(this.getX()
							+ this.getWidth() - 2)
							/ 15] == GameScreen.solidTiles[i]) {

				// Rounds y+fallStep down to a tile boundary and adds fallSpeed. For example, y=40
				// and fallStep=5 give 45 + fallSpeed.
				this.setPosition(this.getX(), (this.getY()
						+ GameScreen.fallStep)
						/ 15
						* 15
						+ GameScreen.fallSpeed);
				return;
			}
		}

		// Compares a 5-pixel strip at this box's bottom, inset 2 pixels per side, with the top
		// 5-pixel strip of each other box. On overlap the box lands one pixel into the other box;
		// for example, tempBox.y=90 and height 30 give y=61.
		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {

				Box tempBox = (Box) GameScreen.boxes.elementAt(i);
				if (tempBox != this) {
					this.defineCollisionRectangle(2, GameScreen.boxSize - 5,
							GameScreen.boxSize - 4, 5);
					tempBox.defineCollisionRectangle(0, 0,
							GameScreen.boxSize, 5);

					if (tempBox.collidesWith(this, false)) {
						this.setPosition(this.getX(), tempBox.getY()
								- this.getHeight() + 1);
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
						tempBox.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
						return;
					} else {
						this.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
						tempBox.defineCollisionRectangle(0, 0,
								GameScreen.boxSize, GameScreen.boxSize);
					}
				}
			}
		}

		// Only a bridge whose bOn is false holds the box, tested against the box's lower half; the
		// landing height from getiBridgeY also leaves a one-pixel overlap.
		if (!GameScreen.bridges.isEmpty()) {
			for (int i = 0; i < GameScreen.bridges.size(); i++) {

				Bridge tempBridge = (Bridge) GameScreen.bridges.elementAt(i);

				this.defineCollisionRectangle(0, this.getHeight() / 2, this
						.getWidth(), this.getHeight() / 2);

				if (tempBridge.sprBridge.collidesWith(this, false)
						&& !tempBridge.bOn) {
					this.setPosition(this.getX(), tempBridge.getiBridgeY()
							- this.getHeight() + 1);
					this.defineCollisionRectangle(0, 0, this.getWidth(), this
							.getHeight());

					return;
				}
			}

			this.defineCollisionRectangle(0, 0, this.getWidth(), this
					.getHeight());

		}

		// Falls one fallStep, then clamps to the level floor.
		if (this.getY() < GameScreen.levelHeight - this.getHeight()) {
			this.move(0, GameScreen.fallStep);
			bMovengDown = true;
		}

		if (this.getY() > GameScreen.levelHeight - this.getHeight()) {
			this.setPosition(this.getX(), GameScreen.levelHeight
					- this.getHeight());
		}

		// Narrows man's rectangle to its top 10 pixels, inset 5 per side, so only contact with the
		// top of man sets activeCharacter to 2 and heroDead; the rectangle is restored afterwards.
		GameScreen.man.defineCollisionRectangle(5, 0, GameScreen.man
				.getWidth() - 10, 10);

		if (this.collidesWith(GameScreen.man, true)) {
			GameScreen.activeCharacter = 2;
			GameScreen.heroDead = true;
		}

		GameScreen.man.defineCollisionRectangle(0, 0, GameScreen.man
				.getWidth(), GameScreen.man.getHeight());
	}

}
