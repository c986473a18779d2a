/*
 * Runs one picture-hunting game scene: each level loads a random unplayed picture of the current
 * difficulty, places hidden markers on it, and lets the player move two linked cursors over it and
 * press a key to reveal markers. Setup in a() calls provideLevel() and nextLevel(), which in turn
 * calls collectMarkers(); the key handler a(int) checks touches and charges moves, d() moves the
 * cursors each tick and starts the next level once the banner finishes, and a(Graphics) draws
 * everything and switches to the game-over or win menu. Difficulty, the played-level arrays, the
 * marker list and the HUD displays are shared fields that these methods rebuild on each level.
 */
package Main;

import com.rennolix.efw.ui.ax;
import com.rennolix.efw.ui.bd;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.GameApp;
import unnamed.LevelLoader;
import unnamed.ResourceManager;
import unnamed.SceneManager;
import unnamed.ScreenMetrics;
import unnamed.SpriteAnimation;
import unnamed.ViewGroup;

public final class GameScreen extends ax
{
	/** <\br> Screen objects */
    private String difficulty;
	public static boolean paused=false;
	private boolean found;
	private boolean won;
	
	/** <\br> level objects */
	private int easySize=9,mediumSize=9,hardSize=7,moveCost=5,value;
	private int levelCount;
	private int currentTheme;
	/**
	 * Pictures already played per difficulty, where 0 marks an empty slot; cell points at the
	 * array of the current difficulty, and a non-zero last slot means that difficulty is used up.
	 */
	private int easy[],medium[],hard[],cell[];
	/**
	 * Frame sequences filled by arrInit; each frame index is repeated so that one frame lasts
	 * several ticks.
	 */
	private int cursorSequence[] = new int[12];
	private int time2m[] = new int[18];
	private boolean z,done=false;
	
	// path parts of the level pictures
	private String theme1,propr;
	
	/** <\br> Sprites objects */
	private SpriteAnimation  leftCursor, rightCursor;
	private SpriteAnimation time2;
	
	/** <\br> level move objects */
	private int collected,movesleft;
	public static boolean playing;
	private LevelCompleteBanner wb;
	private int shiftY,ss,ww,level, bot;
	private static int currentScore;
	
	/** <\br> Scene objects */
	private Image iGameScene;
	private ViewGroup vScene, vCursor, vMarkers, vHud;
	
	/** <\br> array of marker objects */
	private Vector markers,markersSpritesList;
	
	private static Random random = new Random();
	

	/**<\br> UTILITY METHODS */
	private static void arrInit(int horizontalArr[], int u, int fr) {
		// Walks the array backwards, writing fr into the last slot and dropping the value by one
		// each time the index crosses a multiple of u. Example: length 12, u 3, fr 3 gives
		// 0,0,0,1,1,1,2,2,2,3,3,3; length 18, u 6, fr 2 gives six each of 0, 1 and 2.
		for (int i = horizontalArr.length - 1; i >= 0; i--) 
		{
			if (i != horizontalArr.length - 1) 
			{
				if ((i + 1) % u == 0)
				{
					horizontalArr[i] = horizontalArr[i + 1] - 1;
				}
				else
				{
					horizontalArr[i] = horizontalArr[i + 1];
				}
			}
			else 
				horizontalArr[i] = fr;
		}

	}
    
    
	/**
	 * The played-level arrays start as all zeros, so every slot counts as empty.
	 */
	public GameScreen(MIDlet m)
	{
		
		easy = new int[easySize];
		medium = new int[mediumSize];
		hard = new int[hardSize];
		
		arrInit(cursorSequence, 3, 3);
		arrInit(time2m, 6, 2);
	}

	private LedDigitDisplay level2, moveLeftLED2, gemsLED2, scoreLED;
	
	private boolean isInit = false;

