/*
 * Runs one level of a scrolling bull game: startLevel builds the world from level patterns and a
 * per-level config file, then tick and drawScene advance and paint it each frame, and onKeyAction
 * turns game keys into bull moves. The three per-frame methods first hand control to the
 * level-select screen while it reports completed, and do nothing while suspended. tick scrolls the
 * world, checks whether the bull has left the view (costing a life) or passed the end of the world
 * (finishing the level), and opens the matching menu or popup. The lifeLost and levelCompleted
 * flags are shared across these methods and gate both input and scrolling.
 */
package main;

import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.BaseWidget;
import com.rennolix.efw.manager.GameAction;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BullSprite;
import unnamed.ImageLoader;
import unnamed.LayerController;
import unnamed.LevelCompleteScreen;
import unnamed.LevelData;
import unnamed.LevelManager;
import unnamed.LevelPatterns;
import unnamed.LevelSelectScreen;
import unnamed.LifeLostPopup;
import unnamed.PatternLayers;
import unnamed.ScreenInfo;
import unnamed.SoundManager;
import unnamed.TextWriter;
import unnamed.TileSprite;
import unnamed.VisibilityManager;
import unnamed.GameController;

public final class GameScreen extends BaseWidget {

	/**
	 * Created once and reused; each startLevel resets its image, position and layers and inserts
	 * it into every pattern.
	 */
	private BullSprite bullSprite;
	private int offsetX = 0;
	/**
	 * Vertical draw offset for all patterns; it moves by scrollSpeed each tick, so with a negative
	 * speed it grows more negative and -scrollY is the world row at the top of the screen.
	 */
	public int scrollY = 0;
	private int scrollCounter = 0;
	private int scrollSpeed;

	public LevelPatterns world;
	private int layerIndex;
	public Sprite smokeSprite;

	public boolean levelCompleted = false;
	public boolean lifeLost = false;

	private LevelCompleteScreen levelCompleteMessage;
	public LifeLostPopup lifeLostPopup;

	private int obstaclePercent;
	public LayerController layerController;

	/**
	 * Starts true so tick, drawScene and onKeyAction stay idle until startLevel has built a world.
	 */
	private boolean suspended = true;

	LevelSelectScreen levelSelect;

	public GameScreen() {
		// remaining lives
		if (BullMidlet.getInstance().getSettings().get("remaininglives") != null) {
			// Lives saved in settings override the default; a stored value that is not a number
			// makes parseInt throw here.
			BullMidlet.REMAINING_LIVES = Integer
					.parseInt(BullMidlet.getInstance().getSettings().get("remaininglives"));
		}

		if (levelSelect == null) {
			levelSelect = new LevelSelectScreen("levSelect", BullMidlet.DEMO_AVAILABLE_LEVELS);
		}

		// The game controller is initialised before the level-select screen is refreshed.
		GameController.getInstance().init();
		levelSelect.refresh(true);

		// default ratios
		BullMidlet.RATIO_X = 0.5;
		BullMidlet.RATIO_Y = 0.5;
		// Horizontal bull speed is scaled by the ratio just set, so with RATIO_X at 0.5 a speed of
		// 4 becomes 2.
		BullMidlet.BULL_SPEED_X *= BullMidlet.RATIO_X;

	}

