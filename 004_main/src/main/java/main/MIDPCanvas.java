/*
 * Runs the game screen: a level-select menu when the current level is 0, otherwise a level where
 * heroes and rafts move across a tiled map toward a door. levelChanged picks the location from the
 * level number and calls init. init copies the level's two tile grids, turns marker tiles into
 * heroes, rafts and an animated door through ObjectManager, and starts a one-second timer. Each
 * tick moves the view and reads held keys through inputKey for the active hero. It then advances
 * heroes, rafts and the door animation and redraws the countdown digits. Once a hero reaches the
 * door, tick waits for fire, saves the best score and loads the next level. keyPressed chooses
 * menu entries, toggles the free camera and switches the active hero; paint draws either the menu
 * list or the map with its HUD.
 */
package main;

import Data.LevelData1;
import Data.LevelData2;

import Manager.Constant;
import Manager.ObjectManager;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.game.TimerHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MIDPCanvas extends EGameCanvas{

	/**
	 * Highest one-based level index reached in this run; tick raises it after each completed level
	 * and saves it under "lastlevel".
	 */
	public static int lvl = 0;
	public int[][] arrToCopy;
	public int[][] arrFromCopy;

	/**
	 * Last direction pressed. inputKey passes the previous value to setFrameSequenceHero before
	 * overwriting it. init builds ObjectManager with the value it holds at that point, then resets
	 * it to DIRECTION_TO_INIT.
	 */
	private int direction;
	/**
	 * Location 1, 2 or 3, chosen in levelChanged from the level number; it picks the image folder
	 * in init, which then sets it back to 0.
	 */
	private int locationId;

	/**
	 * Seconds left, loaded from LevelData2.arrLeftTime and shown as up to three digit sprites.
	 */
	private int timeLeft;
	public int count;
	public int delay, delay2;
	private int startDelay;
	/**
	 * Shown on the completion page and subtracted from the level score.
	 */
	private int stepCount;
	private boolean levelComplete;
	/**
	 * One-based level number; entry levelIndex - 1 of the level data arrays belongs to it.
	 */
	private int levelIndex;
	/**
	 * Number of input polls to skip after entering the menu; returnInputKey counts it down.
	 */
	private int inputDelay;

	private int scrollSpeed;

	/**
	 * Top-left corner of the visible window in map pixels, kept inside the map by moveScreen.
	 */
	private int viewX, viewY;	// View coordinates
	/**
	 * Free-camera point in map pixels, followed instead of the active hero while cameraDetached is
	 * set.
	 */
	private int cameraX, cameraY;
	private boolean cameraDetached;

	/**
	 * running turns on when a level is entered. playing stays true until the door is reached,
	 * which moves tick into its completion branch.
	 */
	private boolean running;
	boolean playing;
	boolean gameOver;
	private boolean gameWon;
	private Timer levelTimer;

	/**
	 * Zero-based menu index; levelChanged derives levelIndex from it, so it must match the level
	 * being started.
	 */
	private int selectedLevel;
	/**
	 * Vertical offset of the menu list, zero or negative, changed 7 pixels per paint.
	 */
	private int menuScrollY;
	public int[] arrBarrier;
	private EFLayerManager mapLayers;
	private EFLayerManager hudLayers;
	public int moving_counterHero;
	/**
	 * Position in Constant.openDoor_Sequence for the door animation, advanced once per tick.
	 */
	private int animIndex;
	/**
	 * Progress of the blocked-move animation; tick adds 2 per frame until it reaches cellHeight.
	 */
	private int frameOffset;
	private int cellWidth, cellHeight;
	/**
	 * Index returned by createAnimatedTile; door cells in fon2 are drawn with it.
	 */
	private int animatedTile;
	/**
	 * Working copies of the level grids. Marker cells are zeroed here while the LevelData arrays
	 * stay unchanged, so a level can be built again.
	 */
	private int[][] layer1Data;
	private int[][] layer2Data;
	/**
	 * Layer numbers passed to collideWithBarrier to tell it which grid is being tested.
	 */
	public int Layer1,Layer2;
	public EFTiledLayer fon2;
	public EFTiledLayer fon1;

	private ObjectManager objectManager;

	private EFSprite hundredsDigit, tensDigit, unitsDigit;

	/**
	 * cntDelay is the idle countdown given to a hero on each move. After that many ticks, tick
	 * switches a resting hero to its standby sequence.
	 */
	public int cntDelay, cntDelay2;

	/**
	 * Copies cell by cell using dstArray's sizes, so srcArray needs at least as many rows and
	 * columns; init sizes each destination from its source.
	 */
	private static void copyArray(int[][] dstArray, int[][] srcArray) {
		for (int i = 0; i < dstArray.length; i++) {
			for (int j = 0; j < dstArray[i].length; j++) {
				dstArray[i][j] = srcArray[i][j];
			}
		}
	}

	private boolean started;

	private int screenWidth, screenHeight;

	/**
	 * Set when a move is refused; tick then plays the short bump animation and clears it.
	 */
	private boolean heroBlocked;

	/**
	 * Level 0 is the menu and only arms the input delay. For a level above 0 the location is found
	 * before init, because init builds image paths from locationId. For example, if location 1
	 * ends at level 10, level 12 falls in location 2 provided it is within location 2's last
	 * level. A level outside all three ranges leaves locationId as it was.
	 */
	public void levelChanged(int level) {
		screenWidth = ResolutionHandler.getInstance().getCurrentWidth();
		screenHeight = ResolutionHandler.getInstance().getCurrentHeight();
		if (level == 0) {
			startDelay = 10;
			inputDelay = startDelay;
		} else if (level > 0) {
			running = true;
			// Taken from the menu selection, not from LevelHolder, so selectedLevel must point at
			// the level being entered.
			levelIndex = selectedLevel + 1;
			if (LevelHolder.getInstance().getCurrentLevel() > 0 && LevelHolder.getInstance().getCurrentLevel() <= Constant.LAST_LEVEL_LOCATION1) {
				locationId = 1;
			}
			if (LevelHolder.getInstance().getCurrentLevel() > Constant.LAST_LEVEL_LOCATION1 && LevelHolder.getInstance().getCurrentLevel() <= Constant.LAST_LEVEL_LOCATION2) {
				locationId = 2;
			}
			if (LevelHolder.getInstance().getCurrentLevel() > Constant.LAST_LEVEL_LOCATION2 && LevelHolder.getInstance().getCurrentLevel() <= Constant.TOTAL_LEVEL) {
				locationId = 3;
			}

			init();
		}
	}

	/**
	 * On the menu, keys move the selection or start the selected level. The selection wraps
	 * between 0 and Midlet.level - 1, the unlocked count. In a level, keys 205 and 225 toggle the
	 * free camera. Those keys and key 201 then try to switch the active hero; any other key
	 * returns at once.
	 */
	public void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		if (LevelHolder.getInstance().getCurrentLevel() == 0) {
			switch (keyCode) {
				// start the selected level
				case -203:
				case 205:
				case 225: {
					// The action gets the one-based number, e.g. selectedLevel 2 sends "3".
					new Action(this, "SETCURRENTLEVEL", Integer.toString(selectedLevel + 1)).doAction();
				}
				break;
				// previous level
				case 202:
				case 221: {
					selectedLevel--;
					if (selectedLevel < 0) {
						// Wrap from the first entry to the last unlocked one.
						selectedLevel = ((Midlet) Midlet.getInstance()).level - 1;
						return;
					}
					break;
				}
				// next level
				case 208:
				case 222: {
					selectedLevel++;
					if (selectedLevel > ((Midlet) Midlet.getInstance()).level - 1) {
						selectedLevel = 0;
						return;
					}
					break;
				}
				default:
					break;
			}
		} else {
			switch (keyCode) {
				case 201:
					break;
				case 205:
				case 225:
					if (!cameraDetached) {
						// The free camera starts where the active hero stands, so the view does
						// not jump.
						cameraDetached = true;
						for (int i = 0; i < objectManager.vecHero.size(); i++) {
							final Hero hero = (Hero) objectManager.vecHero.elementAt(i);
							if (hero.getActive()) {
								cameraX = hero.getX();
								cameraY = hero.getY();
							}
						}
					} else {
						cameraDetached = false;
					}
					break;
				default:
					return;
			}
			// the active hero can only be switched while no raft is moving
			for (int i = objectManager.vecRaft.size() - 1; i >= 0; i--) {
				final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);

				if (raft.getFlagMoving()) {
					return;
				}
			}

			// Scans from the last hero backwards, and a moving hero met before the active one
			// stops the switch. The hero after the active one becomes active, wrapping from the
			// last to the first. For example, with two heroes and hero 1 active, hero 0 takes
			// over.
			for (int u = objectManager.vecHero.size() - 1; u >= 0; u--) {
				final Hero _hero = (Hero) objectManager.vecHero.elementAt(u);

				if (_hero.getFlagMoving()) {
					break;
				}

				if (_hero.getActive()) {
					if (u == objectManager.vecHero.size() - 1) {
						u = 0;
					} else {
						u++;
					}
					final Hero nextHero = (Hero) objectManager.vecHero.elementAt(u);
					_hero.setActive(false);
					_hero.setFlagMoving(false);
					nextHero.setActive(true);
					_hero.setFlagMoving(false);
					return;
				}
			}
		}
	}

	/**
	 * Builds the level chosen by levelIndex and locationId, which levelChanged sets first. Each
	 * layer takes its column count from the grid's first row and its row count from the row total,
	 * so every row is expected to be as long as the first. Marker cells in layer 2 become objects
	 * and are cleared; then counters, flags and the timer are reset.
	 */
	public void init() {
		fon1 = new EFTiledLayer(LevelData1.arrFon1[levelIndex - 1][0].length, LevelData1.arrFon1[levelIndex - 1].length,
				"/res/game/images/location" + locationId + "/fon1.png", Constant.tileW, Constant.tileH);
		fon2 = new EFTiledLayer(LevelData2.arrFon2[levelIndex - 1][0].length, LevelData2.arrFon2[levelIndex - 1].length,
				"/res/game/images/location" + locationId + "/fon2.png", Constant.tileW, Constant.tileH);

		mapLayers = new EFLayerManager();
		hudLayers = new EFLayerManager();

		layer1Data = new int[LevelData1.arrFon1[levelIndex - 1].length][LevelData1.arrFon1[levelIndex - 1][0].length];
		MIDPCanvas.copyArray(layer1Data, LevelData1.arrFon1[levelIndex - 1]);

		layer2Data = new int[LevelData2.arrFon2[levelIndex - 1].length][LevelData2.arrFon2[levelIndex - 1][0].length];
		MIDPCanvas.copyArray(layer2Data, LevelData2.arrFon2[levelIndex - 1]);

		objectManager = new ObjectManager(mapLayers, fon1, fon2, layer1Data, layer2Data, locationId, direction);
		Layer1 = 1;
		Layer2 = 2;
		// fon1's cell size is also used to turn grid cells of layer 2 into pixel positions below.
		cellHeight = fon1.getCellHeight();
		cellWidth = fon1.getCellWidth();
		scrollSpeed = 12;
		cameraDetached = false;
		cameraX = 0;
		cameraY = 0;

		animatedTile = fon2.createAnimatedTile(Constant.TILE_DOOR);
		// Three digit sprites of 10 frames each show timeLeft; tick sets their frames and
		// positions.
		hundredsDigit = SpriteFactory.createSprite("/res/game/images/charachters/numbers.png", 10);
		tensDigit = SpriteFactory.createSprite("/res/game/images/charachters/numbers.png", 10);
		unitsDigit = SpriteFactory.createSprite("/res/game/images/charachters/numbers.png", 10);

		hudLayers.append(hundredsDigit);
		hudLayers.append(tensDigit);
		hudLayers.append(unitsDigit);

		// tiles 1 and 2 mark the start cells of the two heroes
		for (int i0 = 0; i0 < layer2Data.length; i0++) {
			for (int j0 = 0; j0 < layer2Data[0].length; j0++) {
				// Each cell is copied to fon2 first; a marker cell is then overwritten with 0 in
				// both the grid and the layer, so it neither draws nor blocks.
				fon2.setCell(j0, i0, layer2Data[i0][j0]);
				if (layer2Data[i0][j0] == Constant.LABEL_HERO) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					// Grid cell to pixels: with 16-pixel square cells, row 2 and column 3 give x
					// 48 and y 32.
					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createheros(cellX, cellY, ObjectManager.TYPE_HERO);
				}

				if (layer2Data[i0][j0] == Constant.LABEL_HELPER) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createheros(cellX, cellY, ObjectManager.TYPE_HELPER);
				}
			}
		}

		// tiles 3 to 9 mark rafts, tile 10 marks the exit door
		for (int i0 = 0; i0 < layer2Data.length; i0++) {
			// Second pass over the same grid, after the heroes exist; raft markers are cleared and
			// spawned the same way.
			for (int j0 = 0; j0 < layer2Data[0].length; j0++) {
				fon2.setCell(j0, i0, layer2Data[i0][j0]);

				if (layer2Data[i0][j0] == Constant.LABEL_RAFT) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT);
				}

				if (layer2Data[i0][j0] == Constant.LABEL_RIGHT) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_RIGHT);
				}

				if (layer2Data[i0][j0] == Constant.LABEL_LEFT) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_LEFT);
				}
				if (layer2Data[i0][j0] == Constant.LABEL_LEFT_RIGHT) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_LEFT_RIGHT);
				}
				if (layer2Data[i0][j0] == Constant.LABEL_DOWN_UP) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_UP_DOWN);
				}
				if (layer2Data[i0][j0] == Constant.LABEL_UP) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_UP);
				}
				if (layer2Data[i0][j0] == Constant.LABEL_DOWN) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);

					final int cellY = i0 * cellWidth;
					final int cellX = j0 * cellHeight;

					objectManager.createRaft(cellX, cellY, ObjectManager.TYPE_RAFT_DOWN);
				}

				// The grid keeps TILE_DOOR so tick can find the door. The drawn cell ends up as
				// animatedTile, so it follows the sequence tick sets, and the two setCell calls
				// before it are overwritten.
				if (layer2Data[i0][j0] == Constant.LABEL_DOOR) {
					layer2Data[i0][j0] = -1 + 1;
					fon2.setCell(j0, i0, -1 + 1);
					layer2Data[i0][j0] = Constant.TILE_DOOR;
					fon2.setCell(j0, i0, Constant.TILE_DOOR);
					fon2.setCell(j0, i0, animatedTile);
				}
			}
		}

		mapLayers.append(fon2);

		for (int i0 = 0; i0 < layer1Data.length; i0++) {
			for (int j0 = 0; j0 < layer1Data[0].length; j0++) {
				fon1.setCell(j0, i0, layer1Data[i0][j0]);
			}
		}
		mapLayers.append(fon1);

		started = false;

		direction = Constant.DIRECTION_TO_INIT;
		// The countdown starts from the level's time entry.
		timeLeft = LevelData2.arrLeftTime[levelIndex - 1];
		stepCount = 0;
		viewX = 0;
		viewY = 0;
		// Cleared only after the image paths and ObjectManager have used the location.
		locationId = 0;
		cntDelay = 100;
		moving_counterHero = 0;
		levelComplete = false;

		gameOver = false;
		gameWon = false;
		playing = true;
		heroBlocked = false;

		// Cancelling the previous timer keeps a rebuilt level from running two. The new timer
		// fires CanvasTickTask at once and then every 1000 ms. TimerHolder keeps it so clearAll
		// can stop it when the level ends.
		if (levelTimer != null) {
			levelTimer.cancel();
		}
		levelTimer = new Timer();
		levelTimer.schedule(new CanvasTickTask(this), 0, 1000);
		TimerHolder.getInstance().addTimer(levelTimer);
	}

	/**
	 * Centres the view on a point and clamps it to the map. With a 240-pixel screen and a
	 * 480-pixel map, x 100 gives viewX 0 and x 300 gives 180. x 400 reaches 360, so viewX becomes
	 * 240, the right edge. The vertical axis works the same way.
	 */
	public void moveScreen(int x, int y) {

		if (x >= screenWidth / 2) {
			viewX = x - screenWidth / 2;
		} else {
			viewX = 0;
		}
		if (x >= fon1.getWidth() - screenWidth / 2) {
			viewX = fon1.getWidth() - screenWidth;
		}
		if (y >= screenHeight / 2) {
			viewY = y - screenHeight / 2;
		} else {
			viewY = 0;
		}
		if (y >= fon1.getHeight() - screenHeight / 2) {
			viewY = fon1.getHeight() - screenHeight;
		}
	}

	/**
	 * True means input is ignored this tick: while any raft moves, or while the post-menu delay
	 * lasts, each such call using up one count. With inputDelay 10 and no raft moving, the first
	 * ten polls are skipped.
	 */
	public boolean returnInputKey(){
		for (int i = 0; i < objectManager.vecRaft.size(); i++) {
			final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);

			if (raft.getFlagMoving()) {
				return true;
			}
		}

		if (inputDelay != 0) {
			inputDelay--;
			return true;
		}
		return false;
	}

	/**
	 * Polls held keys for the active hero, acting on one direction per tick in the order up,
	 * right, down, left. With the free camera on, a key only scrolls it by scrollSpeed within its
	 * limits. Otherwise a move is decided only while the hero stands still: a raft may be pushed,
	 * the hero may move, or the hero is blocked.
	 */
	public void inputKey(Hero hero) {
		final int keyStates = getKeyStates();
		if (returnInputKey()) {
			return;
		}

		if ((keyStates & MIDPCanvas.UP_PRESSED) != 0) {
			if (cameraDetached) {
				// The free camera moves up until the view reaches the top; the other directions
				// use their own limits, 12 pixels per tick.
				if (cameraY >= getHeight() / 2) {
					cameraY -= scrollSpeed;
				}
				return;
			} else {
				if (!hero.getFlagMoving()) {
					objectManager.setFrameSequenceHero(keyStates, hero, direction);
					// Restarts the idle countdown so tick does not switch to standby right after a
					// move.
					hero.setDelay(cntDelay);
					direction = Constant.DIRECTION_TO_UP;
					hero.setButton(direction);
					// A raft starts moving and the hero stays put when four things hold: the raft
					// touches a hero, no raft is above it, it is below the top edge and allowed
					// upward, and layer 1 has no barrier. A raft that fails has its moving flag
					// cleared. The loop ends at the first raft that starts.
					for (int i = 0; i < objectManager.vecRaft.size(); i++) {
						final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);
						if (raft.collideWithVecObj2(raft, objectManager.vecHero)
								&& !raft.collideUpWithVecObj(raft, objectManager.vecRaft) && raft.getY() > 0
								&& raft.getFlUp()) {
							if (!objectManager.collideWithBarrier(layer1Data, raft, Layer1, direction)) {
								raft.setFlagMoving(true);
								hero.setFlagMoving(false);

								raft.setButton(direction);
								return;
							}
						}
						raft.setFlagMoving(false);
					}
					// With no raft started, a raft above and no hero above let the hero move. A
					// hero above or a barrier in either layer blocks it and sets heroBlocked. At y
					// 0 the barrier test is skipped and the top-edge case blocks the hero;
					// otherwise it moves.
					if (hero.collideUpWithVecObj(hero, objectManager.vecRaft)
							&& !hero.collideUpWithVecObj(hero, objectManager.vecHero)) {
						hero.setFlagMoving(true);
						return;
					} else if (hero.collideUpWithVecObj(hero, objectManager.vecHero)
							|| (hero.getY() > 0 && (objectManager.collideWithBarrier(layer1Data, hero, Layer1, direction) || objectManager.collideWithBarrier(layer2Data, hero, Layer2, direction)))) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else if (hero.getY() == 0) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else {
						hero.setFlagMoving(true);
						return;
					}
				}
			}
		} else if ((keyStates & MIDPCanvas.RIGHT_PRESSED) != 0) {
			if (cameraDetached) {
				if (cameraX <= fon1.getWidth() - getWidth() / 2) {
					cameraX += scrollSpeed;
				}
				return;
			} else {
				if (!hero.getFlagMoving()) {
					objectManager.setFrameSequenceHero(keyStates, hero, direction);
					hero.setDelay(cntDelay);

					direction = Constant.DIRECTION_TO_RIGHT;
					hero.setButton(direction);
					// Same raft test as for up; the right edge is the map width minus the raft
					// width.
					for (int i = 0; i < objectManager.vecRaft.size(); i++) {
						final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);
						if (raft.collideWithVecObj2(raft, objectManager.vecHero)
								&& !raft.collideRightWithVecObj(raft, objectManager.vecRaft)
								&& raft.getX() < fon1.getWidth() - raft.getWidth() && raft.getFlRight()) {

							if (!objectManager.collideWithBarrier(layer1Data, raft, Layer1, direction)) {
								raft.setFlagMoving(true);
								raft.setButton(direction);
								hero.setFlagMoving(false);
								return;
							}
						}
						raft.setFlagMoving(false);
					}
					// Same order as for up; the right limit is the map width minus the hero width.
					if (hero.collideRightWithVecObj(hero, objectManager.vecRaft)
							&& !hero.collideRightWithVecObj(hero, objectManager.vecHero)) {
						hero.setFlagMoving(true);
						return;
					} else if (hero.collideRightWithVecObj(hero, objectManager.vecHero)
							|| (hero.getX() < fon1.getWidth() - hero.getWidth()
							&& (objectManager.collideWithBarrier(layer1Data, hero, Layer1, direction) || objectManager.collideWithBarrier(layer2Data, hero, Layer2, direction)))) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else if (hero.getX() == fon1.getWidth() - hero.getWidth()) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else {
						hero.setFlagMoving(true);
						return;
					}
				}
			}
		} else if ((keyStates & MIDPCanvas.DOWN_PRESSED) != 0) {
			if (cameraDetached) {
				if (cameraY <= fon1.getHeight() - getHeight() / 2) {
					cameraY += scrollSpeed;
				}
				return;
			} else {
				if (!hero.getFlagMoving()) {
					objectManager.setFrameSequenceHero(keyStates, hero, direction);
					hero.setDelay(cntDelay);
					direction = Constant.DIRECTION_TO_DOWN;
					hero.setButton(direction);
					// Same raft test as for up; the bottom edge is the map height minus the raft
					// height.
					for (int i = 0; i < objectManager.vecRaft.size(); i++) {
						final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);
						if (raft.collideWithVecObj2(raft, objectManager.vecHero)
								&& !raft.collideDownWithVecObj(raft, objectManager.vecRaft)
								&& raft.getY() < fon1.getHeight() - raft.getHeight() && raft.getFlDown()) {

							if (!objectManager.collideWithBarrier(layer1Data, raft, Layer1, direction)) {
								raft.setFlagMoving(true);
								raft.setButton(direction);
								hero.setFlagMoving(false);
								return;
							}
						}
						raft.setFlagMoving(false);
					}
					// Same order as for up; the bottom limit is the map height minus the hero
					// height.
					if (hero.collideDownWithVecObj(hero, objectManager.vecRaft)
							&& !hero.collideDownWithVecObj(hero, objectManager.vecHero)) {
						hero.setFlagMoving(true);
						return;

					} else if (hero.collideDownWithVecObj(hero, objectManager.vecHero)
							|| (hero.getY() < fon1.getHeight() - hero.getHeight()
							&& (objectManager.collideWithBarrier(layer1Data, hero, Layer1, direction) || objectManager.collideWithBarrier(layer2Data, hero, Layer2, direction)))) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else if (hero.getY() == fon1.getHeight() - hero.getHeight()) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else {
						hero.setFlagMoving(true);
						return;
					}
				}
			}
		} else if ((keyStates & MIDPCanvas.LEFT_PRESSED) != 0) {
			if (cameraDetached) {
				if (cameraX >= getWidth() / 2) {
					cameraX -= scrollSpeed;
				}
				return;
			} else {
				if (!hero.getFlagMoving()) {
					objectManager.setFrameSequenceHero(keyStates, hero, direction);
					hero.setDelay(cntDelay);
					direction = Constant.DIRECTION_TO_LEFT;
					hero.setButton(direction);
					// Same raft test as for up, using x 0 as the left edge.
					for (int i = 0; i < objectManager.vecRaft.size(); i++) {
						final Raft raft = (Raft) objectManager.vecRaft.elementAt(i);
						if (raft.collideWithVecObj2(raft, objectManager.vecHero)
								&& !raft.collideLeftWithVecObj(raft, objectManager.vecRaft) && raft.getX() > 0
								&& raft.getFlLeft()) {

							if (!objectManager.collideWithBarrier(layer1Data, raft, Layer1, direction)) {
								raft.setFlagMoving(true);
								raft.setButton(direction);
								hero.setFlagMoving(false);
								return;
							}
						}
						raft.setFlagMoving(false);
					}
					// Same order as for up; x 0 is the left limit.
					if (hero.collideLeftWithVecObj(hero, objectManager.vecRaft)
							&& !hero.collideLeftWithVecObj(hero, objectManager.vecHero)) {
						hero.setFlagMoving(true);
						return;

					} else if (hero.collideLeftWithVecObj(hero, objectManager.vecHero)
							|| (hero.getX() > 0
							&& (objectManager.collideWithBarrier(layer1Data, hero, Layer1, direction) || objectManager.collideWithBarrier(layer2Data, hero, Layer2, direction)))) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else if (hero.getX() == 0) {
						hero.setFlagMoving(false);
						heroBlocked = true;
						return;
					} else {
						hero.setFlagMoving(true);
						return;
					}
				}
			}
		}
	}

	/**
	 * On the menu, draws a black screen, the page image and one button per level. Levels beyond
	 * the unlocked count use the closed image, the selection is highlighted, and each button shows
	 * its number and saved best score. In a level it draws the map, the labels, the digit sprites
	 * and, after any completed level except 16, the summary page.
	 */
	public void paint(Graphics g) {

		if (LevelHolder.getInstance().getCurrentLevel() == 0) {
			g.setColor(0x0);

			g.fillRect(0, 0, screenWidth, screenHeight);

			int lvlOffset = 0;
			final int lvlH = ImageHandler.getInstance().getImage("/res/game/images/level0/buttonClousedLvl.png").getHeight();
			final int lvlX = (screenWidth - ImageHandler.getInstance().getImage("/res/game/images/level0/buttonClousedLvl.png").getWidth()) >> 1;

			// the list is drawn at the scroll position from before this frame's adjustment
			final int scrollY = menuScrollY;
			// Scrolls the list toward the selection until its row sits near mid-screen. With
			// 40-pixel rows, a 320-pixel screen, selectedLevel 5 and a list taller than the
			// screen, the offset steps 0, -7, ... -35. It stops there, since 165 is within 7 of
			// the middle, 160.
			if (scrollY + selectedLevel * lvlH > (screenHeight >> 1) + 7 && scrollY + Constant.TOTAL_LEVEL * lvlH > screenHeight) {
				menuScrollY -= 7;
			} else if (scrollY < 0 && scrollY + selectedLevel * lvlH < (screenHeight >> 1) - 7) {
				menuScrollY += 7;
			}

			//page
			g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/page.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

			for (int i = 0; i < Constant.TOTAL_LEVEL; i++) {
				StringBuffer lvlTextBuffer;
				(lvlTextBuffer = new StringBuffer(Integer.toString(i + 1)).append(LocalizationSupport.getMessage("lvl"))).append(" - ").append(MIDPCanvas.getSavedLevelScore(i + 1));

				Image img;

				// Levels at or beyond Midlet.level are drawn as locked.
				if (i >= ((Midlet) Midlet.getInstance()).level) {
					img = ImageHandler.getInstance().getImage("/res/game/images/level0/buttonClousedLvl.png");
				} else if (selectedLevel == i) {
					img = ImageHandler.getInstance().getImage("/res/game/images/level0/buttonSelectedLvl.png");
				} else {
					img = ImageHandler.getInstance().getImage("/res/game/images/level0/buttonOpenLvl.png");
				}

				g.drawImage(img, lvlX, scrollY + lvlOffset, 0);
				TextWriter.getInstance().drawText(g, lvlTextBuffer.toString(), lvlX + img.getWidth() / 10, scrollY + lvlOffset + img.getHeight() / 3);
				lvlOffset += img.getHeight();
			}

			//end levels
			g.setColor(0xffffff);
			return;
		}

		g.setColor(0x0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		mapLayers.paint(g, 0, 0);

		mapLayers.setViewWindow(viewX, viewY, screenWidth, screenHeight);

		TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("lao"));
		TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("time"), 5, 7);
		TextWriter.getInstance().drawText(g, new StringBuffer().append(LocalizationSupport.getMessage("level")).append(LevelHolder.getInstance().getCurrentLevel()).toString(), 5 + 65, 7);

		hudLayers.paint(g, 0, 0);

		// The total shown is the sum of saved best scores plus the score of the level just
		// finished.
		if (levelComplete && levelIndex != 16) {
			//page
			if (ImageHandler.getInstance().getImage("/res/framework/images/page.png") == null) {
				ImageHandler.getInstance().load("/res/framework/images/page.png");
			}
			g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/page.png"), screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);

			TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("lao"));
			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("levelComplete"), 20, 40);

			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("curtime"), 10, 70);
			TextWriter.getInstance().drawText(g, Integer.toString(stepCount), 100, 70);

			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("lvlscore"), 10, 90);
			TextWriter.getInstance().drawText(g, Integer.toString(getLevelScore()), 100, 90);

			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("totscore"), 10, 110);
			TextWriter.getInstance().drawText(g, Integer.toString(MIDPCanvas.getTotalScore() + getLevelScore()), 100, 110);

			TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("presskey"), 10, 130);
			TextWriter.getInstance().setFont(TextWriter.getInstance().getFont("title"));
		}
	}


	/**
	 * Runs once per frame of play only while a level is running. It moves the view, takes input
	 * and moves the active hero, checks the door, moves all rafts, animates the door and idle
	 * heroes, and redraws the countdown. After play stops, it waits for fire on the summary page
	 * or opens the win or game-over screen.
	 */
	public void tick() {
		if (LevelHolder.getInstance().getCurrentLevel() != 0 && running) {
			if (playing) {
				for (int i = 0; i < objectManager.vecHero.size(); i++) {
					final Hero _hero = (Hero) objectManager.vecHero.elementAt(i);
					if (_hero.getActive()) {
						if (!cameraDetached) {
							moveScreen(_hero.getX(), _hero.getY());
						}
						if (cameraDetached) {
							moveScreen(cameraX, cameraY);
						}

						inputKey(_hero);

						// Bump animation after a refused move: with cellHeight 16 it advances 8
						// frames, then returns to frame 0 and clears heroBlocked.
						if (!_hero.getFlagMoving() && frameOffset < cellHeight && heroBlocked) {
							if (frameOffset < cellHeight) {
								_hero.nextFrame();
								frameOffset += 2;
							}
							if (frameOffset >= cellHeight) {
								heroBlocked = false;
								frameOffset = 0;
								_hero.setFrame(0);
							}
						}

						objectManager.movingObj(_hero);

						// the main hero standing exactly on the door tile finishes the level
						if (_hero.getType() == ObjectManager.TYPE_HERO) {
							// Looks up the hero's cell in layer2Data; the position must equal the
							// cell origin, so a hero still sliding onto the door does not count.
							if (layer2Data[_hero.getRow(cellHeight)][_hero.getColumn(cellWidth)] == Constant.TILE_DOOR
									&& _hero.getX() == _hero.getCell_X(cellWidth)
									&& _hero.getY() == _hero.getCell_Y(cellHeight)) {
							
								// Finishing the last level sets gameWon instead of showing the
								// summary.
								if (LevelHolder.getInstance().getCurrentLevel() < Constant.TOTAL_LEVEL) {
									levelComplete = true;

								} else {
									gameWon = true;
								}
								playing = false;
							}
						}
					}
				}

				// Every raft gets all four movement calls on each tick.
				for (int i = 0; i < objectManager.vecRaft.size(); i++) {
					final Raft _raft = (Raft) objectManager.vecRaft.elementAt(i);
					objectManager.movingRaftLeft(_raft);
					objectManager.movingRaftRight(_raft);
					objectManager.movingRaftUp(_raft);
					objectManager.movingRaftDown(_raft);
				}

				animIndex++;
				if (animIndex > Constant.openDoor_Sequence.length - 1) {
					animIndex = 0;
				}
				fon2.setAnimatedTile(animatedTile, Constant.openDoor_Sequence[animIndex]);

				// Counts down each hero's idle delay. When it reaches zero and the hero is neither
				// moving nor being placed, the hero switches once to its standby sequence and then
				// advances one frame per tick.
				for (int u = objectManager.vecHero.size() - 1; u >= 0; u--) {
					final Hero _hero = (Hero) objectManager.vecHero.elementAt(u);

					if (_hero.getDelay() != 0) {
						_hero.setDelay(_hero.getDelay() - 1);
					} else {
						getKeyStates();
						if (!_hero.getFlagMoving()) {
							if (!_hero.getBlnMovePlaceHero()) {
								if (_hero.getType() == ObjectManager.TYPE_HERO) {
									if (_hero.getButton() != Constant.DIRECTION_TO_NULL) {
										_hero.setFrameSequence(Constant.heroSEQStandby);
									}
									_hero.setButton(Constant.DIRECTION_TO_NULL);
									_hero.nextFrame();
								}

								if (_hero.getType() == ObjectManager.TYPE_HELPER) {
									if (_hero.getButton() != Constant.DIRECTION_TO_NULL) {
										_hero.setFrameSequence(Constant.helperSEQStandby);
									}
									_hero.setButton(Constant.DIRECTION_TO_NULL);
									_hero.nextFrame();
								}
							}
						}
					}
				}

				// Splits the countdown into digits; for example 237 gives 2, 3 and 7.
				final int hundreds = timeLeft / 100;
				hundredsDigit.setFrame(hundreds);

				final int tens = (timeLeft - hundreds * 100) / 10;
				tensDigit.setFrame(tens);

				final int units = timeLeft - (hundreds * 100 + tens * 10);
				unitsDigit.setFrame(units);


				// Below 100 the hundreds digit hides and the rest shift left; below 10 the tens
				// digit hides too, leaving the units at x 40.
				if (timeLeft < 100) {
					hundredsDigit.setVisible(false);
					tensDigit.setPosition(42 - 2, 8 + 2);
					unitsDigit.setPosition(52 - 2, 8 + 2);
					if (timeLeft < 10) {
						tensDigit.setVisible(false);
						unitsDigit.setPosition(42 - 2, 8 + 2);
					} else if (timeLeft > 9) {
						tensDigit.setVisible(true);
					}
				} else if (timeLeft > 99) {
					hundredsDigit.setVisible(true);
					hundredsDigit.setPosition(42 - 2, 8 + 2);
					tensDigit.setPosition(52 - 2, 8 + 2);
					unitsDigit.setPosition(62 - 2, 8 + 2);
				}
			} else {
				if (levelComplete) {
					final int keyStates = getKeyStates();
					// Needs fire alone: keyStates must equal FIRE_PRESSED, so fire with another
					// key held does nothing.
					if (keyStates == MIDPCanvas.FIRE_PRESSED && (keyStates & MIDPCanvas.FIRE_PRESSED) != 0) {
						TimerHolder.getInstance().clearAll();

						ImageHandler.getInstance().clear("/res/game/images/charachters/levelComplete.png");
						ImageHandler.getInstance().clear("/image/die.png");

						LevelHolder.getInstance().getLevel(levelIndex).setCurrentScore(getLevelScore());
						LevelHolder.getInstance().getLevel(levelIndex).saveLevelInfo();

						// keep the best score of this level
						final int score = getLevelScore();
						final Settings settings = EMidlet.getInstance().getSettings();
						final String key = "scorelevel" + levelIndex;
						int savedScore = 0;

						// A missing or unparsable stored value counts as 0, so any positive score
						// is saved on the first completion.
						try {
							savedScore = Integer.parseInt(settings.get(key));
						} catch (Exception e) {
						}

						if (score > savedScore) {
							settings.add(new KeyValuePair(key, Integer.toString(score)));
						}

						// Moves to the next level, raises lvl if needed and moves the menu
						// selection along so it matches the new levelIndex.
						levelIndex++;
						if (lvl < levelIndex) {
							lvl = levelIndex;
						}
						selectedLevel++;

						EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(lvl)));

						new Action(this, "SETCURRENTLEVEL", "next").doAction();
					}
				}

				if (gameWon) {
					int currentLevel = LevelHolder.getInstance().getCurrentLevel();
					LevelHolder.getInstance().getLevel(currentLevel).setCurrentScore(getLevelScore());
					LevelHolder.getInstance().getLevel(currentLevel).saveLevelInfo();

					new Action(this, "OPENMENU", "youwinscreen").doAction();
				}

				if (gameOver) {
					int currentLevel = LevelHolder.getInstance().getCurrentLevel();

					LevelHolder.getInstance().getLevel(currentLevel).setCurrentScore(getLevelScore());
					LevelHolder.getInstance().getLevel(currentLevel).saveLevelInfo();

					new Action(this, "OPENMENU", "gameoverscreen").doAction();
				}
			}
		}
	}

	/**
	 * Score is 1000 minus steps, minus the hero move counter, minus a per-level charge. The charge
	 * is 100, 20 or 10 times the level number in locations 1, 2 and 3. Level 3 in location 1 with
	 * 40 steps and 25 moves gives 1000 - 40 - 25 - 300 = 635. Level 0 gives 0, and large counts
	 * can make the score negative.
	 */
	private int getLevelScore() {
		int score = 0;

		if (LevelHolder.getInstance().getCurrentLevel() > 0 && LevelHolder.getInstance().getCurrentLevel() <= Constant.LAST_LEVEL_LOCATION1) {
			score = 1000 - stepCount - objectManager.getMovingCounterHero() - 100 * LevelHolder.getInstance().getCurrentLevel();
		}
		if (LevelHolder.getInstance().getCurrentLevel() > Constant.LAST_LEVEL_LOCATION1 && LevelHolder.getInstance().getCurrentLevel() <= Constant.LAST_LEVEL_LOCATION2) {
			score = 1000 - stepCount - objectManager.getMovingCounterHero() - 20 * LevelHolder.getInstance().getCurrentLevel();
		}
		if (LevelHolder.getInstance().getCurrentLevel() > Constant.LAST_LEVEL_LOCATION2 && LevelHolder.getInstance().getCurrentLevel() <= Constant.TOTAL_LEVEL) {
			score = 1000 - stepCount - objectManager.getMovingCounterHero() - 10 * LevelHolder.getInstance().getCurrentLevel();
		}

		return score;
	}

	/**
	 * Sums the saved best score of each level from 1 to TOTAL_LEVEL; any exception from reading or
	 * parsing an entry adds nothing.
	 */
	private static int getTotalScore() {
		final Settings settings = EMidlet.getInstance().getSettings();
		int totalScore = 0;

		for (int i = 1; i <= Constant.TOTAL_LEVEL; ++i) {
			try {
				final int levelScore = Integer.parseInt(settings.get("scorelevel" + i));
				totalScore += levelScore;
			} catch (Exception e) {
			}
		}
		return totalScore;
	}

	/**
	 * Saved best score of one level, or 0 when reading or parsing fails.
	 */
	private static int getSavedLevelScore(final int _level) {
		int levelScore = 0;

		try {
			final Settings settings = EMidlet.getInstance().getSettings();
			levelScore = Integer.parseInt(settings.get("scorelevel" + _level));
		} catch (Exception e) {
		}
		return levelScore;
	}

	static int getTimeLeft(MIDPCanvas _this) {
		return _this.timeLeft;
	}

	/**
	 * Returns the value before decrementing, e.g. 30 is returned and 29 is left.
	 */
	static int decrementTimeLeft(MIDPCanvas _this) {
		return _this.timeLeft--;
	}

	/**
	 * Returns the count before incrementing.
	 */
	static int incrementStepCount(MIDPCanvas _this) {
		return _this.stepCount++;
	}
}
