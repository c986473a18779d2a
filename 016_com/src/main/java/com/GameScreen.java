/*
 * Runs the in-game screen of a side-view puzzle level in which the player switches between a
 * cursor, a man and a ghost. levelChanged builds everything for the chosen level from the
 * Variables tables and fills two layer managers: one for the tiled background and one for all
 * sprites. tick then advances physics, traps, animations, deaths, input and the camera, and paint
 * draws the resulting view. Many fields are public static (the man, ghost, potion, boxes, bridges,
 * the sprite layer manager and the tile map), so other classes share this state. Level 0 hands
 * input and drawing to a level-select list instead.
 */
package com;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

final class GameScreen extends EGameCanvas {

	/**
	 * Set true only at the end of a full level build; tick and paint skip all game work while it
	 * is false.
	 */
	private static boolean levelLoaded = false;

	/**
	 * Per-tick frame tables for the two animated tile slots: each static tile id is held for five
	 * ticks, so one cycle lasts 15 ticks.
	 */
	private final int[] animTileIdsA = new int[] { 14, 14, 14, 14, 14, 16, 16, 16, 16, 16, 18, 18, 18, 18, 18 };
	private final int[] animTileIdsB = new int[] { 15, 15, 15, 15, 15, 17, 17, 17, 17, 17, 19, 19, 19, 19, 19 };
	/**
	 * Ping-pong frame order for the particle sprite above the potion: frames 0 to 4 and back, each
	 * shown for two ticks.
	 */
	private final int[] potionFrames = new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2, 1, 1 };

	private EFSprite allocationSprite;//--------------------------------------------------------------------------------animacja partyki zbioru potionu

	private int animTileA;
	private int animTileB;
	/**
	 * Index into the two animated-tile tables; it wraps back to 0 once it reaches their length.
	 */
	private int animFrame;
	
	private static String potionImagePath = null;
	
    private static String bgImagePath = null;
	
	private LevelSelect levelSelect;
	
	private EFSprite activitySprite;
	
	public static boolean heroDead;
	public static boolean ghostDead;
	 
	private static int currentLevelIndex = 0;

	 /**
	  * Counts down from 120 after a death; the game-over screen opens when it reaches 0.
	  */
	 private int deathTimer;
	
public static Vector boxes;

private Vector gates;

private Vector flames;

public static Vector bridges;

private static Vector portals;

private static Vector plasmBalls;

	public static int cursorSpeed = 5; //kursor

	public static int characterSpeed = 3;

	/**
	 * Pixel step used when the camera jumps to a character that is far away.
	 */
	private int scrollStep = 15;
	
	public static int boxSize = 30;

	private int[] manKillRightFrames = new int[] {  0, 0, 0, 0, 
                                                    1, 1, 1, 1,
                                                    2, 2, 2, 2,
                                                    3, 3, 3, 3  };

	private int[] manKillLeftFrames = new int[] {   4, 4, 4, 4,
                                                    5, 5, 5, 5,
                                                    6, 6, 6, 6,
                                                    7, 7, 7, 7  };

	private int[] ghostKillRightFrames = new int[] {    0, 0, 0, 0, 0, 0,
                                                        1, 1, 1, 1, 1,
                                                        2, 2, 2, 2, 2  };
	
	private int[] ghostKillLeftFrames = new int[] {     3, 3, 3, 3, 3, 3,
                                                        4, 4, 4, 4, 4,
                                                        5, 5, 5, 5, 5  };

	/**
	 * Unlike activeCharacter, these speed and size values are only read here as camera steps and
	 * the box frame size; the rest are public for other classes.
	 */
	public static int fallStep = 5;

	// 1 = cursor, 2 = man, 3 = ghost
	public static int activeCharacter;


public static int fallSpeed = 5;


public static EFLayerManager sceneLayers;

private LayerManager backgroundLayers;

	/**
	 * Background images with these ids are listed here; solidTiles covers ids 1 to 13, and 9 also
	 * appears in deadlyTiles.
	 */
	public static int[] solidTiles = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

	public static int[] deadlyTiles = new int[] { 9 };

private TiledLayer tileLayer;


	private Image bgImage;


		private Cursor cursor;

	
public static Man man;

private HeroKill killEffect;

	
public static Ghost ghost;


private static Box box;


private Portal portal;


private Gate gate;


private Bridge bridge;


private Flames flameTrap;


public static Potion potion;


private PlasmBalls plasmBall;

	
	private static int screenHeight;

	private static int screenWidth;