	/**
	 * The body runs only when isInit is already true, so the first call only sets the flag and
	 * setup happens on later calls. Each run resets the score, the view groups and the difficulty
	 * to Easy, builds the cursor and time sprites, and then loads the first level.
	 */
	public final void a()
	{
		if (this.isInit)
		{
			currentScore = 0;
			paused = false;
			markersSpritesList = new Vector();
			vMarkers = new ViewGroup();
			vCursor = new ViewGroup();
			vScene = new ViewGroup();
			vHud = new ViewGroup();
			
			theme1 = "/image/img";
			propr = ".jpg";
			difficulty = "Easy";

			provideLevel();
			time2 = new SpriteAnimation("/image/decTime.png", ResourceManager.getInstance().getImage("/image/decTime.png").getWidth() / 3,
					ResourceManager.getInstance().getImage("/image/decTime.png").getHeight());

			time2.setSequence(time2m);
			time2.setVisible(false);
			
			leftCursor = new SpriteAnimation("/image/cursor.png"
					, ResourceManager.getInstance().getImage("/image/cursor.png").getWidth() >> 2
					, ResourceManager.getInstance().getImage("/image/cursor.png").getHeight());
			
			vCursor.add(leftCursor);
			leftCursor.setSequence(cursorSequence);
			
			rightCursor = new SpriteAnimation("/image/cursor.png"
					, ResourceManager.getInstance().getImage("/image/cursor.png").getWidth() >> 2
					, ResourceManager.getInstance().getImage("/image/cursor.png").getHeight());
			
			vCursor.add(rightCursor);
			rightCursor.setSequence(cursorSequence);

			ww = ScreenMetrics.getInstance().getGameWidth();
			ss = ScreenMetrics.getInstance().getGameHeight();
			// shiftY is the step the cursors move by on each update
			shiftY = 3;
			level = 0;
			movesleft = 200;
			cell = easy;
			won = false;
			playing = true;
			done = false;
			nextLevel();

		}
		this.isInit = true;
		
	}
	
	
	private void provideLevel() 
	{
	
		LevelLoader.getInstance().loadDifficulty(difficulty);

		// Spins until the loader reports that the difficulty is loaded, so z and levelCount are
		// never read from a loader that is still loading.
		while ( !LevelLoader.getInstance().loaded ) 
		{
			;
		}
		z = LevelLoader.getInstance().hasLevels();
		levelCount = LevelLoader.getInstance().levelCount;
	
	}

