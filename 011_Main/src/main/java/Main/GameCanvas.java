/*
 * Runs both the level list and play, chosen by GameState: state 0 is the list of levelCount
 * levels, any other state a running stage. onShow(1) turns the zero-based currentLevel into the
 * one-based levelNumber, loads its StageLayout and calls loadLevel(), which builds the map,
 * player, doors, HUD and camera. In play a key moves the player only after moveDoors() allows it.
 * onTick() advances camera, player, doors and animated tiles, and when the player finishes it
 * scores the stage and loads the next stage's data. paint() then stores the best score, and the
 * next key reaches restartLevel(), which builds that stage.
 */
package Main;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameSettings;
import com.rennolix.efw.ui.Renderable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.DrawableGroup;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.KeyValueRecord;
import unnamed.TextRenderer;
import unnamed.TileMapLayer;
import unnamed.Viewport;

public final class GameCanvas extends Renderable {

	/**
	 * Zero-based index of the level highlighted on the list; a started stage plays levelNumber =
	 * currentLevel + 1.
	 */
	private int currentLevel;

	private boolean started;
	/**
	 * Static so CountdownTask and TickTask can read it; while true the countdown stops changing,
	 * onTick() does nothing and paint() draws nothing in play.
	 */
	public static boolean paused;
	/**
	 * True from the end of loadLevel() until the tick in which the player finishes; while false in
	 * play, paint() shows the results and restartLevel() may build the next stage.
	 */
	private static boolean levelRunning;

	/**
	 * Top-left of the visible part of the map, copied from the camera each tick and handed to the
	 * drawable groups in paint().
	 */
	private int cameraX, cameraY;

	private int tileSize;

	private int levelNumber;

	private int startX, startY;

	/**
	 * Highest level number reached, saved as "lastlevel" and read back by Main_2 as
	 * unlockedLevels; finishing level 1 raises levelNumber to 2, so two levels are open on the
	 * list.
	 */
	private static int maxLevel = 0;

	/**
	 * Ground tile ids indexed [row][column]; the row count and the first row's length give the map
	 * size.
	 */
	private int[][] levelGrid;

	/**
	 * Four values per door from getWalls(), all passed to TileGate; the fourth also picks the
	 * door's transform.
	 */
	private int[][] doorSpecs;

	/**
	 * Three values per door from getDecor(); the third, when 11 or 12, picks the door frame.
	 */
	private int[][] switchSpecs;

	private TileMapLayer tileMap;

	private MovingSprite player;

	private TileGate door;

	private int playerWidth;
	private int playerHeight;

	private Camera mover;

	/**
	 * With autoMove on, held keys scroll the camera by moveStep pixels per tick instead of it
	 * following the player.
	 */
	private boolean autoMove;
	private int moveStep;

	private LedCountdown timer;

	private int frame;

	private boolean canMove;

	private Vector sprites;

	private DrawableGroup tileGroup, hudGroup, playerGroup, doorGroup;

	private ScoreDisplay scoreDisplay;

	private int score;

	private int screenWidth;
	private int screenHeight;
	private int mapWidth;
	private int mapHeight;

	/**
	 * Number of levels on the list; finishing this level opens the win screen, and bgIndexes has
	 * one entry per level.
	 */
	private int levelCount = 20;

	/**
	 * Time and step count per finished level, indexed by the one-based levelNumber, so entries 1
	 * to levelCount are used.
	 */
	private int[] savedTimes = new int[levelCount + 5];

	private int[] savedMoves = new int[levelCount + 5];

	private StageLayout levelData;

