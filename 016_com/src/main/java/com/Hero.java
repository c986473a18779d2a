/*
 * Moves the player sprite over a tile map of 15-pixel tiles and resolves its collisions with solid
 * tiles, pushable boxes and bridges, all read from static GameScreen state. Jump only starts a
 * jump by setting jumpTimer and jumpDelay. Gravitation, which must run every tick, counts both
 * timers down. It lifts the hero gravityStep pixels per tick while jumpTimer is nonzero and
 * otherwise makes it fall by GameScreen.fallStep until it lands. goRight and goLeft push or stop
 * at boxes, snap against walls and pick the walking or pushing frame sequence, tracked in
 * iFlagStateSeq. Collision rectangles are narrowed for each test and set back to full size
 * afterwards.
 */
package com;

import com.rennolix.efw.game.EFSprite;

/**
 * Player sprite on a grid of 15-pixel tiles in GameScreen.tileMap. A tile is solid when it equals
 * any value in GameScreen.solidTiles. Gravitation must run every tick because it counts down both
 * jump timers.
 */
public class Hero extends EFSprite {

	/**
	 * Pixels moved per goRight or goLeft call, copied once from GameScreen.characterSpeed when the
	 * hero is created.
	 */
	public int iHeroSpeed = GameScreen.characterSpeed;

	/**
	 * Walking frame indices. nextFrame is called once per step, so each frame shows for four steps
	 * and the cycle repeats every 16 steps. The jump sequences below hold the same values.
	 */
	public int[] arrRightSequence = { 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2 };

	public int[] arrLeftSequence = { 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3, 5, 5,
			5, 5 };

	public int[] arrRightJumpSequence = { 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0,
			2, 2, 2, 2 };

	public int[] arrLeftJumpSequence = { 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3, 5,
			5, 5, 5 };

	/**
	 * Box-pushing frames, each held for three steps, in a 12-step cycle.
	 */
	public int[] arrRightMoveBox = { 6, 6, 6, 7, 7, 7, 6, 6, 6, 8, 8, 8 };

	public int[] arrLeftMoveBox = { 9, 9, 9, 10, 10, 10, 9, 9, 9, 11, 11, 11 };

	/**
	 * jumpTimer - переменная таймер, пока она > 0, то герой находится в
	 * состоянии прыжка
	 */
	private int jumpTimer;

	/**
	 * Cooldown after a takeoff, set to iJumpTimePeriod + 4 = 13 and decreased once per Gravitation
	 * call. Jump does nothing at all until it reaches 0 again.
	 */
	private int jumpDelay = 0;

	/**
	 * iJumpTimePeriod - переменная контролирующая продолжительность прыжка
	 */
	public int iJumpTimePeriod = 9;

	/**
	 * gravityStep - шаг подъёма героя за тик во время прыжка
	 */
	private int gravityStep = 5;

	/**
	 * iFlagStateSeq - флаг состояния последовательности
	 */
	public int iFlagStateSeq;

	/**
	 * Values stored in iFlagStateSeq. goRight, goLeft and Jump compare against them so that
	 * setFrameSequence is called only when the kind of movement changes.
	 */
	public int iRight = 1;

	public int iLeft = 2;

	public int iJumpRight = 3;

	public int iJumpLeft = 4;

	public int iMoveRightBox = 5;

	public int iMoveLeftBox = 6;

	public int iLmLayerX;

	public int iLmLayerY;

	/**
	 * Set on takeoff and cleared whenever Gravitation lands the hero. Man reads it to allow a
	 * longer fall after a jump.
	 */
	public boolean bJump = false;

	/**
	 * True while a push sequence is installed, so the push frames are set once per push and not
	 * again on every step.
	 */
	private boolean movingBox;

	/**
	 * Counts Gravitation ticks spent in the falling branch. Only Man resets it, on a landing that
	 * is short enough to survive.
	 */
	public int iTimeFal;

	public Hero(String path, int rFrameWidth, int rFrameHeight) {
		super(path, rFrameWidth, rFrameHeight);
		sleep = 0;
		jumpTimer = 0;
		movingBox = false;
	}

	public int sleep;