	/**
	 * A full last slot in cell moves Easy to Medium and Medium to Hard, each reloading that
	 * difficulty; once Hard is full, the difficulty stays as it is.
	 */
	private void nextLevel() {
		bot=0;
			if (cell[cell.length - 1] != 0)
			{
				if(difficulty=="Easy"){
					difficulty="Medium";
					cell = medium;
					provideLevel();
				}
				else{
					if(difficulty=="Medium"){
						difficulty="Hard";
						cell = hard;
						provideLevel();
					}
					else{
						if(difficulty!="Hard"){
							provideLevel();
						}
					}
				}
				
			} 
		
		if(z)
		{	
			if (markers != null) 
			{
				markers.removeAllElements();
			}
	
			for (int i = this.markersSpritesList.size() - 1; i >= 0; i--) 
			{
				SpriteAnimation s = (SpriteAnimation) this.markersSpritesList.elementAt(i);
					this.markersSpritesList.removeElement(s);
					vMarkers.remove(s);
			}
			
			// pick a random level that has not been played yet
			while (true) {
			// The unsigned shift keeps the random number non-negative, so value falls in
			// 0..levelCount. Since 0 always matches an empty slot, 0 is never picked while free
			// slots remain, and the loop repeats until it draws a value that is not yet in cell.
			value = ((random.nextInt() >>> 1) % (levelCount + 1));

			found = false;

			for (int j = 0; j < cell.length; j++) {
				if (cell[j] == value) {
					found = true;
					break;
				}
			}

			if (!found) {
					for (int j = 0; j < cell.length; j++) {
					if (cell[j] == 0) {
						cell[j] = value;
						currentTheme = value;
						break;
					}
				}
				if (!found) {
					break;
				}
				
			}
		}
			
			LevelLoader.getInstance().loadLevel(currentTheme);
			
			markers = LevelLoader.getInstance().markers;
			
			
			// bot counts the markers of type 1, the ones that have to be found. It is also the
			// number shown on the rightmost display.
			for (int lineNum = markers.size() - 1; lineNum >= 0; lineNum--) 
			{
				Marker lineMarker = (Marker) this.markers.elementAt(lineNum);
				
				if (lineMarker.getType() == 1)
					this.bot = bot + 1 ;
				
			}
			
			try 
			{
				// With difficulty Easy and currentTheme 3, the path is "/image/imgEasy3.jpg".
				iGameScene = Image.createImage(theme1 + difficulty + currentTheme + this.propr);
				// imgHeight is half the picture height. The two cursors are placed exactly this
				// far apart vertically, and markers of type 0 are shifted by the same amount.
				imgHeight= iGameScene.getHeight() >> 1;
				this.imgWidth =iGameScene.getWidth();
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}

		}

		time2.setPosition((ww >> 1) - (ResourceManager.getInstance().getImage("/image/decTime.png").getWidth() >> 3), (ss >> 1)
				- (ResourceManager.getInstance().getImage("/image/decTime.png").getHeight() >> 1));


		this.collected = 0;
		level++;
		
		// All four displays are rebuilt each level, so the old tile layer has to come out of vHud
		// first, or stale digits would keep being painted.
		if (this.level2 != null) 
		{
			 vHud.remove(level2.getDigits());
		}

		this.level2 = new LedDigitDisplay(4, 1, 9, 9);
		
		if (this.moveLeftLED2 != null) 
		{
			 vHud.remove(moveLeftLED2.getDigits());
		}
		this.moveLeftLED2 = new LedDigitDisplay(4, 1, 9, 9);
		// Each level restarts the move counter from movesleft (200) and arms a refresh timer that
		// redraws it from value every second. This lets later direct writes to value show up
		// without calling setValue.
		this.moveLeftLED2.value=this.movesleft;this.moveLeftLED2.markDirty(true);moveLeftLED2.start();
		
		if (this.gemsLED2 != null) 
		{
			 vHud.remove(gemsLED2.getDigits());
		}

		this.gemsLED2 = new LedDigitDisplay(4, 1, 9, 9);
		
		
		if (this.scoreLED != null) 
		{
			 vHud.remove(scoreLED.getDigits());
		}
		this.scoreLED = new LedDigitDisplay(4, 1, 9, 9);
		
		

		this.level2.setPosition(40, ss - 10);
		this.moveLeftLED2.setPosition(90, ss - 10);
		this.gemsLED2.setPosition(140, ss - 10);
		this.scoreLED.setPosition(160, ss - 10);

		
		vHud.add(this.level2.getDigits());
		this.level2.setValue(this.level);
		
		vHud.add(this.moveLeftLED2.getDigits());
		
		vHud.add(this.gemsLED2.getDigits());
		this.gemsLED2.setValue(this.collected);
		
		vHud.add(this.scoreLED.getDigits());
		this.scoreLED.setValue(this.bot);
		
		// Both cursors share an x position; the right one sits one half-picture below the left.
		this.leftCursor.setPosition(ww >> 1, imgHeight >> 1);
		rightCursor.setPosition(ww >> 1, (imgHeight >> 1) + imgHeight);

		collectMarkers();
	}

	private int imgWidth;
	private int imgHeight;

	/**
	 * Each marker builds its sprite at its shifted place and is tracked in markersSpritesList as
	 * well as in vMarkers, so the next nextLevel can remove it from both.
	 */
	private void collectMarkers() 
	{
		for (int i = markers.size() - 1; i >= 0; i--) 
		{
			Marker m = (Marker) markers.elementAt(i);
			m.update(this.imgHeight);
			SpriteAnimation s = m.getSprite();
			markersSpritesList.addElement(s);
			vMarkers.add(s);
		}
	}