	public final void startLevel(int inx) {
		LevelData l = LevelManager.getInstance().getLevel(inx);
		l.setMoves(0);

		// clear flags
		suspended = true;

		if (layerController != null) {
			layerController.pause();
		}

		if (bullSprite != null && bullSprite.dust != null) {
			bullSprite.dust.stopEffect();
		}
		lifeLost = false;

		// set initial scrolling values
		offsetX = -((120 - ScreenInfo.getInstance().getWidth()) / 2);
		scrollY = 0;

		if (bullSprite == null) {
			bullSprite = new BullSprite();
		}

		if (layerController == null) {
			layerController = new LayerController();
			layerController.init();
		}

		// create bull sprite
		bullSprite.setScreen(this);
		bullSprite
				.setImage(
						ImageLoader.getInstance().loadImage("/res/game/general/movements/bullrun.png"),
						ImageLoader.getInstance().loadImage("/res/game/general/movements/bullrun.png")
								.getWidth(),
						ImageLoader.getInstance().loadImage("/res/game/general/movements/bullrun.png")
								.getHeight() / 15);

		BullMidlet.BULL_DEFAULT_Y = ScreenInfo.getInstance().getHeight() / 4;

		bullSprite.setPosition(BullMidlet.BULL_DEFAULT_X, BullMidlet.BULL_DEFAULT_Y);
		bullSprite.setSpeed(scrollSpeed);
		bullSprite.setActive(false);

		// create smoke sprite
		smokeSprite = new Sprite(ImageLoader.getInstance().loadImage("/res/game/general/other/duman.png"),
				ImageLoader.getInstance().loadImage("/res/game/general/other/duman.png").getWidth(),
				ImageLoader.getInstance().loadImage("/res/game/general/other/duman.png").getHeight() / 3);

		// create the world
		world = new LevelPatterns(LevelManager.getInstance().getCurrentIndex());
		layerController.setWorld(world);
		// Must run before the loop below, which reads obstaclePercent from the config.
		loadLevelConfig();

		// add the smoke sprite and set the obstacle visibility
		for (int i = 0; i < world.getPatterns().size(); i++) {
			((LayerManager) world.getPatterns().elementAt(i) ).insert(smokeSprite, 0);
			for (int j = 0; j < ((PatternLayers) world.getPatterns().elementAt(i)).getLayers().size(); j++) {
				// Each obstacle layer's visibility is decided separately from the configured
				// percentage.
				boolean visible = VisibilityManager.getInstance().isVisible(obstaclePercent);
				((TileSprite) ((PatternLayers) world.getPatterns().elementAt(i)).getLayers().elementAt(j))
						.setVisible(visible);
			}
		}

		// position the world
		scrollY = 0;
		scrollCounter = 0;

		// insert the bull
		for (int i = 0; i < world.getPatterns().size(); i++) {
			((LayerManager) world.getPatterns().elementAt(i)).insert(bullSprite, 0);
		}
		// sound
		if (!SoundManager.getInstance().isPlaying()) {
			SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
		}

		bullSprite.dust.startEffect();
		layerController.resume();
		// clear flags
		suspended = false;
		levelCompleted = false;
	}

	public final void drawScene(Graphics g) {
		g.setColor(0x00, 0x00, 0x00);
		// Clears the whole screen each frame before anything else is drawn.
		g.fillRect(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());

		// While the level-select screen reports completed, it is drawn instead of the game.
		if (levelSelect.isCompleted()) {
			levelSelect.paint(g);
			return;
		}
		if (suspended) {
			return;
		}

		for (int i = 0; i < world.getPatterns().size(); i++) {
			((LayerManager) world.getPatterns().elementAt(i)).paint(g, offsetX, scrollY);
		}

		// Writer settings are saved and restored around the score so other text keeps its style.
		TextWriter.getInstance().saveSettings();
		TextWriter.getInstance().setWriterType(0);
		TextWriter.getInstance().setOrientation(5);
		// A rectangle in the current colour, sized to the score text, is filled at the
		// bottom-right corner before the score is drawn over it.
		g.fillRect(
				ScreenInfo.getInstance().getWidth()
						- TextWriter.getInstance().getTextWidth(LevelManager.getInstance()
								.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
								+ ""),
				ScreenInfo.getInstance().getHeight()
						- TextWriter.getInstance().getTextHeight(LevelManager.getInstance()
								.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
								+ ""),
				TextWriter.getInstance().getTextWidth(LevelManager.getInstance()
						.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
						+ ""),
				TextWriter.getInstance().getTextHeight(LevelManager.getInstance()
						.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
						+ ""));

		TextWriter.getInstance().drawText(
				g,
				LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex())
						.getScore()
						+ "",
				ScreenInfo.getInstance().getWidth()
						- TextWriter.getInstance().getTextWidth(LevelManager.getInstance()
								.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
								+ ""),
				ScreenInfo.getInstance().getHeight()
						- TextWriter.getInstance().getTextHeight(LevelManager.getInstance()
								.getLevel(LevelManager.getInstance().getCurrentIndex()).getScore()
								+ ""));
		TextWriter.getInstance().loadSettings();