	/**
	 * Starts a jump when the hero stands on a solid tile, a box top or a closed bridge, and no
	 * jump is already running. The start sets jumpTimer to 9 and jumpDelay to 13. Whether or not a
	 * jump starts, the frame sequence is switched to the jump variant and advanced one frame,
	 * unless a box is overhead.
	 */
	public void Jump() {
		if (jumpDelay == 0) {
			int iHeroLeftX = getX();
			int iHeroLeftY = getY();
			int iHeroRightX = getX() + getWidth();
			// The full rise is 9 × 5 = 45 pixels, so takeoff from a tile is only allowed when y ≥
			// 45.
			if (iHeroLeftY >= iJumpTimePeriod * gravityStep) {

				for (int i = 0; i < GameScreen.solidTiles.length; i++) {

					// Gravitation lands the hero on a tile at some multiple of 15 plus fallSpeed,
					// so y − fallSpeed being divisible by 15 means the hero is standing. The row
					// under the feet is then checked below both the left and the right edge.
					if (((iHeroLeftY - GameScreen.fallSpeed) % 15) == 0) {
						if ((GameScreen.tileMap[(iHeroLeftY
								- GameScreen.fallSpeed + getHeight())
								/ 15][iHeroLeftX / 15] == GameScreen.solidTiles[i] || GameScreen.tileMap[(iHeroLeftY
								- GameScreen.fallSpeed + getHeight())
								/ 15][iHeroRightX / 15] == GameScreen.solidTiles[i])
								&& jumpTimer == 0) {

							jumpTimer = iJumpTimePeriod;
							bJump = true;
							jumpDelay = iJumpTimePeriod + 4;
						}
					}

				}

			}

			// для блока

			for (int i = 0; i < GameScreen.boxes.size(); i++) {
				Box box = (Box) GameScreen.boxes.elementAt(i);
				// The hero's 5-pixel head strip, inset 2 pixels per side, is tested against most
				// of the box. A box overlapping the head cancels the whole call, including the
				// animation, and leaves the hero's rectangle narrowed.
				defineCollisionRectangle(2, 0, getWidth() - 4, 5);
				box.defineCollisionRectangle(3, 0, 24, 30);

				if (collidesWith(box, false)) {
					return;
				}
				// Next the box's 5-pixel top strip is tested against the hero's bottom 5-pixel
				// strip. A hit means the hero is standing on the box, so a jump may start.
				box.defineCollisionRectangle(3, 0, 24, 5);

				defineCollisionRectangle(2, getHeight() - 5, getWidth() - 4, 5);

				if ((box.collidesWith(this, false)) && jumpTimer == 0) {
					jumpTimer = iJumpTimePeriod;
					bJump = true;

					jumpDelay = iJumpTimePeriod + 4;
				}
				// Full rectangles are restored before the next box, because goRight, goLeft and
				// Gravitation test with their own shapes.
				defineCollisionRectangle(0, 0, getWidth(), getHeight());
				box.defineCollisionRectangle(0, 0, 30, 30);
			}

			// для мостов
			if (!GameScreen.bridges.isEmpty()) {
				for (int i = 0; i < GameScreen.bridges.size(); i++) {

					Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);
					// A bridge counts as ground only while its bOn flag is false.
					if (bridge.sprBridge.collidesWith(this, true)
							&& bridge.bOn == false) {
						if (jumpTimer == 0) {
							jumpTimer = iJumpTimePeriod;
							bJump = true;

							jumpDelay = iJumpTimePeriod + 4;
						}
					}
				}
			}
			// Only the walking states change to a jump state. A hero already in a jump or push
			// state keeps its current sequence.
			if (iFlagStateSeq == iRight) {
				setFrameSequence(arrRightJumpSequence);
				iFlagStateSeq = iJumpRight;
			}
			if (iFlagStateSeq == iLeft) {
				setFrameSequence(arrLeftJumpSequence);
				iFlagStateSeq = iJumpLeft;
			}

			nextFrame();
		}

	}

	/**
	 * Boxes are handled first, then walls, then the actual step. An early return leaves the hero
	 * where it is without advancing its animation.
	 */
	public void goRight() {
		boolean bRightBox = false;
		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {
				Box box = (Box) GameScreen.boxes.elementAt(i);
				box.defineCollisionRectangle(0, 0, 30, 30);

				defineCollisionRectangle(0, 0, getWidth(), getHeight());
				// The hero pushes when it overlaps the box, its feet are more than 5 pixels below
				// the box top (so it is beside the box, not on it), and its right edge is left of
				// the box's right edge.
				if (box.collidesWith(this, false)
						&& getY() + getHeight() - 5 > box.getY()
						&& getX() + getWidth() < box.getX() + box.getWidth()) {

					box.goRight();

					bRightBox = true;
				}

				// A box that cannot move blocks the hero when the hero is beside it and left of
				// it. The hero then neither turns nor steps.
				if (box.collidesWith(this, false) && (box.bCanMove == false)
						&& getY() + getHeight() - 5 > box.getY()
						&& getX() < box.getX()) {
					return;
				}
			}

			// Several boxes may be pushed in one call. The push sequence is installed once per
			// push run, and the walking sequence is set back only when the state was not already
			// iRight.
			if (bRightBox) {
				if (movingBox == false) {
					iFlagStateSeq = iMoveRightBox;
					setFrameSequence(arrRightMoveBox);
					movingBox = true;

				}

			} else {
				if (movingBox == true) {
					movingBox = false;

				}
				if (iFlagStateSeq == iRight)
					;
				else {
					iFlagStateSeq = iRight;

					setFrameSequence(arrRightSequence);

				}
			}

		} else {
			if (iFlagStateSeq == iRight)
				;
			else {
				setFrameSequence(arrRightSequence);
				iFlagStateSeq = iRight;

			}
		}

		// Герой не должен выходить за границы лэвела

		int iHeroRightX = getX() + getWidth();

		// Steps only while x < levelWidth − width − speed, so the right edge stays inside the
		// level. For example, with width 20, speed 3 and levelWidth 450, the hero moves only while
		// x < 427.
		if (getX() < GameScreen.levelWidth - getWidth() - iHeroSpeed) {

			for (int i = 0; i < GameScreen.solidTiles.length; i++) {

				// Checks the tile one speed step past the right edge, in the row just above the
				// row at y + height. On a solid tile the right edge snaps to one pixel before it.
				// For example, right edge 58 and speed 3 give column 61/15 = 4, which starts at
				// 60, so x becomes 59 − width.
				if (GameScreen.tileMap[(getY() + getHeight())
						/ 15 - 1][((iHeroRightX + iHeroSpeed)
						/ 15)] == GameScreen.solidTiles[i]) {

					setPosition(
							(iHeroRightX + iHeroSpeed)
									/ 15
									* 15 - 1 - getWidth(),
							getY());
					return;
				}
			}
			nextFrame();
			move(iHeroSpeed, 0);

		}

	}

	/**
	 * Mirror of goRight, but the wall check below runs without a level-width guard, and the step
	 * is taken only while x stays positive.
	 */
	public void goLeft() {
		boolean bMoveLeftBox = false;
		if (!GameScreen.boxes.isEmpty()) {
			for (int i = 0; i < GameScreen.boxes.size(); i++) {
				Box box = (Box) GameScreen.boxes.elementAt(i);
				box.defineCollisionRectangle(0, 0, 30, 30);

				defineCollisionRectangle(0, 0, getWidth(), getHeight());
				// The hero pushes left when it overlaps the box from the side and its right edge
				// is beyond the box's right edge.
				if (box.collidesWith(this, false)
						&& getY() + getHeight() - 5 > box.getY()
						&& getX() + getWidth() > box.getX() + box.getWidth()) {

					box.goLeft();

					bMoveLeftBox = true;

				}

				// An immovable box blocks leftward motion when the hero's centre is right of the
				// box's centre.
				if (box.collidesWith(this, false) && (box.bCanMove == false)
						&& getY() + getHeight() - 5 > box.getY()
						&& getX() + getWidth() / 2 > box.getX() + box.getWidth()
								/ 2) {

					return;
				}
			}
			if (bMoveLeftBox) {
				if (movingBox == false) {
					iFlagStateSeq = iMoveLeftBox;
					setFrameSequence(arrLeftMoveBox);
					movingBox = true;

				}
			} else {
				if (movingBox == true) {
					movingBox = false;

				}
				if (iFlagStateSeq == iLeft)
					;
				else {
					iFlagStateSeq = iLeft;

					setFrameSequence(arrLeftSequence);

				}
			}

		} else {
			if (iFlagStateSeq == iLeft)
				;
			else {
				iFlagStateSeq = iLeft;

				setFrameSequence(arrLeftSequence);

			}
		}

		int iHeroLeftX = getX();

		for (int i = 0; i < GameScreen.solidTiles.length; i++) {

			if ((GameScreen.tileMap[(getY() + getHeight()) / 15 - 1][(iHeroLeftX - iHeroSpeed)
					/ 15] == GameScreen.solidTiles[i])) {

				// Snaps to one pixel right of the solid tile. For example, x 47 and speed 3 give
				// column 44/15 = 2, which spans 30 to 44, so x becomes 2 × 15 + 15 + 1 = 46.
				setPosition((iHeroLeftX - iHeroSpeed) / 15
						* 15 + 15 + 1,
						getY());
				return;
			}
		}
		nextFrame();
		// Requires x > speed, so after the move x is at least 1.
		if (getX() > iHeroSpeed) {
			move(-iHeroSpeed, 0);
		}
	}

	/**
	 * Applies one tick of vertical motion. Rising ticks decrease jumpTimer once, either at a
	 * blocked ceiling or at the end, so a free jump lasts 9 ticks and rises 45 pixels. Landing or
	 * hitting a bridge or box from below sets the timer to 0.
	 */
	public void Gravitation() {

		// Counts down on every call, rising or falling, so the takeoff cooldown runs in real
		// ticks.
		if (jumpDelay > 0)
			jumpDelay--;

		if (jumpTimer != 0) {
			int iHeroLeftX = getX();
			int iHeroRightX = getX() + getWidth();
			int iHeroMidlX = getX() + (getWidth() / 2);
			int iHeroTopY = getY();

			/***********************************************************************
			 * jump
			 **********************************************************************/

			for (int i = 0; i < GameScreen.solidTiles.length; i++) {

				// Looks gravityStep pixels above the head at the left edge, the middle and the
				// right edge. Under a solid tile the hero stays put while the timer runs out.
				if ((GameScreen.tileMap[(iHeroTopY - gravityStep)
						/ 15][(iHeroLeftX)
						/ 15] == GameScreen.solidTiles[i])
						|| (GameScreen.tileMap[(iHeroTopY - gravityStep)
								/ 15][iHeroMidlX
								/ 15] == GameScreen.solidTiles[i])
						|| (GameScreen.tileMap[(iHeroTopY - gravityStep)
								/ 15][iHeroRightX
								/ 15] == GameScreen.solidTiles[i])) {

					if (jumpTimer > 0)
						jumpTimer--;

					return;
				}
			}

			if (!GameScreen.bridges.isEmpty()) {

				for (int i = 0; i < GameScreen.bridges.size(); i++) {

					Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);
					// The top tenth of the hero is tested against a closed bridge. A hit pushes
					// the hero down one step and ends the jump.
					defineCollisionRectangle(0, 0, getWidth(), getHeight() / 10);
					if (bridge.sprBridge.collidesWith(this, true)
							&& bridge.bOn == false) {
						defineCollisionRectangle(0, 0, getWidth(), getHeight());
						move(0, gravityStep);
						jumpTimer = 0;
						return;
					}
					defineCollisionRectangle(0, 0, getWidth(), getHeight());
				}
			}
			if (!GameScreen.boxes.isEmpty()) {
				for (int i = 0; i < GameScreen.boxes.size(); i++) {
					Box box = (Box) GameScreen.boxes.elementAt(i);
					// The hero's head strip is tested against the lower half of the box. The hero
					// is placed at the box bottom only if it would still fit above levelHeight,
					// and the jump ends either way.
					defineCollisionRectangle(2, 0, getWidth() - 4,
							getHeight() / 10);
					box.defineCollisionRectangle(3, 15, 24, 15);

					if (collidesWith(box, false)) {
						if (box.getY() + box.getHeight() + getHeight() < GameScreen.levelHeight)
							setPosition(getX(), box.getY() + box.getHeight());

						jumpTimer = 0;
						defineCollisionRectangle(0, 0, getWidth(), getHeight());
						box.defineCollisionRectangle(0, 0, 30, 30);
						return;
					}

					defineCollisionRectangle(0, 0, getWidth(), getHeight());
					box.defineCollisionRectangle(0, 0, 30, 30);
				}
			}
			// Negative y is upward, so this is the rise of one tick.
			move(0, -gravityStep);

		} else {
			// Fall branch. iTimeFal grows on every tick here, including ticks that end in a
			// landing.
			iTimeFal++;
			/***********************************************************************
			 * fall
			 **********************************************************************/

			for (int i = 0; i < GameScreen.solidTiles.length; i++) {
				// Looks fallStep ahead below the feet, inset 2 pixels on the left and 4 on the
				// right.
				if (GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
						/ 15][(getX() + 2)
						/ 15] == GameScreen.solidTiles[i]
						|| GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
								/ 15][(getX() - 4 + getWidth())
								/ 15] == GameScreen.solidTiles[i]) {

					// Landing on a tile rounds the top down to a tile boundary plus fallSpeed. For
					// example, if y + fallStep is 93, then y becomes 90 + fallSpeed, which is the
					// alignment that Jump checks for.
					setPosition(getX(), ((getY() + GameScreen.fallStep))
							/ 15 * 15 + GameScreen.fallSpeed);
					bJump = false;
					return;

				}
			}

			/**** для блока ************/
			if (!GameScreen.boxes.isEmpty()) {
				for (int i = 0; i < GameScreen.boxes.size(); i++) {

					Box box = (Box) GameScreen.boxes.elementAt(i);
					// The box's top strip, inset 5 pixels per side, is tested against the hero's
					// bottom 5 pixels. A hit places the hero so that its feet overlap the box top
					// by one pixel.
					box.defineCollisionRectangle(5, 0, box.getWidth() - 10, 5);
					defineCollisionRectangle(0, getHeight() - 5, getWidth(), 5);

					if (box.collidesWith(this, false)) {
						setPosition(getX(), box.getY() - getHeight() + 1);
						defineCollisionRectangle(0, 0, getWidth(), getHeight());
						box.defineCollisionRectangle(0, 0, box.getWidth(), box.getHeight());
						bJump = false;
						return;

					}

					box.defineCollisionRectangle(0, 0, box.getWidth(), box
							.getWidth());
				}
				defineCollisionRectangle(0, 0, getWidth(), getHeight());
			}
			/**** для блока ************/
			/**** для мостов ***********/
			if (!GameScreen.bridges.isEmpty()) {
				for (int i = 0; i < GameScreen.bridges.size(); i++) {

					Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);
					// The hero's lower half is tested against an open-flag-false bridge. A hit
					// places the feet one pixel into the bridge at getiBridgeY.
					defineCollisionRectangle(0, getHeight() / 2, getWidth(),
							getHeight() / 2);
					if (bridge.sprBridge.collidesWith(this, true)
							&& bridge.bOn == false) {
						setPosition(getX(), bridge.getiBridgeY() - getHeight()
								+ 1);
						defineCollisionRectangle(0, 0, getWidth(), getHeight());
						bJump = false;
						return;
					}
				}
				defineCollisionRectangle(0, 0, getWidth(), getHeight());
			}
			/**** для мостов ***********/

			if (getY() < GameScreen.levelHeight - getHeight()) {

				// Falls freely only while above the level bottom, and advances the animation while
				// falling.
				move(0, GameScreen.fallStep);

				nextFrame();

			}

			// Clamps an overshoot so the hero rests exactly on the bottom edge of the level.
			if (getY() > GameScreen.levelHeight - getHeight()) {

				setPosition(getX(), GameScreen.levelHeight - getHeight());

			}

		}

		// Only the unblocked rising path reaches this point with a nonzero timer.
		if (jumpTimer > 0)
			jumpTimer--;

	}

	/**
	 * Stores any state value, but installs a sequence only for iRight and iLeft.
	 */
	public void setiFlagStateSeq(int iFlagStateSeq) {
		this.iFlagStateSeq = iFlagStateSeq;
		if (iFlagStateSeq == iRight)
			setFrameSequence(arrRightSequence);
		if (iFlagStateSeq == iLeft)
			setFrameSequence(arrLeftSequence);
	}
}