	/**
	 * Only key code 225 acts. While playing, every untouched marker is tested against both cursor
	 * positions, and a newly touched type-1 marker counts as a find.
	 */
	public final void a(int keyCode) 
	{
		super.a(keyCode);

		if (keyCode == 225) 
		{
			
			if(playing)
			{
				if(!allDots())
				{
					boolean NomoreLightsOnBot = false;
					
					for (int lineNum = markers.size() - 1; lineNum >= 0; lineNum--) 
					{
						Marker lineMarker = (Marker) this.markers.elementAt(lineNum);
						
						if (!lineMarker.isTouched()) 
						{
							lineMarker.onTouch(this.leftCursor.getX(),
									leftCursor.getY());
							
							
							lineMarker.onTouch(this.rightCursor.getX(),
									rightCursor.getY());
							
							if (lineMarker.isTouched() 
									&& lineMarker.getType() == 1)
									{
										this.collected = collected + 1;
										NomoreLightsOnBot = true;
										gemsLED2.setValue(collected);
									} 
						}
				
					}
					
					// a miss costs moves
					if(!NomoreLightsOnBot) 
					{
						// A press that finds nothing costs 5 moves, but only while more than 5
						// remain. For example, 10 becomes 5, after which no further charge is
						// made. The charge also starts the time-drop animation.
						if(moveLeftLED2.value > moveCost) 
						{
							moveLeftLED2.value = moveLeftLED2.value - moveCost;
							done = true;
							time2.setVisible(true);
						}
					}
				}
				
				// The game is won when every marker is touched on Hard and the Hard array is full.
				// Otherwise, a cleared level stops play and adds the banner to vScene.
				if (allDots()  && difficulty=="Hard" && cell[cell.length - 1] != 0)  // To make sure its the last level
				{
					won = true;
				}
				
				if(!won && allDots() )
				{
					playing = false;
					// Show WELL DONE
					wb = new LevelCompleteBanner(vScene, ww, ss);
				}
				
			}
			
			// The same press that clears a level starts the banner sliding in. A later press, once
			// the banner rests at its centre, slides it back up, and reaching its start height
			// marks it finished.
			if(!playing)
				wb.startAnimation();
		}
		
	}
	
	/**
	 * Type-0 markers count too, so a level ends only when every marker has been touched.
	 */
	private boolean allDots()
	{
		boolean allDots = true;
		for (int lineNum = markers.size() - 1; lineNum >= 0; lineNum--) {
			Marker lineMarker = (Marker) this.markers.elementAt(lineNum);
			if (!lineMarker.isTouched()) {
				allDots = false;
				break;
			}
		}
		return allDots;
	}
	

	// Make test function to provide shift value and return true if the button
	// will consume the top or the bottom of the screen
	private boolean screenreach(int shiftY) 
	{
		// Only the left cursor is tested, because the right one always moves by the same amount.
		// The move is refused if it would push the left cursor above y 0 or below the picture half
		// less a quarter of the cursor height.
		boolean z = false;
		if (leftCursor.getY() + shiftY > imgHeight
				- (leftCursor.getHeight() >> 2)
				|| leftCursor.getY() + shiftY < 0)
			z = true;
		return z;
	}

	// wraps the cursors around the picture's left and right edges
	private void setxlk(int glk)
	{
		// The check runs before the move, so a cursor that has passed an edge jumps to the
		// opposite side on the next press in that direction.
		if (this.leftCursor.getX() > imgWidth
				&& glk == GameCanvas.RIGHT_PRESSED) 
		{
			this.leftCursor.setPosition(-this.leftCursor
							.getWidth(), this.leftCursor.getY());
				this.rightCursor.setPosition(
							-this.rightCursor.getWidth(),
							this.rightCursor.getY());
		} else if (this.leftCursor.getX() < - this.leftCursor
				.getWidth()
				&& glk == GameCanvas.LEFT_PRESSED) {
			this.leftCursor.setPosition(imgWidth,
					this.leftCursor.getY());
			this.rightCursor.setPosition(imgWidth,
					this.rightCursor.getY());
		}
	}

	public static void pauseGame()
	{
		paused = true;
	}

	public static void resumeGame()
	{
		paused = false;
	}