		// Overlays are drawn after the world and score so they appear on top.
		if (levelCompleted) {
			levelCompleteMessage.paint(g);
		}
		if (lifeLost) {
			lifeLostPopup.paint(g);
		}
	}

	private void loadLevelConfig() {
		InputStream stream;
		StringBuffer buffer = new StringBuffer();

		try {
			int levelNum = LevelManager.getInstance().getCurrentIndex();
			// load layer configs
			stream = getClass().getResourceAsStream(
					"/res/game/level" + levelNum + "/" + "levelConfig" + ".txt");
			// The file is read in 500-byte chunks and appended until read returns -1.
			byte[] buf = new byte[500];
			int count;

			while ((count = stream.read(buf)) != -1) {
				buffer.append(new String(buf, 0, count));
			}
			stream.close();
		} catch (Exception e) {
			// A missing resource or read failure leaves the buffer empty, so no keys are parsed
			// and earlier values remain.
			e.printStackTrace();
		}

		// Trimming and adding a newline makes the last line end in '\n'; an empty file becomes
		// just "\n" and is skipped.
		String str = (buffer.toString()).trim() + "\n";
		int stringIndex = 0;

		if (!str.equals("\n")) {
			while (str.indexOf('\n') != -1) {
				stringIndex = str.indexOf('\n');
				String tempStr = str.substring(0, stringIndex);

				str = str.substring(stringIndex + 1);
				// Each line has the form key:value:, and the value is taken between the first and
				// second colon; a line without a colon throws, since this parsing is outside the
				// try.
				String s2 = tempStr.substring(0, tempStr.indexOf(':'));
				tempStr = tempStr.substring(tempStr.indexOf(':') + 1);
				if (s2.equals("backLayer")) {
					tempStr.substring(0, tempStr.indexOf(':'));
				} else if (s2.equals("midLayer")) {
					tempStr.substring(0, tempStr.indexOf(':'));
				} else if (s2.equals("layerSpeed")) {
					scrollSpeed = -1 * Integer.parseInt(tempStr
							.substring(0, tempStr.indexOf(':')));
					// The int is multiplied by a double and truncated: layerSpeed 3 gives -3 * 0.5
					// = -1.5, stored as -1.
					scrollSpeed *= BullMidlet.RATIO_Y;
				} else if (s2.equals("obsPercentage")) {
					obstaclePercent = Integer.parseInt(tempStr.substring(0, tempStr
							.indexOf(':')));
				}
			}
		}
	}

	public final BullSprite getBullSprite() {
		return bullSprite;
	}

	public final void tick() {
		if (levelSelect.isCompleted()) {
			return;
		}
		if (suspended) {
			return;
		}

		// scroll the layers layer
		if (Math.abs(scrollY) + ScreenInfo.getInstance().getHeight() < world
				.getPatternCount() * BullMidlet.PATTERN_LENGTH) {
			if (!lifeLost) {
				scrollY += scrollSpeed;
				scrollCounter--;
			}
		}

		// scroll level complete message
		if (levelCompleted) {
			// The level-complete message slides up 10 pixels per tick until its Y is no longer
			// above zero.
			if (levelCompleteMessage.getY() > 0) {
				levelCompleteMessage.setPosition(levelCompleteMessage.getX(), levelCompleteMessage
						.getY() - 10);
			}
		}

		if (lifeLost) {
			// The life-lost popup slides down 10 pixels per tick from above the screen until it
			// reaches Y 0.
			if (lifeLostPopup.getY() < 0) {
				lifeLostPopup.setPosition(lifeLostPopup.getX(), lifeLostPopup.getY() + 10);
			}
		}

		// select the appropriate layer for the bull
		layerIndex = bullSprite.getY() / BullMidlet.PATTERN_LENGTH;

		boolean skipLayerUpdate = false;

		// bull occured a collision
		if (bullSprite.getX() + bullSprite.getWidth() < 0
				|| bullSprite.getX() > ScreenInfo.getInstance().getWidth()
				|| bullSprite.getY() + bullSprite.getHeight() < -1 * scrollY) {
			// decrease the health
			if (!lifeLost && !levelCompleted) {
				LevelData l = LevelManager.getInstance().getLevel(
						LevelManager.getInstance().getCurrentIndex());
				l.setMoves(0);
				lifeLost = true;
				BullMidlet.REMAINING_LIVES--;
				// Lives run down to zero; only the decrement below zero ends the game instead of
				// showing the popup.
				if (BullMidlet.REMAINING_LIVES < 0) {
					// game over

					lifeLost = false;
					// stop input events
					GameController.getInstance().reset();
					GameController.getInstance().stopInput();

					GameAction action = new GameAction(this, "OPENMENU", "gameoverscreen");
					action.execute();

				} else {
					lifeLostPopup = new LifeLostPopup();
				}
				layerController.pause();
				bullSprite.dust.stopEffect();
			} else {
				// the bull keeps its current layers while a popup is shown
				skipLayerUpdate = true;
			}
		}

		// Passing the end of the last pattern finishes the level once, guarded by levelCompleted.
		if (bullSprite.getY() > BullMidlet.PATTERN_LENGTH * world.getPatternCount() && !levelCompleted
				&& !lifeLost) {

			LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex())
					.addMoves(2);
			LevelData l = LevelManager.getInstance().getLevel(
					LevelManager.getInstance().getCurrentIndex());
			// Moves are overwritten with the score plus 1000 per level index before saving.
			l
					.setMoves(l.getScore()
							+ 1000
							* LevelManager.getInstance().getCurrentIndex());
			l.save();

			levelCompleted = true;
			// With ad mode neither 1 nor 2, finishing the last demo level opens the activation
			// screen instead of continuing.
			if (AdManager.getInstance().getAdMode() != 2
					&& AdManager.getInstance().getAdMode() != 1
					&& BullMidlet.DEMO_AVAILABLE_LEVELS - 1 == LevelManager.getInstance()
							.getCurrentIndex()) {
				// open activationmanager

				GameAction action = new GameAction(this, "OPENMENU", "activationscreen");
				action.execute();
			} else if (LevelManager.getInstance().getLevelCount() - 1 == LevelManager.getInstance()
					.getCurrentIndex()) {
				GameAction action = new GameAction(this, "OPENMENU",
						"gamefinishedscreen");
				action.execute();

			} else {
				levelCompleteMessage = new LevelCompleteScreen();
				levelCompleteMessage.updateTexts();
			}
		}

		// The bounds check is needed because after the level end the bull's Y maps past the last
		// pattern.
		if (!skipLayerUpdate && layerIndex < world.getPatterns().size()) {
			bullSprite.setLayers((PatternLayers) world.getPatterns().elementAt(layerIndex));
		}

		bullSprite.update();

		// Background music is restarted whenever it has stopped.
		if (!SoundManager.getInstance().isPlaying()) {
			SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
		}
	}

	public final void onKeyAction(int aState) {
		if (levelSelect.isCompleted()) {
			levelSelect.handleKey(aState);
			return;
		}
		if (suspended) {
			return;
		}
		switch (aState) {
		// Game keys 222 to 225 are ignored while a level is completed or a life is lost, apart
		// from 225.
		case 222:
			if ((levelCompleted || lifeLost || suspended)) {
				break;
			}
			bullSprite.jump();

			break;
		case 223:
			if ((levelCompleted || lifeLost || suspended)) {
				break;
			}
			// When not flying the key lands the bull; when flying it moves the bull up.
			if (!bullSprite.isFlying()) {
				bullSprite.land();
			} else {
				bullSprite.flyUp();
			}

			break;

		case 224:
			if ((levelCompleted || lifeLost || suspended)) {
				break;
			}
			// The opposite mapping to 223: a flying bull lands, otherwise it moves down.
			if (bullSprite.isFlying()) {
				bullSprite.land();
			} else {
				bullSprite.flyDown();
			}

			break;

		case 225:
			// After completion this key advances to the next level; after a lost life it restarts
			// the current one; otherwise it jumps like 222.
			if (levelCompleted) {
				GameAction action = new GameAction(this, "SETCURRENTLEVEL", "next");
				action.execute();
				break;
			}
			if (lifeLost) {
				GameAction action = new GameAction(this, "SETCURRENTLEVEL",
						LevelManager.getInstance().getCurrentIndex() + "");
				action.execute();
				break;
			}

			if ((levelCompleted || lifeLost || suspended)) {
				break;
			}
			bullSprite.jump();

			break;
		}
	}

	public final int getScrollSpeed() {
		return scrollSpeed;
	}

}