/**
 * Top-left corner of the visible window in level pixels; scrollCamera keeps it within 0 to
 * levelWidth - screenWidth horizontally.
 */
private static int cameraX;

private static int cameraY;


public static int levelWidth;


public static int levelHeight;


/**
 * Blocks repeated FIRE toggles while the key is held; reset to 4 on each tick FIRE is down.
 */
private int cursorCooldown;

public static int[][] tileMap;

	/**
	 * Loads the first level's map when the class is loaded, so the static tileMap is never null
	 * before the first levelChanged.
	 */
	static
	{
		// mapa pozimów nr 1
		tileMap = Variables.getArrTlBg(currentLevelIndex);
	}
	
	private boolean running;

	private int komiksStage;

	public static int tickCounter = 0;

	private int frameTick;

	/**
	 * Rebuilds the whole screen for the given level. running is false during the build, so tick
	 * and paint return early until every object exists. Level 0 only creates the level-select
	 * list. For higher levels the zero-based index currentLevelIndex (current level minus 1)
	 * selects each Variables table.
	 */
	public final void levelChanged(int level) {
		if (level == 0) {
			running = false;
			levelSelect = new LevelSelect();
			running = true;
		}
		levelLoaded = false;
		if (level > 0) {
			running = false;
			currentLevelIndex = LevelHolder.getInstance().getCurrentLevel() - 1;
			
			tickCounter = 0;
			levelLoaded = false;
			animFrame = 0;
			
	
			// Potion images repeat every six levels: level 1, 7, 13 or 19 uses the first image,
			// level 8 uses potion_2, level 9 uses potion_3, and levels 6, 12 and 18 fall through
			// to potion_6.
			if(LevelHolder.getInstance().getCurrentLevel() == 1 || LevelHolder.getInstance().getCurrentLevel() == 7 || LevelHolder.getInstance().getCurrentLevel() == 13 || LevelHolder.getInstance().getCurrentLevel() == 19){
				potionImagePath = "/images/potion.png";
			}else if(LevelHolder.getInstance().getCurrentLevel() == 2 || LevelHolder.getInstance().getCurrentLevel() == 8 || LevelHolder.getInstance().getCurrentLevel() == 14 || LevelHolder.getInstance().getCurrentLevel() == 20){
				potionImagePath = "/images/potion_2.png";
			}else if(LevelHolder.getInstance().getCurrentLevel() == 3 || LevelHolder.getInstance().getCurrentLevel() == 9 || LevelHolder.getInstance().getCurrentLevel() == 15){
				potionImagePath = "/images/potion_3.png";	
			}else if(LevelHolder.getInstance().getCurrentLevel() == 4 || LevelHolder.getInstance().getCurrentLevel() == 10 || LevelHolder.getInstance().getCurrentLevel() == 16){
				potionImagePath = "/images/potion_4.png";
			}else if(LevelHolder.getInstance().getCurrentLevel() == 5 || LevelHolder.getInstance().getCurrentLevel() == 11 || LevelHolder.getInstance().getCurrentLevel() == 17){
				potionImagePath = "/images/potion_5.png";
			}else{
				potionImagePath = "/images/potion_6.png";
			}
			
			// Background tile sheet by level range: 1–10, 11–15 and 16–20 each use a different
			// image.
			if(LevelHolder.getInstance().getCurrentLevel() <= 10){
				bgImagePath = "/images/bg.png";
			}else if(LevelHolder.getInstance().getCurrentLevel() > 10 && LevelHolder.getInstance().getCurrentLevel() <= 15){
				bgImagePath = "/images/bg_2.png";
			}else if(LevelHolder.getInstance().getCurrentLevel() > 15 && LevelHolder.getInstance().getCurrentLevel() <= 20){
				bgImagePath = "/images/bg_3.png";
			}
			
			
			
			// The activity image holds three frames side by side; tick shows frame 0 for the man,
			// 1 for the ghost and 2 for the cursor.
			activitySprite = new EFSprite("/images/activity.png",
					ImageHandler.getInstance().getImage("/images/activity.png").getWidth()/3,
					ImageHandler.getInstance().getImage("/images/activity.png").getHeight());

			
			tileMap = Variables.getArrTlBg(currentLevelIndex);
			
			int[][] arrBox = Variables.getArrBox(currentLevelIndex);
			int[][] arrBridge = Variables.getArrBridge(currentLevelIndex);
			int[][] arrFlames = Variables.getArrFlames(currentLevelIndex);
			int[][] arrGate = Variables.getArrGate(currentLevelIndex);
			int[][] arrPortal = Variables.getArrPortal(currentLevelIndex); 
			int[][] arrPlasmBals = Variables.getArrPlasmBals(currentLevelIndex);

			heroDead = false;
			ghostDead = false;
			
			// 120 ticks from a death to game over; the death branches in tick compare against this
			// same starting value.
			deathTimer = 120;
			
			boxes = new Vector();
			 
			gates = new Vector();
			
			bridges = new Vector();
			
			flames = new Vector();
			
			portals = new Vector();
			
			plasmBalls = new Vector();
			
			cursorCooldown = 0;

			// Each level starts with the cursor selected, not a character.
			activeCharacter = 1;

			// If the image fails to load, bgImage stays at its old value; the TiledLayer below
			// needs a non-null image.
			try {
				bgImage = Image.createImage(bgImagePath);
			} catch (IOException e) { }

			screenHeight = ResolutionHandler.getInstance().getCurrentHeight();
			screenWidth = ResolutionHandler.getInstance().getCurrentWidth();
			
			cursor = new Cursor("/images/cursor.png", 13, 15);

			cursor.setPosition(Variables.getArrCursor(currentLevelIndex)[0],
					Variables.getArrCursor(currentLevelIndex)[1]);
			
			man = new Man("/images/man.png", 21, 32);

			man.setPosition(Variables.getArrMan(currentLevelIndex)[0],
					Variables.getArrMan(currentLevelIndex)[1]);
			// The third entry of each character row is the starting state sequence, which also
			// fixes which way its death animation faces.
			man.setiFlagStateSeq(Variables.getArrMan(currentLevelIndex)[2]);
			
			
			ghost = new Ghost("/images/ghost.png", 20, 30);

			ghost.setPosition(Variables.getArrGhost(currentLevelIndex)[0],
					Variables.getArrGhost(currentLevelIndex)[1]);
			ghost.setiFlagStateSeq(Variables.getArrGhost(currentLevelIndex)[2]);
			
			
			// The potion image is split into four equal frames, so a 96-pixel-wide image gives
			// 24-pixel frames.
			potion = new Potion(potionImagePath,ImageHandler.getInstance().getImage(potionImagePath).getWidth() / 4,
					ImageHandler.getInstance().getImage(potionImagePath).getHeight());
			potion.setPosition(Variables.getArrPotion(currentLevelIndex)[0],
					Variables.getArrPotion(currentLevelIndex)[1]);
//--------------------------------------------------------------------------------animacja partyki zbioru potionu	
			if (ImageHandler.getInstance().getImage("/images/potion_allocation.png") == null) {
				ImageHandler.getInstance().load("/images/potion_allocation.png");
			}
			allocationSprite = new EFSprite( "/images/potion_allocation.png",
					ImageHandler.getInstance().getImage("/images/potion_allocation.png").getWidth() / 5,
					ImageHandler.getInstance().getImage("/images/potion_allocation.png").getHeight());
			// Centres the particle sprite above the potion: with a potion 24 wide and a sprite 10
			// wide, x is potion.x + 7 and y is the potion's top minus the sprite height.
			allocationSprite.setPosition(potion.getX() + (potion.getWidth() - allocationSprite.getWidth()) / 2,potion.getY() - allocationSprite.getHeight());
			allocationSprite.setFrameSequence(potionFrames);
			
			sceneLayers = new EFLayerManager();

			backgroundLayers = new LayerManager();

			// The map is stored row-major, [row][column], with 15×15 pixel tiles, so a map 40
			// columns wide gives a level 600 pixels wide.
			tileLayer = new TiledLayer(tileMap[0].length, tileMap.length,
					bgImage, 15, 15);
			// createAnimatedTile returns negative ids (-1 and -2 for the first two); cells holding
			// them show whichever static tile is currently assigned in tick.
			animTileA = tileLayer.createAnimatedTile(15);
			animTileB = tileLayer.createAnimatedTile(16);

			for (int y = 0; y < tileMap.length; y++) {
				for (int x = 0; x < tileMap[y].length; x++) {
					tileLayer.setCell(x, y, tileMap[y][x]);
					// Map values 14 and 15 are replaced by the two animated slots; every other
					// value, including 0 for an empty cell, is copied as it is.
					if (tileMap[y][x] == 14) {
						tileLayer.setCell(x, y, animTileA);
					}
					if (tileMap[y][x] == 15) {
						tileLayer.setCell(x, y, animTileB);
					}
				}

				levelHeight = tileLayer.getHeight();
				levelWidth = tileLayer.getWidth();
				cameraX = 0;
				// The camera starts at the bottom-left of the level.
				cameraY = levelHeight - screenHeight;

			}
			
			// In the standard LayerManager, index 0 is drawn on top and insert moves a layer that
			// is already present. So these calls put the potion just under the cursor and the
			// particles just under the potion, and all objects appended later are drawn under
			// these.
			sceneLayers.append(cursor);
			sceneLayers.append(man);
			sceneLayers.append(ghost);
			sceneLayers.append(potion);
			sceneLayers.insert(potion, 1);
			sceneLayers.append(allocationSprite);
			sceneLayers.insert(allocationSprite, 2);
			

		

			// Each plasma ball row gives x, y and a direction; the ball handles its own image
			// frames.
			for (int i = 0; i < arrPlasmBals.length; i++) {
				int x = arrPlasmBals[i][0];
				int y = arrPlasmBals[i][1];
				int direction = arrPlasmBals[i][2];

int cY = 	y;
int cX = 	x;				
			
				plasmBall = new PlasmBalls("/images/plazma.png", cX,cY,
						direction);
				plasmBalls.addElement(plasmBall);
				sceneLayers.append(plasmBall);
			}




			// Each box row gives only a position; all boxes share the square frame size boxSize.
			for (int i = 0; i < arrBox.length; i++) {
				int x = arrBox[i][0];
				int y = arrBox[i][1];

				int cY = 	y;
				int cX = 	x;
				
				box = new Box("/images/box.png", boxSize, boxSize);
				box.setPosition(cX, cY);
				boxes.addElement(box);
				sceneLayers.append(box);
			}

			// Bridge rows carry six columns: position, state, an event value, a start state and a
			// button value. The button is appended first, so it is drawn over its bridge.
			for (int i = 0; i < arrBridge.length; i++) {
				int x = arrBridge[i][0];
				int y = arrBridge[i][1];
				int state = arrBridge[i][2];
				int innerEvent = arrBridge[i][3];
				int startState = arrBridge[i][4];
				int buttonW = arrBridge[i][5];

int cY = 	y;
int cX = 	x;
				
				bridge = new Bridge("/images/bridge.png", cX, cY,
						"/images/buttonYellow.png",  state, innerEvent, startState, buttonW);
				bridges.addElement(bridge);
				sceneLayers.append(bridge.sprButton);
				sceneLayers.append(bridge.sprBridge);
			}

			// Flame rows carry four columns; here the flames are appended before their button, the
			// reverse of bridges and gates.
			for (int i = 0; i < arrFlames.length; i++) {
				int x = arrFlames[i][0];
				int y = arrFlames[i][1];
				int state = arrFlames[i][2];
				int innerEvent = arrFlames[i][3];

int cY = 	y;
int cX = 	x;
				
				flameTrap = new Flames("/images/flames.png", cX, cY,
						"/images/buttonRed.png",  state, innerEvent);
				flames.addElement(flameTrap);
				sceneLayers.append(flameTrap.sprFlames);
				sceneLayers.append(flameTrap.sprButton);
			}
	
			for (int i = 0; i < arrGate.length; i++) {
				int x = arrGate[i][0];
				int y = arrGate[i][1];
				int state = arrGate[i][2];
				int touchFlagSeq = arrGate[i][3];

int cY = 	y;
int cX = 	x;
				
				gate = new Gate("/images/gate.png", cX, cY,
						"/images/buttonBlue.png",  state, touchFlagSeq);
	
				gates.addElement(gate);
				sceneLayers.append(gate.sprButton);
				sceneLayers.append(gate.sprGate);
			}

			for (int i = 0; i < arrPortal.length; i++) {
				int x = arrPortal[i][0];
				int y = arrPortal[i][1];
int cY = 	y;
int cX = 	x;
				
				portal = new Portal("/images/portal.png",44, 16);
				portal.setPosition(cX, cY);
				portals.addElement(portal);
				sceneLayers.append(portal);
			}

			// levelLoaded is set only after the background layer is added, so a tick cannot run
			// with a partly built scene.
			backgroundLayers.append(tileLayer);
			
			levelLoaded = true;
			running = true;
		}
		super.levelChanged(level);
	}

	/**
	 * Moves the camera toward centring sprite s, by at most step pixels per axis per call. Then it
	 * clamps at the level edges. Example with screenWidth 240 and levelWidth 600: a sprite at x
	 * 300 lies between 120 and 480, and 300 - 120 = 180 is beyond cameraX 0, so cameraX grows by
	 * step. A sprite at x 500 sets cameraX straight to 360.
	 */
	private static void scrollCamera(EFSprite s, int step) {
		if ((s.getX() <= levelWidth - (screenWidth/2))
				&& (s.getX() > (screenWidth/2))) {
				if ((cameraX < levelWidth - screenWidth)
						&& (s.getX() - (screenWidth/2) > cameraX))				
					cameraX += step;

				}
			
		if ((s.getX() >= (screenWidth/2))
				&& (s.getX() < levelWidth - (screenWidth/2))) {
				// cameraX > step keeps a left move from taking the camera below 0.
				if ((cameraX > step)
						&& (s.getX() - (screenWidth/2) < cameraX)) 
					cameraX -= step;
		
				}				
	
	
		if ((s.getY() <= levelHeight - (screenHeight/2))
				&& (s.getY() >= (screenHeight/2))) {
				if ((cameraY < levelHeight - screenHeight)
						&& (s.getY() - (screenHeight/2) > cameraY))
						cameraY += step;
				}
	
		if ((s.getY() >= (screenHeight/2))
				&& (s.getY() < (levelHeight)- (screenHeight/2))) {
				if (s.getY() - (screenHeight/2) < cameraY)
						cameraY -= step;
				}
				
	
		// These snaps run last, so near an edge they override the gradual steps above in the same
		// call.
		if (s.getX() <= (screenWidth/2))
			cameraX = 0;
	
		if (s.getX() >= levelWidth - (screenWidth/2))
			cameraX = levelWidth - screenWidth;


		if (s.getY() <= (screenHeight/2))
			cameraY = 0;

		if (s.getY() >= levelHeight - (screenHeight/2))
			cameraY = levelHeight - screenHeight;
		
	}

	/**
	 * running starts false, so tick and paint do nothing until levelChanged has built a level.
	 */
	GameScreen() {
		new Random();
		running = false;
		komiksStage = 0;
	}

	public final void keyPressed(int keyCode) {
		super.keyPressed(keyCode);

		if (LevelHolder.getInstance().getCurrentLevel() != 0) {
			
		
			
		
			// After the potion marks the level complete, a key whose code shares a bit with 0x35
			// advances to the next level. If this was the highest level reached, that value is
			// raised by one and saved under "lastlevel" first.
			if(potion.bLevelCompleet && !heroDead && LevelHolder.getInstance().getCurrentLevel() != 20 ){
				
				if ((keyCode & 0x35) != 0) {  
					if(LevelHolder.getInstance().getCurrentLevel() >= MainMidlet.lastLevelValue){
						MainMidlet.lastLevelValue++;
						EMidlet.getInstance().getSettings().add(new KeyValuePair("lastlevel", Integer.toString(MainMidlet.lastLevelValue)));
					}
					new Action(this, "SETCURRENTLEVEL", "next").doAction();
				}
			}else if (LevelHolder.getInstance().getCurrentLevel() == 20 && potion.bLevelCompleet){
				komiksStage++;
			}

			switch (keyCode) {
			// Key 212 selects the man unless he is already active, in which case it selects the
			// ghost. Pressing it repeatedly alternates between the two.
			case 212: 
				if (activeCharacter != 2) {
					activeCharacter = 2;
					cursor.setVisible(false);

					// If the characters are more than half a screen apart, the camera is stepped
					// levelWidth / scrollStep times; for a 600-pixel level that is 40 steps of 15
					// pixels, enough to cross the whole level in one press.
					if (Math.abs(man.getX() - ghost.getX()) > (screenWidth/2)) {
						for (int i = 0; i < levelWidth / scrollStep; i++) {
							scrollCamera(man,scrollStep);
						}
						scrollCamera(man, characterSpeed);
					} else {
						scrollCamera(man, characterSpeed);
					}

				} else if (activeCharacter != 3) {

					activeCharacter = 3;
					cursor.setVisible(false);
			
					if (Math.abs(man.getX() - ghost.getX()) > (screenWidth/2)) {
						for (int i = 0; i < levelWidth / scrollStep; i++) {
							scrollCamera(ghost, scrollStep);
						}
						scrollCamera(ghost, characterSpeed);
					} else {
						scrollCamera(ghost, characterSpeed);
					}

				}

		

				break;


			
			}
		}
	}

	/**
	 * Draws nothing until a level is running. Level 0 draws the level-select list; otherwise the
	 * background layer and then the sprite layer are drawn through their view windows.
	 */
	public final void paint(Graphics g) {
		if(!running)
			return;
		if (LevelHolder.getInstance().getCurrentLevel() == 0) {
			int keyStates = getKeyStates();
			
			if (levelSelect != null)
				levelSelect.paintLevelList(g, keyStates);
			return;
		} else {
			if (levelLoaded) {

				
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth, screenHeight);
				
				
				
				if (backgroundLayers != null) {
					backgroundLayers.paint(g, 0, 0);
				}
				
				if (sceneLayers != null) {
					sceneLayers.paint(g, 0, 0);
				}
				g.setColor(0xFF0000);
				
					// Drawn straight to the screen at its top-left corner, outside the layer
					// managers. This overrides the camera-relative position set in tick.
					activitySprite.setPosition(0, 0);
					activitySprite.paint(g);
				

				if (potion.bLevelCompleet) {
					// Centred on screen: with screenWidth 240 and a 200-pixel image, x is 20.
					g.drawImage(
									ImageHandler.getInstance().getImage(
											"/img/Well_Done.png"),
									(screenWidth - ImageHandler.getInstance()
											.getImage("/img/Well_Done.png")
											.getWidth()) / 2,
									(screenHeight - ImageHandler.getInstance()
											.getImage("/img/Well_Done.png")
											.getHeight()) / 2, 0);
				}
				
				if(LevelHolder.getInstance().getCurrentLevel() == 20){
					if(komiksStage==1){
						ImageHandler.getInstance().load( "/img/komiks01.png");
					
						g.drawImage(
										ImageHandler.getInstance().getImage(
												"/img/komiks01.png"),0,0, 0);
					}

					if(komiksStage==2){
						ImageHandler.getInstance().clear( "/img/komiks01.png");
						ImageHandler.getInstance().load( "/img/komiks02.png");
					
						g.drawImage(
										ImageHandler.getInstance().getImage(
												"/img/komiks02.png"),0,0, 0);
					}


					if (komiksStage >= 3) {
						new Action(this, "OPENMENU", "youwinscreen").doAction();
					}
			}
			
		}
		
		}
	}

	/**
	 * Runs one game step; the order matters. Physics and traps run first, then the view windows
	 * take the camera from the previous step. Deaths and input follow, then tile animation, then
	 * camera scrolling. If no level is active or the screen is not running, key states go to the
	 * level-select list instead.
	 */
	public final void tick() {
		if (LevelHolder.getInstance().getCurrentLevel() != 0 && running) {
				if (levelLoaded) {
					// tickCounter grows once every 26 calls: frameTick counts 0 to 25 and wraps on
					// the call after reaching 25.
					if (frameTick < 25) {
						frameTick++;
					} else {
						frameTick = 0;
						tickCounter++;
					}


					if (killEffect != null && !man.isVisible()) {
						killEffect.Gravitation();
					}

					if (activeCharacter == 2) {
						activitySprite.setFrame(0);
					}

					if (activeCharacter == 3 ) {
						activitySprite.setFrame(1);
					}

					if (activeCharacter == 1) {
						activitySprite.setFrame(2);
					}

					if (activitySprite != null) {
						activitySprite.setPosition(cameraX, cameraY);
					}


					if (man != null) {
						man.Gravitation();
					}

					if (ghost != null) {
						ghost.Gravitation();
					}
					if (potion != null) {
						potion.Gravitation();
					}
					if (boxes != null) {
						for (int b = 0; b < boxes.size(); b++) {
							Box o = (Box)boxes.elementAt(b);
							o.Gravitation();
						}
					}


					if (gates != null) {
						for (int g = 0; g < gates.size(); g++) {
							Gate o = (Gate)gates.elementAt(g);				
							o.OpenClose();	
						}
					}

					if (bridges != null) {
						for (int b = 0; b < bridges.size(); b++) {
							Bridge o = (Bridge)bridges.elementAt(b);
							o.bridgeOpenClose();
						}	
					}

					if (flames != null) {
						for (int f = 0; f < flames.size(); f++) {
							Flames o = (Flames)flames.elementAt(f);			
							o.FlamesOnOf();
						}
					}
					
					if (plasmBalls != null) {
						for (int f = 0; f < plasmBalls.size(); f++) {
							PlasmBalls o = (PlasmBalls)plasmBalls.elementAt(f);			
							o.movePlasmBalls();
						}
					}
					

					

					if (portals != null) {
						for (int f = 0; f < portals.size(); f++) {
							Portal o = (Portal)portals.elementAt(f);	
							o.ImpactPortal();
						}
					}
					
					if(sceneLayers!=null)
						sceneLayers.setViewWindow(cameraX, cameraY, screenWidth, screenHeight);
					if(backgroundLayers!=null)
						backgroundLayers.setViewWindow(cameraX, cameraY,
								screenWidth, screenHeight);

					// Labelled block so a finished man's death can skip the ghost branch for this
					// tick.
					deathHandling:
					if (man != null && ghost != null) {
						if (heroDead) {
							// On the first death tick the character is hidden and a kill animation
							// facing its last direction is put at the top of the draw order. Its
							// later frames advance while deathTimer is above 105, which is 15
							// steps through the 16-entry sequence.
							if (deathTimer == 120) {
								man.setVisible(false);
								if (man.iFlagStateSeq == man.iJumpRight
										|| man.iFlagStateSeq == man.iRight
										|| man.iFlagStateSeq == man.iMoveRightBox) {
									killEffect = new HeroKill("/images/manKill.png",
											36, 34);
									killEffect.setFrameSequence(manKillRightFrames);
		    						sceneLayers.append(killEffect);
								}
								if (man.iFlagStateSeq == man.iJumpLeft
										|| man.iFlagStateSeq == man.iLeft
										|| man.iFlagStateSeq == man.iMoveLeftBox) {
									killEffect = new HeroKill("/images/manKill.png",
											36, 34);
									killEffect.setFrameSequence(manKillLeftFrames);							
		    						sceneLayers.append(killEffect);
								}

								killEffect.setPosition(man.getX(), man
										.getY());
								killEffect.setVisible(true);
			    				sceneLayers.insert(killEffect,0);
				
							}

								if (deathTimer == 0) {
								new Action(this, "OPENMENU", "gameoverscreen").doAction();
								// the ghost's death is not handled in the same tick
								break deathHandling;
							} else {
								if (deathTimer > 120 - manKillRightFrames.length + 1) {
									killEffect.nextFrame();
								}
								deathTimer--;
							}

						}

						// A ghost death also forces the ghost to be the active character, so the
						// camera follows the death spot. Its kill sprite is hidden once the frames
						// finish, while the man's stays on its last frame.
						if (ghostDead ) {
							activeCharacter = 3;
							if (deathTimer == 120) {
								ghost.setVisible(false);
								if (ghost.iFlagStateSeq == ghost.iJumpRight
										|| ghost.iFlagStateSeq == ghost.iRight
										|| ghost.iFlagStateSeq == ghost.iMoveRightBox) {
									killEffect = new HeroKill("/images/ghostKill.png",
											19, 28);
									killEffect.setFrameSequence(ghostKillRightFrames);
				    				sceneLayers.insert(killEffect,0);
								}
								if (ghost.iFlagStateSeq == ghost.iJumpLeft
										|| ghost.iFlagStateSeq == ghost.iLeft
										|| ghost.iFlagStateSeq == ghost.iMoveLeftBox) {
									
									killEffect = new HeroKill("/images/ghostKill.png",
											19, 28);
									killEffect.setFrameSequence(ghostKillLeftFrames);
				    				sceneLayers.insert(killEffect,0);
								}

								killEffect.setPosition(ghost.getX(), ghost
										.getY());
								killEffect.setVisible(true);
			    				sceneLayers.insert(killEffect,0);
	
							}

							if (deathTimer == 0) {
								new Action(this, "OPENMENU", "gameoverscreen").doAction();
							} else {
								if (deathTimer > 120- manKillRightFrames.length + 1) {
									killEffect.nextFrame();
								} else
									killEffect.setVisible(false);

								deathTimer--;
							}

						}
					}

					
					int keyStates = getKeyStates();
			
					// Input is ignored while either character is dying.
					if (!heroDead && !ghostDead) {
						if ((keyStates & FIRE_PRESSED) != 0) {
							// With the cursor active, FIRE takes control of a character it
							// overlaps (the ghost wins if both overlap). With a character active,
							// FIRE returns to the cursor, placed at that character.
							if (cursorCooldown == 0) {
								switch (activeCharacter) {
								case 1:
									if (cursor.collidesWith(man, true) == true) {
										activeCharacter = 2;
										cursor.setVisible(false);
									}

									if (cursor.collidesWith(ghost, true) == true) {
										activeCharacter = 3;
										cursor.setVisible(false);
									}
									break;

								case 2:
									activeCharacter = 1;
									cursor.setPosition(man.getX(), man.getY());
									cursor.setVisible(true);
									break;

								case 3:
									activeCharacter = 1;
									cursor.setPosition(ghost.getX(), ghost.getY());
									cursor.setVisible(true);
									break;
								}
							}
							// Setting this on every tick FIRE is held means holding the key never
							// toggles twice. After release, three more ticks must pass before it
							// can toggle again.
							cursorCooldown = 4;
						} else {

							// Movement is read only when FIRE is not held. Up makes a character
							// jump, and only the cursor uses Down.
							if ((keyStates & LEFT_PRESSED) != 0) {
								switch (activeCharacter) {
								case 1:
									cursor.goLeft();
									break;

								case 2:
									man.goLeft();
									break;
								case 3:
									ghost.goLeft();
									break;
								}
							}

							if ((keyStates & RIGHT_PRESSED) != 0) {
								switch (activeCharacter) {
								case 1:
									cursor.goRight();
									break;
								case 2:
									man.goRight();
									break;
								case 3:
									ghost.goRight();
									break;
								}
							}

							if ((keyStates & UP_PRESSED) != 0) {
									switch (activeCharacter) {
									case 1:
									cursor.goUp();
									break;

								case 2:
									man.Jump();
									break;
								case 3:
									ghost.Jump();
									break;	
								}
							}
							
							if ((keyStates & DOWN_PRESSED) != 0) {
								switch (activeCharacter) {
								case 1:
									cursor.goDown();
								break;
								}
							}
						}
					}


					if (cursorCooldown > 0)
						cursorCooldown--;

					{
						// When animFrame reaches 15, one tick only resets it, so the last tile
						// pair shows for an extra tick.
						if (animFrame < animTileIdsA.length) {
							tileLayer.setAnimatedTile(animTileA, animTileIdsA[animFrame]);
							tileLayer.setAnimatedTile(animTileB, animTileIdsB[animFrame]);
							animFrame++;
						} else {
							animFrame = 0;
						}
					}
					
					// The camera follows whatever is active, at the character speed (3) or the
					// cursor speed (5).
					switch (activeCharacter) {
					case 2:
						scrollCamera(man, characterSpeed);
						break;

					case 3:
						scrollCamera(ghost, characterSpeed);
						break;

					case 1:
						scrollCamera(cursor, cursorSpeed);
						break;
					}
					
					
					// Once the potion has an effect sprite, the particles above it are hidden;
					// until then they follow the potion and animate.
					if (potion.effectSprite != null) {//--------------------------------------------------------------------------------animacja partyki zbioru potionu
						allocationSprite.setVisible(false);
					}					

					else {
						allocationSprite.setPosition(potion.getX() + (potion.getWidth() - allocationSprite.getWidth()) / 2,potion.getY() - allocationSprite.getHeight());
						allocationSprite.nextFrame();
					}
				}			
 
			return;
		}
		
		// Reached for level 0 or while a level is not running; it clears levelLoaded so no stale
		// level is drawn.
		int keyStates = getKeyStates();

		if (levelSelect != null) {
			levelSelect.keyDownInLevelSelect(keyStates);
		}
		
		levelLoaded = false;
	} 
	
	
	//zapisywanie najwyższego wyniku
	public static void saveScore(int level, int scoreFinal){
	  // Keeps the best score per level under the key "scorelevel" plus the level number. A missing
	  // or unreadable stored value counts as 0. The new score is written only if it is higher, so
	  // storing 120 over a saved 150 changes nothing.
	  System.out.println("put skore");
	  Settings settings = EMidlet.getInstance().getSettings();
	  String scorelevel = "scorelevel" + level;
	  int lastScore = 0;
	  try{
	    lastScore = Integer.parseInt(settings.get(scorelevel));
	    }catch(Exception e){ }
	  if(scoreFinal > lastScore)
	      settings.add(new KeyValuePair(scorelevel, Integer.toString(scoreFinal)));
	}
	
	//wczytywanie najwyższego wyniku
	public static int loadScore(int level){
	  // Returns 0 when no score is stored for the level or it cannot be parsed.
	  int score = 0;
	  try{
	    score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
	  }catch(Exception e){ }
	  return score;
      }
}