	/** <\br> Overridden Methods */
	public final void a(Graphics g) 
	{
			// Shifting by half the size difference centres the game area on the canvas; for a
			// canvas 240 wide and a game area 176 wide, the offset is 32. The subtraction binds
			// before the shift.
			g.translate(ScreenMetrics.getInstance().getCanvasWidth() - ScreenMetrics.getInstance().getGameWidth() >> 1, ScreenMetrics.getInstance().getCanvasHeight() - ScreenMetrics.getInstance().getGameHeight() >> 1);
			
			/** Draw The Current Picture Of The Level */
			if (iGameScene != null)
				g.drawImage(iGameScene, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			vMarkers.paint(g, 0, 0);
			vCursor.paint(g, 0, 0);
			vScene.paint(g, 0, 0);
			time2.paint(g);
			
			/** <\br> Draw The Hud */
			g.drawImage(ResourceManager.getInstance().getImage("/image/bar.png"), 0, ss - ResourceManager.getInstance().getImage("/image/bar.png").getHeight(), Graphics.TOP | Graphics.LEFT);
			vHud.paint(g, 0, 0);
			
			// A move count of zero saves the score to the current scene item and opens the
			// game-over menu. A win does the same with the win menu.
			if(moveLeftLED2.value == 0)
			{
				// Switching To GAME OVER SCENE
				int sceneIndex =SceneManager.getInstance().getIndex();
				SceneManager.getInstance().getItem(sceneIndex).setScore(currentScore);
				SceneManager.getInstance().getItem(sceneIndex).save();
				
				new bd(this, "OPENMENU", "gameoverscreen").a();
			}
			
			if(won)
			{
				int sceneIndex =SceneManager.getInstance().getIndex();
				SceneManager.getInstance().getItem(sceneIndex).setScore(currentScore);
				SceneManager.getInstance().getItem(sceneIndex).save();
				
				new bd(this, "OPENMENU", "youwinscreen").a();
			}
	}
	   
	
	/**
	 * Called once per tick. It animates both cursors and then, unless the game is won, applies at
	 * most one direction per tick, with up taking priority over down, left and right.
	 */
	public final void d() 
	{
			if(leftCursor == null && rightCursor == null)
				return;

				leftCursor.nextFrame();
				rightCursor.nextFrame();
				
				if(!won)
				{
					int keyState = GameApp.getInstance().getCanvas().getKeyStates();
					
					 if ((keyState & GameCanvas.UP_PRESSED) != 0)
					 {
						
							int shiftYUp = -shiftY;
							if(screenreach(shiftYUp))
								shiftYUp = 0;
							
							leftCursor.move(0 , shiftYUp);
							rightCursor.move(0 , shiftYUp);
					 }
					 
					 else if ((keyState & GameCanvas.DOWN_PRESSED) != 0) 
					 {
						 	
							int shiftYDown = shiftY ;
							
							if(screenreach(shiftYDown))
								shiftYDown = 0;
							
							leftCursor.move(0 , shiftYDown); 
							rightCursor.move(0 , shiftYDown);
					 }
					 else if((keyState & GameCanvas.LEFT_PRESSED) != 0)
					 {
							int shiftXLeft = -shiftY ;
						
							setxlk(GameCanvas.LEFT_PRESSED);
							
							leftCursor.move(shiftXLeft , 0);
							rightCursor.move(shiftXLeft , 0);
							
					 }
					 else if((keyState & GameCanvas.RIGHT_PRESSED) != 0)
					 {
							int shiftXRight = shiftY ;
							
							setxlk(GameCanvas.RIGHT_PRESSED);
							
							leftCursor.move(shiftXRight , 0);
							rightCursor.move(shiftXRight , 0);
					 }
					 
					
					 // When the banner has slid away, the level is scored as level times 1000 plus
					 // the remaining moves times 10. For example, level 2 with 150 moves adds
					 // 3500. The picture is cleared so nothing stale is drawn while nextLevel
					 // loads the new one.
					 if (wb != null) 
					 {
						 if(wb.isFinished())
						 {
							 
							 // Increase The Score //Go To The Next Level
							 playing = true;
							 wb.stop();
							 wb = null;
							 iGameScene = null;
							 int levelScore = level*1000 + moveLeftLED2.value*10;
							 if(levelScore < 0)
								 levelScore = 0;
							 
							 currentScore += levelScore;
							 
							 nextLevel();
						 }
						
					 }
					 // Update Time
					 if(done)
					 {
						 
						 // The time sprite advances one step per tick until the last of its 18
						 // steps, which is 3 frames shown 6 ticks each, and is then reset and
						 // hidden.
						 if(time2.getFrame() == time2m.length - 1)
						 {
							done = false;
							time2.setFrame(0);
							time2.setVisible(false);
						}
						else
							time2.nextFrame();
					}
					 
				}
		
	}
}