	/**
	 * Frame sets for every linked door; onTick() toggles between them while the player moves and
	 * the door is blocked.
	 */
	private int[] frameCols = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 };

	private int[] frameRows = { 4, 4, 3, 3, 2, 2, 1, 1, 0, 0 };

	private int doorTypeA = 6;
	private int doorTypeB = 5;

	/**
	 * Level n uses the background "/image/bg" + bgIndexes[n - 1] + ".png".
	 */
	private int[] bgIndexes = { 5, 5, 5, 2, 2, 2, 1, 1, 4, 4, 4, 3, 3, 3, 2, 2, 2, 1, 1, 1 };

	private int[] doorIds = { 21, 22, 23, 24, 25 };

	private int[] pathIds = { 14, 11, 15, 17, 18, 20, 10, 9, 12, 19, 16 };

	private int[] frameIdsA = { 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11 };

	private int[] frameIdsB = { 12, 12, 12, 13, 13, 13, 14, 14, 14, 15, 15, 15 };

	private int[] dirIdsA = { 4, 5, 6, 7 };

	private int[] dirIdsB = { 0, 1, 2, 3 };

	private int[] dirIdsC = { 16, 17, 18, 19 };

	// animated tile frames
	private int[] keyFrames = { 21, 21, 21, 22, 22, 22, 23, 23, 23, 24, 24, 24, 25, 25, 25 };

	/**
	 * One frame list per animated tile; each id appears three times, so a frame stays for three
	 * ticks and one pass through keyFrames takes 15 ticks.
	 */
	private int[][] keyFrameSets = { keyFrames };

	/**
	 * Per set: the animated tile index from tileMap, and the position reached in its frame list.
	 */
	private int[] currentIds = new int[keyFrameSets.length];
	private int[] frameIndex = new int[keyFrameSets.length];

	public GameCanvas(MIDlet dlet) {
		// The levels unlocked before stay unlocked when an earlier one is finished.
		maxLevel = ((Main_2) dlet).unlockedLevels;
	}

	// 1 starts the level selected in the menu
	public final void onShow(int currentLevel) {

		screenWidth = Viewport.getInstance().getContentWidth();
		screenHeight = Viewport.getInstance().getContentHeight();

		if (currentLevel == 1) {
			started = true;
			score = 0;
			levelNumber = this.currentLevel + 1;

			levelData = new StageLayout();

			levelData.loadStage(levelNumber);

			loadLevel();

			return;
		}
	}

	/**
	 * Builds the stage held in levelData; runs on start and from restartLevel(), making new
	 * groups, player, tile map, doors, timer, score display and camera each time.
	 */
	private void loadLevel() {

		this.levelGrid = levelData.getGround();
		this.doorSpecs = levelData.getWalls();
		this.switchSpecs = levelData.getDecor();
		// The start position is read from getSpeed() and getDelay() of the stage data.
		this.startX = levelData.getSpeed();
		this.startY = levelData.getDelay();
		paused = false;
		canMove = true;
		autoMove = false;
		tileSize = 30;
		moveStep = 3;
		frame = 0;

		tileGroup = new DrawableGroup();
		hudGroup = new DrawableGroup();
		playerGroup = new DrawableGroup();
		doorGroup = new DrawableGroup();

		// The player sheet has 20 frames side by side, so one frame is a twentieth of the image
		// width.
		int pw = ImageCache.getInstance().get("/image/man.png").getWidth() / 20;
		int ph = ImageCache.getInstance().get("/image/man.png").getHeight();
		player = new MovingSprite("/image/man.png", pw, ph, tileSize);

		this.player.loadLevel(levelGrid, pathIds, doorIds, tileSize, tileSize, frameIdsA, frameIdsB, dirIdsA,
				dirIdsB, dirIdsC);

		player.placeAt(startX, startY);
		player.setRegion(5, 15, 14, 10);

		playerGroup.add(player);
		playerWidth = player.getWidth();
		playerHeight = player.getHeight();

		// preload image
		ImageCache.getInstance().load("/image/bg" + bgIndexes[levelNumber - 1] + ".png");

		// The map takes its size from the grid: columns from the first row's length, rows from the
		// row count.
		tileMap = new TileMapLayer(levelGrid[0].length, levelGrid.length,
				"/image/bg" + bgIndexes[levelNumber - 1] + ".png", tileSize, tileSize);

		// setTile takes column then row, hence b before a.
		for (int a = levelGrid.length - 1; a >= 0; a--) {
			for (int b = levelGrid[a].length - 1; b >= 0; b--) {
				tileMap.setTile(b, a, levelGrid[a][b]);
			}
		}

		for (int i = 0; i < currentIds.length; i++) {
			// Each animated set gets one tile index from tileMap. applyFrames points every grid
			// cell holding the set's first frame at that index, so onTick() can animate all of them at
			// once.
			currentIds[i] = tileMap.newAnimatedTile(keyFrameSets[i][0]);
		}

		mapWidth = tileMap.getColumns();
		mapHeight = tileMap.getRows();
		applyFrames(currentIds);

		tileGroup.add(tileMap);

		// sprites holds every door, those of buildDoors() first, then those of buildLinkedDoors();
		// moveDoors() and onTick() walk it from the end.
		sprites = new Vector();

		buildDoors();
		buildLinkedDoors();

		if (timer != null) {
			hudGroup.remove(timer.getDigits());
		}

		timer = new LedCountdown(4, 1, 12, 15, 0,  false);

		// keyPressed() calls timer.start() on every handled key in play.
		timer.requestRestart(true);
		hudGroup.add(timer.getTimeImage());
		hudGroup.add(timer.getDigits());

		if (scoreDisplay != null) {
			hudGroup.remove(scoreDisplay.getDigitLayer());
		}

		// Of these arguments ScoreDisplay uses only the screen width, to place the step counter
		// from the right edge.
		scoreDisplay = new ScoreDisplay(4, 1, 12, 15, screenWidth);
		// getMoveImage() must come before getDigitLayer(), and getDigitLayer() before setValue(),
		// since each uses what the earlier call made.
		hudGroup.add(scoreDisplay.getMoveImage());
		hudGroup.add(scoreDisplay.getDigitLayer());
		scoreDisplay.setValue(player.completedSteps);

		mover = new Camera(player, tileMap, screenWidth, screenHeight);

		// Set last, so onTick() and paint() never see a half-built level.
		levelRunning = true;
	}

	/**
	 * Does nothing while a level runs. It saves maxLevel as "lastlevel", then either loads
	 * levelData's stage or, past level 3 when getMode() returns 0, calls showMenu() instead.
	 */
	private void restartLevel() {
		// Before any level was started (on the level list) there is nothing to go on with.
		if (!levelRunning && levelData != null) {
			// Progress is stored before the early return, so it is saved even when the menu is
			// shown instead.
			EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", Integer.toString(maxLevel)));
			// onTick() has already raised levelNumber to the next level, so levels 4 and up go to
			// the menu when getMode() is 0, matching the BUY labels on the list.
			if (levelNumber > 3 && AdCache.getInstance().getMode() == 0) {
				AdCache.getInstance().showMenu();
				return;
			}

			loadLevel();
		}
	}

	/**
	 * Makes one TileGate per switchSpecs row, last row first, with frames a seventh of the door
	 * sheet wide; type 11 shows frame doorTypeA, 12 shows doorTypeB, other types keep the default
	 * frame.
	 */
	private void buildDoors() {

		if (switchSpecs != null) {

			for (int i = switchSpecs.length - 1; i >= 0; i--) {

				int dw = ImageCache.getInstance().get("/image/door.png").getWidth() / 7;

				int dh = ImageCache.getInstance().get("/image/door.png").getHeight();
				door = new TileGate("/image/door.png", dw, dh, switchSpecs[i][0], switchSpecs[i][1],
						switchSpecs[i][2]);

				if (switchSpecs[i][2] == 11) {
					int tempFrameRow = doorTypeA;
					door.setFrame(tempFrameRow);
				} else if (switchSpecs[i][2] == 12) {
					int tempFrameRow = doorTypeB;
					door.setFrame(tempFrameRow);
				}
				sprites.addElement(door);
			}
			for (int g = 0; g < sprites.size(); g++) {
				doorGroup.add((TileGate) sprites.elementAt(g));
			}

		}
	}

	/**
	 * Makes one TileGate per doorSpecs row, sets its pivot to half its width and height and gives
	 * it the two frame sets toggled in onTick().
	 */
	private void buildLinkedDoors() {

		if (doorSpecs != null) {

			for (int i = doorSpecs.length - 1; i >= 0; i--) {

				door = new TileGate("/image/door.png",
						ImageCache.getInstance().get("/image/door.png").getWidth() / 7,
						ImageCache.getInstance().get("/image/door.png").getHeight(),
						doorSpecs[i][0], doorSpecs[i][1], doorSpecs[i][2], doorSpecs[i][3]);

				door.setPivot(door.getWidth() >> 1, door.getHeight() >> 1);

				door.setFrameSets(frameRows, frameCols);

				// Maps spec direction 0-3 to facings 2, 3, 0, 1: the drawRegion transforms mirrored, turned
				// half round, as drawn and upside down.
				if (doorSpecs[i][3] == 0) {
					door.setTransformMode(2);
				} else if (doorSpecs[i][3] == 1) {
					door.setTransformMode(3);
				} else if (doorSpecs[i][3] == 2) {
					door.setTransformMode(0);
				} else if (doorSpecs[i][3] == 3) {
					door.setTransformMode(1);
				}

				sprites.addElement(door);
			}
			for (int b = 0; b < sprites.size(); b++) {
				doorGroup.add((TileGate) sprites.elementAt(b));
			}
		}

	}

	/**
	 * Points every grid cell equal to a set's first frame at that set's animated tile index; cells
	 * holding later frames of the set stay static.
	 */
	private void applyFrames(int[] currentIds) {
		for (int currentId = 0; currentId < currentIds.length; currentId++) {
			for (int s = 0; s < levelGrid.length; s++) {
				for (int l = 0; l < levelGrid[0].length; l++) {
					if (levelGrid[s][l] == keyFrameSets[currentId][0]) {
						tileMap.setTile(l, s, currentIds[currentId]);
					}
				}
			}
		}
	}

	/**
	 * On the list, select keys open the chosen level and up or down move the highlight with
	 * wrap-around; in play, a direction key moves the player after the door check, then the timer
	 * is started and restartLevel() is tried.
	 */
	public final void keyPressed(int keyCode) {
		super.keyPressed(keyCode);

		if (GameState.getInstance().getState() == 0) {
			switch (keyCode) {
			case -203:
			case 205:
			case 225:
				// Levels after the third need getMode() other than 0; otherwise the menu opens
				// instead.
				if (currentLevel > 2 && AdCache.getInstance().getMode() == 0) {
					AdCache.getInstance().showMenu();
					return;
				}

				ActionCommand purchaseMenu = new ActionCommand(this, "SETCURRENTLEVEL", "next");
				purchaseMenu.run();
				break;
			case 202:
			case 221:
				currentLevel--;
				if (currentLevel < 0) {
					// Wraps: with 5 unlocked levels, going up from 0 gives -1, then 4.
					currentLevel = ((Main_2) Main_2.getInstance()).unlockedLevels - 1;
					return;
				}
				break;
			case 208:
			case 222:
				currentLevel++;
				// Wraps the other way: past unlockedLevels - 1 back to 0.
				if (currentLevel > ((Main_2) Main_2.getInstance()).unlockedLevels - 1) {
					currentLevel = 0;
					return;
				}
				break;
			default:
				break;
			}
			return;
		}

		if (GameState.getInstance().getState() != 0) {
			// No input while player.stepped is set or the game is paused.
			if (player.stepped || paused) {
				return;
			}

			// z tusu ile geçilsin mi
			if (keyCode == 201) {
				autoMove = !autoMove;
			}

			// While the camera is following, moves are dropped, though key 201 above has already
			// toggled autoMove.
			if (mover.following) {
				return;
			}

			// 6 up, 7 left, 8 down, 9 right

			canMove = true;

			// canMove, reset just above, lets only this press's door check block it. The arguments
			// 2, 4, 32 and 64 are the same bits onTick() tests in getPressedKeys().
			switch (keyCode) {
			case 202:
			case 221:
				// UP
				moveDoors(6);
				if (canMove) {
					player.moveUp(2);
				}
				break;
			case 204:
			case 223:
			// SOL
				moveDoors(7);
				if (canMove) {
					player.moveLeft(4);
				}
				break;
			case 206:
			case 224:
			// SAĞ
				moveDoors(9);
				if (canMove) {
					player.moveRight(32);
				}
				break;
			case 208:
			case 222:
			// aşag
				moveDoors(8);
				if (canMove) {
					player.moveDown(64);
				}
				break;
			default:
				break;
			}

			// Also runs after a stage has ended; restartLevel() then builds the next one because
			// levelRunning is false.
			timer.start();
			restartLevel();

		}
	}

	/**
	 * Passes the player's foot cell and the direction code to each door, last added first, and
	 * stops at the first door left inactive, clearing canMove, so earlier doors in the list are
	 * not told of the move. The foot point is the horizontal centre and bottom edge: at (45, 20)
	 * with a 20 by 40 sprite it is (55, 60), cell (1, 2).
	 */
	private void moveDoors(int key) {
	
		for (int a = sprites.size() - 1; a >= 0; a--) {
			TileGate callDoors = (TileGate) sprites.elementAt(a);
			int tox = (player.getPosX() + (playerWidth >> 1));
			int toy = (player.getPosY() + playerHeight);
			
			int pw = 30,
			ph = 30;
			int ax = ScoreDisplay.toCell(tox, toy, pw, ph)[0];
			int ay = ScoreDisplay.toCell(tox, toy, pw, ph)[1];
			
			callDoors.resolveMove(ax, ay, key);
			// eğer pasifse, klavye tuslarını engeller
			if (callDoors.active == false) {
				canMove = false;
				return;
			}
		}
	}

	public static void pauseGame() {
		paused = true;
	}

	/**
	 * Clears the pause and, if the stage has ended, goes on to the next one.
	 */
	public final void resumeGame() {

		paused = false;
		restartLevel();
	}

	public final void paint(Graphics g) {

		// Centres the content area in the view by shifting all drawing by half the spare width and
		// height.
		int dx = ((Viewport.getInstance().getViewWidth() - Viewport
				.getInstance().getContentWidth()) >> 1);

		int dy = ((Viewport.getInstance().getViewHeight() - Viewport
				.getInstance().getContentHeight()) >> 1);

		g.translate(dx, dy);

		if (GameState.getInstance().getState() == 0) {

			// Spins until the cache holds every image, so the list is not drawn with images still
			// loading.
			while (ImageCache.getInstance().size() < ImageCache.getInstance().getImageCount()) {
			}
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);

			int nx = 0;
			int ny = 0;

			// + binds tighter than >>, so this subtracts half the tile image width rounded up: a
			// 240-pixel screen and a 39-pixel tile give 48 - 20 = 28.
			int locsX = (screenWidth / 5) - (ImageCache.getInstance().get("/image/1.png").getWidth() + 1 >> 1);
			int locsY = (screenHeight / 6) - (ImageCache.getInstance().get("/image/1.png").getHeight() + 1 >> 1);
			
			g.drawImage(ImageCache.getInstance().get("/image/lvlBg.png"), 0,
					0, Graphics.TOP | Graphics.LEFT);
			
			// Four tiles per row: each tile moves right by a quarter of the width between the
			// margins ((240 - 56) >> 2 = 46 above), and after every fourth tile x returns to the
			// margin and y drops a fifth of the inner height.
			for (int i = 0; i < levelCount; i++) {

				StringBuffer s2 = new StringBuffer("").append(i + 1);
				
				StringBuffer s3 = new StringBuffer("");

				if ((AdCache.getInstance().getMode() == 0 && i > 2)) {
					s3.append("BUY");
				} else {
					s3.append(getLevelScore(i + 1));
				}

				Image b;

				// Locked, selected and open tiles differ in image and font; the selected one also
				// gets a yellow frame.
				if (i >= ((Main_2) Main_2.getInstance()).unlockedLevels) {

					b = ImageCache.getInstance().get("/image/1.png");
					TextRenderer.getInstance().setCurrentFont(TextRenderer.getInstance().getFont("locked_font"));
				} else if (currentLevel == i) {

					b = ImageCache.getInstance().get("/image/3.png");
					TextRenderer.getInstance().setCurrentFont(TextRenderer.getInstance().getFont("select_font"));

				} else {
					b = ImageCache.getInstance().get("/image/2.png");
					TextRenderer.getInstance().setCurrentFont(TextRenderer.getInstance().getFont("passed_font"));
				}

				g.drawImage(b, locsX + nx, locsY + ny, 0);

				if (currentLevel == i) {
					g.setColor(0xEDD505);
					g.drawRect(locsX + nx, locsY + ny, b.getWidth(), b.getHeight());
				}

				int levelW = TextRenderer.getInstance().stringWidth( s2.toString() );
				
				int levelH = TextRenderer.getInstance().stringHeight(s2.toString());

				// The level number sits a third of the spare space in from the top-left; the score
				// line is centred at the tile's bottom edge.
				TextRenderer.getInstance().drawText(g, s2.toString(), locsX + (((b.getWidth()) - levelW) / 3) + nx,
						locsY + (((b.getHeight()) - levelH) / 3) + ny);
				
				int rendW = TextRenderer.getInstance().stringWidth(s3.toString());
				
				int rendH = TextRenderer.getInstance().stringHeight(s3.toString());

				TextRenderer.getInstance().drawText(g, s3.toString(), locsX + (((b.getWidth()) - rendW) >> 1) + nx,
						locsY + (b.getHeight() - rendH) + ny + 1);

				nx += (screenWidth - (locsX << 1)) >> 2;

				if (i != 0 && (i + 1) % 4 == 0) {
					nx = 0;

					ny += (screenHeight - (locsY << 1)) / 5;
				}
			}

			g.setColor(0xFFFFFF);
			return;
		}

		if (paused) {
			return;
		}

		// Groups are painted back to front: map, doors, player, then the HUD, which is given no
		// camera viewport.
		if (levelRunning) {

			tileGroup.setViewport(cameraX, cameraY, screenWidth, screenHeight);
			doorGroup.setViewport(cameraX, cameraY, screenWidth, screenHeight);
			playerGroup.setViewport(cameraX, cameraY, screenWidth, screenHeight);

			// Arka planı çiz
			tileGroup.paint(g, 0, 0);
			doorGroup.paint(g, 0, 0);
			// Oyuncuyu çiz
			playerGroup.paint(g, 0, 0);

			// HUD'u çiz
			hudGroup.paint(g, 0, 0);

			return;
		}

		// Reached after a stage ends; levelNumber was already raised, so levelNumber - 1 is the
		// level just finished and score its result.
		int locScore = levelNumber - 1;
		int locTotalscore = score;

		int localScore = locScore;
		GameSettings settsData = EMidlet.getInstance().getSettings();

		StringBuffer statsKey = new StringBuffer("").append("scorelevel").append(localScore);
		
		int lastScore = 0;
		
		// A missing or unreadable entry counts as 0, so any positive result replaces it.
		try {
			lastScore = Integer.parseInt(settsData.get(statsKey.toString()).getValue());
		} catch (Exception ex) {

		}
		
		if (locTotalscore > lastScore) {
			settsData.add(new KeyValueRecord(statsKey.toString(), Integer.toString(locTotalscore)));
		}

		TextRenderer.getInstance().setCurrentFont(TextRenderer.getInstance().getFont("neobot_font"));

		// Drawn on each repaint until a key lets restartLevel() build the next stage.
		if (player.finished && levelNumber - 1 != levelCount) {

			TextRenderer.getInstance().drawText(g, "phase " + (levelNumber - 1) + " complete", 10,
					screenHeight - 35);

			TextRenderer.getInstance().drawText(g, "press any key", 10, screenHeight - 20);
		}

		// After the last level, the total of all stored level scores goes to GameState and the win
		// screen opens.
		if ((levelNumber - 1) == levelCount) {

			int currentState = GameState.getInstance().getState();

			GameState.getInstance().getLevel(currentState).setScore(totalScore());

			GameState.getInstance().getLevel(currentState).complete();

			ActionCommand menu = new ActionCommand(this, "OPENMENU", "youwinscreen");
			menu.run();
		}

	}

	// per-frame update
	public final void onTick() {

		if (GameState.getInstance().getState() == 0) {
			return;
		}

		if (!started) {
			return;
		}

		if (paused) {
			return;
		}

		if (levelRunning) {

			// Held keys scroll the camera, one direction per tick, checked in the order up, down,
			// left, right.
			if (autoMove) {

				int st = getPressedKeys();
				if ((st & 2) != 0) {
					// geri
					mover.nudge(0, -moveStep);
					mover.clampView();
				} else if ((st & 0x40) != 0) {
					// aşşağı
					mover.nudge(0, moveStep);
					mover.clampView();
				} else if ((st & 4) != 0) {
					// sola
					mover.nudge(-moveStep, 0);
					mover.clampView();
				} else if ((st & 0x20) != 0) {
					// sag
					mover.nudge(moveStep, 0);
					mover.clampView();
				}
			} else {
				if (mover == null) {
					return;
				}
				mover.clampView();
				mover.smoothFollow();
			}

			// paint() uses these to set the groups' viewports.
			cameraX = mover.viewX;
			cameraY = mover.viewY;

			player.update();

			// playerMoved
			if (player.moving) {
				// While the player moves, each blocked door switches its frame set every tick.
				for (int ddd = sprites.size() - 1; ddd >= 0; ddd--) {
					TileGate door = (TileGate) sprites.elementAt(ddd);
					if (door.blocked) {
						door.toggleFrameSet();
					}
				}
			}

			scoreDisplay.setValue(player.completedSteps);

			// animated tiles

			for (int c = 0; c < keyFrameSets.length; c++) {
				// Steps each set one entry per tick and wraps after the last, e.g. 14 back to 0
				// for keyFrames.
				frameIndex[c]++;
				if (frameIndex[c] > keyFrameSets[c].length - 1) {
					frameIndex[c] = 0;
				}
				tileMap.setAnimatedFrame(currentIds[c], keyFrameSets[c][frameIndex[c]]);
			}

			// Runs once per stage: levelRunning turns false, so the running branch stops until
			// loadLevel() runs again.
			if (player.finished) {

				levelRunning = false;

				// Stored under the finished level's number before it is raised.
				savedTimes[levelNumber] = timer.getValue();
				savedMoves[levelNumber] = player.completedSteps;

				player.stepped = false;

				ImageCache.getInstance().unload("/image/bg" + bgIndexes[levelNumber - 1] + ".png");

				levelNumber++;

				if (maxLevel < levelNumber){

					maxLevel = levelNumber;
				}

				// From here levelNumber names the next level; its data is loaded now and built by
				// restartLevel() on the next key.
				levelData.loadStage(levelNumber);

				try {
					if (timer != null) {
						// 4000 per finished level number, minus 5 per timer unit and 3 per step,
						// floored at 0: finishing level 2 with a timer of 60 and 100 steps gives
						// 8000 - 300 - 300 = 7400.
						int j = (levelNumber - 1) * 4000 - (timer.getValue() * 5) - scoreDisplay.value * 3;
						score = (j < 0) ? 0 : j;
					}
				} catch (Exception e) {

				}

				timer.stop();

			}
		}
	}

	/**
	 * Sums the stored scores of levels 1 to levelCount; a missing or unreadable entry adds 0.
	 */
	private int totalScore() {

		GameSettings settsData = EMidlet.getInstance().getSettings();

		int totalScore = 0;
		for (int i = 1; i <= levelCount; i++) {
			try {
				totalScore += Integer.parseInt(settsData.get("scorelevel" + i).getValue());
			} catch (Exception ex) {
			}
		}
		return totalScore;
	}

	/**
	 * Best stored score for a one-based level number, or 0 when none can be read.
	 */
	private static int getLevelScore(int currentLevel) {

		int lastScoreInt = 0;
		GameSettings settsData = EMidlet.getInstance().getSettings();
		
		StringBuffer statsKey = new StringBuffer("").append("scorelevel").append(currentLevel);
		
		try {
			
			lastScoreInt = Integer.parseInt(settsData.get(statsKey.toString()).getValue());
			
		} catch (Exception ex) {
		}
		return lastScoreInt;

	}
}
