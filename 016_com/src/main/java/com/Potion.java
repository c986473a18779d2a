package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.LevelHolder;

/**
 * Falls onto tiles, boxes and bridges. When the man touches it, the level score is saved, and 40
 * ticks later bLevelCompleet is set.
 */
public class Potion extends EFSprite {
	public boolean bLevelCompleet = false;
	private boolean potionTaken = false;
	/**
	 * Each frame is held for three ticks, going 0 to 3 and back down to 1, so the 18-entry loop
	 * has no jump when it wraps.
	 */
	private int[] idleFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3,
			2, 2, 2, 1, 1, 1 };
	private int[] takenFrames = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
			2, 2, 2 };
	/**
	 * Starts at 14, so the effect sprite advances 14 times, from the first entry of takenFrames to
	 * the last, and then holds there.
	 */
	private int takenFrameIndex = takenFrames.length - 1;
	/**
	 * The counter keeps going below zero after reaching 0, so bLevelCompleet is set on one tick
	 * only.
	 */
	private int doneDelay = 40;
	EFSprite effectSprite;

	public Potion(String path, int width, int height) {

		super(path, width, height);
		setFrameSequence(idleFrames);

	}

	public void Gravitation() {
		// makes the potion fall (gravitation)

		// Man is falling, jumping or walking onto a platform
		if (GameScreen.man.iMaxTimeFall > GameScreen.man.iTimeFal
				&& GameScreen.man.iTimeFal < GameScreen.man.iMaxTimeFall
						- (GameScreen.potion.getHeight() / GameScreen.fallStep)) {
			// Collision with the potion: calculate points and move on to the next level
			if (GameScreen.man.collidesWith(this, true)) {
				// Calculation of scores and save
				if (GameScreen.tickCounter <= 950) {
					// The score is (1000 - tickCounter) * level, kept only if it beats the stored
					// one. For example, level 3 at tick 400 gives 600 * 3 = 1800. Past tick 950, a
					// floor of 50 * level is used instead.
					if (GameScreen.loadScore(LevelHolder.getInstance().getCurrentLevel()) < (1000 - GameScreen.tickCounter)
							* LevelHolder.getInstance().getCurrentLevel())
						GameScreen.saveScore(LevelHolder.getInstance()
								.getCurrentLevel(),
								(1000 - GameScreen.tickCounter)
										* LevelHolder.getInstance()
												.getCurrentLevel());
				} else if (LevelHolder.getInstance()
						.getLevel(LevelHolder.getInstance().getCurrentLevel())
						.getCurrentScore() < 50
						* LevelHolder.getInstance().getCurrentLevel())
					GameScreen.saveScore(LevelHolder.getInstance().getCurrentLevel(),
							50 * LevelHolder.getInstance().getCurrentLevel());
				// Update results
				LevelHolder
						.getInstance()
						.getLevel(LevelHolder.getInstance().getCurrentLevel())
						.setCurrentScore(
								GameScreen.loadScore(LevelHolder.getInstance()
										.getCurrentLevel()));
				// Save results for each level
				LevelHolder
						.getInstance()
						.getLevel(LevelHolder.getInstance().getCurrentLevel())
						.saveLevelInfo();
				// hide potion in game
				setVisible(false);
				// Nothing here clears this, so the steps below run on every later tick.
				potionTaken = true;
			}
		}
		if (potionTaken) {
			if (doneDelay == 0) {
				if (ImageHandler.getInstance().getImage("/img/Well_Done.png") == null) {
					ImageHandler.getInstance().load("/img/Well_Done.png");
				}
				bLevelCompleet = true;
			}
			doneDelay--;
			// show the "taken" animation once, replacing the man
			if (ImageHandler.getInstance().getImage("/images/tookPotion.png") == null) {
				ImageHandler.getInstance().load("/images/tookPotion.png");
				// The image holds three frames side by side, matching the values 0 to 2 in
				// takenFrames.
				effectSprite = new EFSprite("/images/tookPotion.png",
						ImageHandler.getInstance()
								.getImage("/images/tookPotion.png").getWidth() / 3,
						ImageHandler.getInstance()
								.getImage("/images/tookPotion.png").getHeight());
				effectSprite.setPosition(GameScreen.potion.getX(), GameScreen.potion.getY());
				effectSprite.setFrameSequence(takenFrames);
				GameScreen.sceneLayers.append(effectSprite);
				GameScreen.sceneLayers.insert(effectSprite, 0);
				GameScreen.man.setVisible(false);
			}
		}

		// The potion, shown again, follows the effect frame by frame, rising from 5 to 16 pixels
		// above it on its right.
		if (effectSprite != null) {
			if (takenFrameIndex != 0)
				effectSprite.nextFrame();
			if (takenFrameIndex > 0)
				takenFrameIndex--;

			if (takenFrames[effectSprite.getFrame()] == 0) {
				setVisible(true);
				setPosition(effectSprite.getX() + effectSprite.getWidth(),
						effectSprite.getY() - 5);
			}
			if (takenFrames[effectSprite.getFrame()] == 1) {
				setPosition(effectSprite.getX() + effectSprite.getWidth() - 2,
						effectSprite.getY() - 11);
			}
			if (takenFrames[effectSprite.getFrame()] == 2) {
				setPosition(effectSprite.getX() + effectSprite.getWidth() - 2,
						effectSprite.getY() - 16);
			}
		}

		nextFrame(); // move to next frame state Potion
		// Check wall (tiles are 15 pixels)
		for (int i = 0; i < GameScreen.solidTiles.length; i++) {
			// Tiles are 15 pixels. The row is taken at the bottom edge one step ahead, under both
			// the left and right edges. For example, y 100, fallStep 5 and height 20 give row 125
			// / 15 = 8.
			if ((GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
					/ 15][getX() / 15] == GameScreen.solidTiles[i])
					|| (GameScreen.tileMap[(getY() + GameScreen.fallStep + getHeight())
							/ 15][(getX() + getWidth())
							/ 15] == GameScreen.solidTiles[i])) {
				// Returning here skips the box, bridge and falling steps for this tick.
				setPosition(
						getX(),
						((getY() + GameScreen.fallStep) / 15)
								* 15 + GameScreen.fallSpeed);
				return;
			}
		}

		for (int i = 0; (!GameScreen.boxes.isEmpty()) && (i < GameScreen.boxes.size()); i++) {
			Box box = (Box) GameScreen.boxes.elementAt(i);
			// Only the top 1-pixel strip of the box counts, so the potion lands on top rather than
			// catching a side. The full rectangle is set back after the check.
			box.defineCollisionRectangle(0, 0, box.getWidth(), 1);
			if (box.collidesWith(this, false)) {
				// Overlapping by one pixel keeps the contact found on the next tick.
				setPosition(getX(), box.getY()
						- getHeight() + 1);
				box.defineCollisionRectangle(0, 0, box.getWidth(), box.getHeight());
				return;
			}
			box.defineCollisionRectangle(0, 0, box.getWidth(), box.getHeight());
		}

		for (int i = 0; (!GameScreen.bridges.isEmpty()) && (i < GameScreen.bridges.size()); i++) {
			Bridge bridge = (Bridge) GameScreen.bridges.elementAt(i);
			if (bridge.sprBridge.collidesWith(this, false)) {
				setPosition(getX(), bridge.getiBridgeY()
						- getHeight() + 1);
				return;
			}
		}
		if ((effectSprite == null)
				&& (getY() < GameScreen.levelHeight - getHeight()))
			move(0, GameScreen.fallStep);

		if (getY() > GameScreen.levelHeight - getHeight()) {
			setPosition(getX(), GameScreen.levelHeight
					- getHeight());
		}
	}

}
