/*
 * Runs both the level-select menu and a top-down action level in which a hero avoids meteors,
 * mines, mine charges and gun-carrying enemies. onShow builds a decorative board and, in mode 1,
 * resets state and calls loadMap, which builds the tile layers, the hero and, through spawnSprites
 * and createLayers, every sprite vector and the two camera layers. onTick drives play in a fixed
 * order: meteors and water tiles, then updates, collision checks, removal passes, input and the
 * score, and it acts only while started, outside state 0 and with levelLoaded true. The enemies
 * and guns vectors are parallel by index, shots are tied to guns by owner id, and charges are tied
 * to mines by mine id. paint draws either the level list (state 0) or the scrolling game view with
 * its HUD, and best scores per level are kept in settings under "scorelevel" keys.
 */
package unnamed;

import com.rennolix.efw.ui.ActionCommand;
import com.rennolix.efw.ui.AdCache;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameSettings;
import com.rennolix.efw.ui.Renderable;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.TiledLayer;

final class GameLevel extends Renderable {
    /**
     * Viewport size in pixels, read again in onShow and on every menu paint.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel size of backgroundMap, set in loadMap before spawnSprites and createLayers, which both
     * pass it on as bounds.
     */
    private int mapWidth;
    private int mapHeight;
    /**
     * Camera holding all game sprites, the player and backgroundMap; its order is changed with
     * insertIndex.
     */
    private Camera spriteLayer;
    /**
     * Camera holding only mapLayer, whose view is moved by bgX and bgY in paint.
     */
    private Camera backLayer;
    /**
     * Holds the level-complete banner and is painted at screen origin, so it does not scroll.
     */
    private Container hudPanel;
    /**
     * Position in spriteLayer where new sprites are inserted; checkEnemyHits sets it to a dead
     * enemy's old slot, and a level change resets it to 0.
     */
    private int insertIndex = 0;
    /**
     * Row into the LevelData enemy tables for the next enemy that spawnEnemy creates; createLayers
     * starts it at 3 because spawnSprites already made rows 0 to 2.
     */
    private int nextEnemyIndex = 0;
    /**
     * Sprite camera origin as read back in paint after follow, then passed to setView.
     */
    private int cameraX;
    private int cameraY;
    /**
     * Origin of backLayer after follow; paint uses it to choose full or half background scroll
     * speed.
     */
    private int viewX;
    private int viewY;
    /**
     * Level-complete banner that starts above the screen and slides down once a level is cleared.
     */
    private AnimatedSprite2 levelBanner;
    private AnimatedSprite2 meteorTemp;
    /**
     * HUD bar drawn at screen origin behind the health gauge.
     */
    private Image barImage;
    private TiledLayer boardLayer;
    private Image boardImage;
    private Hero player;
    private ChaseSprite enemyTemp;
    private DirectionPad gunTemp;
    private TimedSprite shotTemp;
    private Mine mineTemp;
    private Pursuer chargeTemp;
    private BlinkSprite explosionTemp;
    /**
     * Builds backgroundMap from the blocked-tile grid of the current level.
     */
    private LevelBuilder tileBuilder;
    /**
     * Builds mapLayer from the visible tile grid of the current level.
     */
    private LevelBuilder mapBuilder;
    private TileMapLayer backgroundMap;
    private TileMapLayer mapLayer;
    /**
     * Animated-tile indexes that loadMap gets from mapLayer, one each for cells that start as tile
     * 1, 3 or 5.
     */
    private int waterTileA;
    private int waterTileB;
    private int waterTileC;
    /**
     * Tick counters for the water animation: A cycles 0 to 1, B and C cycle 0 to 3.
     */
    private int waterFrameA = 0;
    private int waterFrameB = 0;
    private int waterFrameC = 0;
    /**
     * Enemy shots; owner is the id of the gun they belong to, and owner 0 marks a shot that
     * removeIdleShots will drop.
     */
    private Vector chargeShots;
    /**
     * Kept parallel with guns: the gun at index i rides the enemy at index i, so both must always
     * be added and removed together.
     */
    private Vector enemies;
    private Vector guns;
    private Vector mines;
    /**
     * Charges that belong to mines through their mine id and chase the player once released.
     */
    private Vector charges;
    private Vector explosions;
    private Vector meteors;
    /**
     * Tile values passed to GameObject.collidesWithTiles along with the level's blocked grid when
     * testing a move.
     */
    private int[] blockedTiles = {31, 32, 33, 34, 35, 36};
    /**
     * Its frame is the 1-based level number; LevelData tables are read at frame - 1.
     */
    private FrameCounter levelCounter = new FrameCounter();
    /**
     * Gauge filled from the player's health on every game paint.
     */
    private GeoMath healthGauge;
    /**
     * Cleared when the last shot is gone and the level is won; while false, fire loads the next
     * level.
     */
    private boolean levelRunning;
    /**
     * Cleared when health drops to 0 or below; while false, fire reloads the level.
     */
    private boolean hasLives;
    /**
     * Last direction held, as a char: 'u', 'd', 'l', 'r' or a digit for a diagonal; used to pick
     * the idle column when no key is down.
     */
    private char lastKey = 'n';
    /**
     * Passed to every move call of the player.
     */
    private boolean canMove;
    /**
     * Four explosion frame sequences, picked by the kind char in spawnExplosion: 'c' uses A, 'b'
     * B, 'e' C and 'm' D.
     */
    private int[] explosionFramesA = {0, 1, 2, 3, 4, 5};
    private int[] explosionFramesB = {6, 7, 8, 9, 10, 11};
    private int[] explosionFramesC = {12, 13, 14, 15, 16, 17};
    private int[] explosionFramesD = {18, 19, 20, 21, 22, 23};
    /**
     * 1-based level number that onShow takes from the zero-based selectedLevel.
     */
    private int nextLevel;
    /**
     * Background scroll step set by handleInput to a third of the player speed, then used and
     * zeroed in paint.
     */
    private int velocityX;
    private int velocityY;
    /**
     * Source origin of backLayer's view; loadMap resets it to 75, 60.
     */
    private int bgX = 30;
    private int bgY = 10;
    /**
     * Recomputed every tick in onTick; saved as the level score when fire advances or on level 15.
     */
    private int score = 0;
    /**
     * Ticks counted in checkCollisions while shots remain, subtracted from the score.
     */
    private int tickCount = 0;
    /**
     * onTick does nothing until this is true; onShow mode 1 sets it, as can setStarted.
     */
    private boolean started;
    /**
     * Zero-based index of the highlighted menu line; keyPressed wraps it over the unlocked levels.
     */
    private int selectedLevel;
    /**
     * Guards onTick: false while loadMap is building, or when loadMap returned early for a locked
     * level.
     */
    private boolean levelLoaded;
    /**
     * Sixteen rows of twelve values, read as [row][col] into the 12 by 16 board in onShow, so row
     * is the y cell and col the x cell.
     */
    private int[][] tileData = {
        {0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
        {0, 2, 0, 0, 5, 3, 6, 0, 0, 0, 0, 0},
        {0, 1, 0, 0, 0, 0, 0, 4, 0, 3, 7, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0},
        {0, 0, 4, 2, 0, 3, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
        {0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0},
        {3, 0, 3, 0, 0, 7, 0, 0, 0, 0, 2, 3},
        {1, 0, 0, 2, 0, 0, 5, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 2, 0, 3, 0, 0, 0},
        {0, 6, 0, 7, 3, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 2, 0, 0, 3, 0, 3, 0},
        {0, 3, 4, 0, 0, 0, 0, 0, 6, 0, 0, 0},
        {0, 1, 0, 0, 0, 1, 3, 0, 0, 5, 0, 0},
        {0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 4, 0}
    };

    public GameLevel() {
    }

    /**
     * The board is built for every mode; the level reset below runs only for mode 1.
     */
    public final void onShow(int mode) {
        ImageCache.getInstance().load("/img/backgroundBoard.png");
        this.boardImage = ImageCache.getInstance().get("/img/backgroundBoard.png");
        // Twelve columns by sixteen rows of 20 by 20 pixel tiles, the same shape as tileData.
        this.boardLayer = new TiledLayer(12, 16, this.boardImage, 20, 20);

        int row;
        int col;
        for(row = 0; row < this.tileData.length; ++row) {
            for(col = 0; col < this.tileData[row].length; ++col) {
                // setCell takes column first, so the row and column of tileData are swapped here.
                this.boardLayer.setCell(col, row, this.tileData[row][col]);
            }
        }

        if (mode == 1) {
            if (boardImage != null) {
                System.out.println("clear FON IMAGE");
                // boardLayer was built above with this image, so the cache entry is unloaded only
                // after the layer holds it.
                ImageCache.getInstance().unload("/img/backgroundBoard.png");
            }

            levelLoaded = false;
            System.out.println("LEVEL CHANGED");
            // Menu index is zero-based and levels are 1-based: selectedLevel 0 loads level 1.
            this.nextLevel = this.selectedLevel + 1;
            // onTick overwrites score on its first tick, so this value does not last.
            score = 1;
            started = true;
            tickCount = 0;
            // Viewport size must be read before loadMap, which places the banner and sizes both
            // cameras from it.
            screenWidth = Viewport.getInstance().getViewWidth();
            screenHeight = Viewport.getInstance().getViewHeight();
            cameraX = 0;
            cameraY = 0;
            viewX = 0;
            viewY = 0;
            // The frame of levelCounter holds the current level number.
            this.levelCounter.setFrame(this.nextLevel);
            // The gauge starts empty; paint sets its fill from the player's health each frame.
            this.healthGauge = new GeoMath(13, 4, 5, 101.0D, 121.0D);
            this.healthGauge.empty();
            int level = this.levelCounter.getFrame();
            this.barImage = ImageCache.getInstance().get("/img/bar.png");
            // loadMap sets levelLoaded itself, including leaving it false when it returns early
            // for a locked level.
            this.loadMap(level);
            this.levelRunning = true;
            this.hasLives = true;
            this.canMove = true;
            // This is set last, so onTick() skips ticks until the whole level exists.
            levelLoaded = true;
            SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
        }

    }

    /**
     * onTick ignores ticks until this is true.
     */
    public final void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Builds a level from the LevelData tables at index level - 1, so level must be 1 or more and
     * no larger than those tables. Map size must be known before the sprites are made, and the
     * sprites before the cameras, so the steps run in this order.
     */
    private void loadMap(int level) {
        System.out.println("LEVEL = " + this.levelCounter.getFrame());
        System.out.println("*****");
        levelLoaded = false;
        // Stores the current unlocked count as "lastlevel" every time a level loads, including
        // loads that stop early below.
        EMidlet.getInstance().getSettings().add(new KeyValueRecord("lastlevel", Integer.toString(((StarRider)StarRider.getInstance()).unlockedLevels)));
        // For levels above 4 without a license, this returns before any layers are built.
        // levelLoaded stays false, so onTick() does nothing.
        if (level > 4) {
            if (AdCache.getInstance().getMode() == 0) {
                AdCache.getInstance().showMenu();
                return;
            }
        }

        // Background view origin is reset for each level, so scrolling from the last level does
        // not carry over.
        this.bgX = 75;
        this.bgY = 60;
        this.levelBanner = new AnimatedSprite2("/img/level_complete.png");
        // Starts 50 pixels above the screen at a sixth of its width; checkCollisions slides it
        // down after the level is won.
        this.levelBanner.setPosition(this.screenWidth / 6, -50);
        this.tileBuilder = new LevelBuilder();
        // The blocked grid becomes backgroundMap, which sets the map size and goes into
        // spriteLayer; the visible grid becomes mapLayer, which goes into backLayer.
        this.tileBuilder.setTiles(LevelData.blockedTiles[level - 1], 20, 20);
        this.mapBuilder = new LevelBuilder();
        this.mapBuilder.setTiles(LevelData.tiles[level - 1], 20, 20);
        this.backgroundMap = this.tileBuilder.build();
        this.mapLayer = this.mapBuilder.build();
        // Each animated tile starts showing static tile 1, 3 or 5, and onTick later switches its
        // frame.
        this.waterTileA = this.mapLayer.newAnimatedTile(1);
        this.waterTileB = this.mapLayer.newAnimatedTile(3);
        this.waterTileC = this.mapLayer.newAnimatedTile(5);
        int[][] cells = LevelData.tiles[level - 1];

        int row;
        int col;
        // replace the static water tiles with animated ones
        for(row = 0; row < cells.length; ++row) {
            for(col = 0; col < cells[row].length; ++col) {
                // The three tests run in turn on the same cell, but a cell replaced by one test
                // holds an animated index, so a later test in the same pass does not replace it
                // again.
                if (this.mapLayer.getCell(col, row) == 1) {
                    this.mapLayer.setCell(col, row, this.waterTileA);
                }

                if (this.mapLayer.getCell(col, row) == 3) {
                    this.mapLayer.setCell(col, row, this.waterTileB);
                }

                if (this.mapLayer.getCell(col, row) == 5) {
                    this.mapLayer.setCell(col, row, this.waterTileC);
                }
            }
        }

        // Taken from backgroundMap, not mapLayer, so the blocked grid sets the bounds for enemies
        // and cameras.
        this.mapWidth = this.backgroundMap.getWidth();
        this.mapHeight = this.backgroundMap.getHeight();
        this.player = new Hero();
        this.player.setSpeed(6);
        // Starting health; damage lowers it, and checkCollisions ends the game at 0 or below.
        this.player.setHealth(121);
        this.player.setPosition(300, 300);
        // Column 0 of spawnCounts is the enemy turn interval and also the enemy spawn limit;
        // column 1 is the last mine index.
        this.spawnSprites(level, LevelData.spawnCounts[level - 1][0], LevelData.spawnCounts[level - 1][1]);
        this.createLayers();
        // The player and the explosions go in after createLayers at insertIndex, and backgroundMap
        // is then added at index size().
        this.spriteLayer.add(this.player, this.insertIndex);

        for(row = this.explosions.size() - 1; row >= 0; --row) {
            this.spriteLayer.add((AnimatedSprite2)this.explosions.elementAt(row), this.insertIndex);
        }

        this.spriteLayer.add(this.backgroundMap, this.spriteLayer.size());
        levelLoaded = true;
    }

    /**
     * Recreates every sprite vector, so a reload starts from fresh sprites: five meteors, eleven
     * explosions, lastMineIndex + 1 mines with four charges each, and three enemies, each with one
     * gun and five shots.
     */
    private void spawnSprites(int level, int turnInterval, int lastMineIndex) {
        this.meteors = new Vector();
        this.explosions = new Vector();
        this.mines = new Vector();
        this.charges = new Vector();
        this.enemies = new Vector();
        this.guns = new Vector();
        this.chargeShots = new Vector();

        int index;
        for(index = 4; index >= 0; --index) {
            this.meteorTemp = new AnimatedSprite2("/img/meteor.png", 20, 20);
            // Meteors start 20 pixels above the map; the first one made, at index 0 of the vector,
            // starts at x 500 and the last at x 100.
            this.meteorTemp.setPosition((index + 1) * 100, -20);
            this.meteors.addElement(this.meteorTemp);
        }

        // Eleven explosions form a fixed pool; spawnExplosion reuses the first idle one, and none
        // are added later.
        for(index = 10; index >= 0; --index) {
            this.explosionTemp = new BlinkSprite("/img/explosion.png");
            this.explosionTemp.setPlaying(false);
            this.explosions.addElement(this.explosionTemp);
        }

        // The loop bound is inclusive, so spawnCounts[level - 1][1] + 1 mines are created. Each
        // mine gets id index + 1, so ids start at 1. Its four charges get the same value through
        // setMineId, and updateMines matches charges to mines by comparing getMineId() with
        // getId().
        for(index = lastMineIndex; index >= 0; --index) {
            // Mines of type 1 use the other image and start armed; every other type gets the plain
            // mine.
            if (LevelData.mineTypes[level - 1][index] == 1) {
                this.mineTemp = new Mine("/img/mine_1.png");
                this.mineTemp.setArmed(true);
            } else {
                this.mineTemp = new Mine("/img/mine.png");
            }

            this.mines.addElement(this.mineTemp);
            // Integer division runs first, so a table value of 100 gives 100 / 24 = 4, then 4 * 20
            // = 80 pixels.
            this.mineTemp.setPosition(LevelData.mineCols[level - 1][index] / 24 * 20, LevelData.mineRows[level - 1][index] / 24 * 20);
            this.mineTemp.setId(index + 1);

            for(int chargeNo = 3; chargeNo >= 0; --chargeNo) {
                this.chargeTemp = new Pursuer("/img/charge.png");
                // Charges start at their mine's spot, moved by half their own width and height.
                this.chargeTemp.setPosition(LevelData.mineCols[level - 1][index] / 24 * 20 + this.chargeTemp.getWidth() / 2, LevelData.mineRows[level - 1][index] / 24 * 20 + this.chargeTemp.getHeight() / 2);
                this.chargeTemp.resetSpeed(3);
                this.chargeTemp.setMineId(index + 1);
                // The four charges of a mine get directions 1 to 4, one each.
                this.chargeTemp.setDirection(chargeNo + 1);
                this.charges.addElement(this.chargeTemp);
            }
        }

        // Only table rows 0 to 2 are used here; later rows come from spawnEnemy once an enemy
        // dies.
        for(index = 0; index <= 2; ++index) {
            if (LevelData.enemyTypes[level - 1][index] == 1) {
                this.enemyTemp = new ChaseSprite("/img/enemy2.png", 0, 0, this.mapWidth, this.mapHeight);
                this.enemyTemp.setRunning(true);
            } else {
                this.enemyTemp = new ChaseSprite("/img/enemy.png", 0, 0, this.mapWidth, this.mapHeight);
            }

            this.enemyTemp.speedUp(2);
            this.enemyTemp.changeCourse(false);
            // Enemy and gun get the same id, index + 1, which shots use as their owner;
            // updateCharges matches on enemy ids and syncGuns and hasGun on gun ids.
            this.enemyTemp.setId(index + 1);
            // Both the enemy and its gun are placed from row index of the current level's tables.
            this.enemyTemp.moveToTile(index, level - 1);
            this.enemies.addElement(this.enemyTemp);
            // turnInterval is spawnCounts[level - 1][0], so the value set is one more than that
            // count.
            this.enemyTemp.setTurnInterval(turnInterval + 1);
            this.gunTemp = new DirectionPad("/img/gun.png");
            this.gunTemp.setFacing(0);
            this.gunTemp.placeAtTile(index, level - 1);
            this.gunTemp.setId(index + 1);
            // Enemies and guns are appended together so the two vectors stay parallel.
            this.guns.addElement(this.gunTemp);

            // Each enemy gets five shots, tied to it by owner index + 1 and numbered 1 to 5.
            for(int shotNo = 4; shotNo >= 0; --shotNo) {
                this.shotTemp = new TimedSprite("/img/charge.png");
                this.shotTemp.setSpeed(5);
                this.shotTemp.setOwner(index + 1);
                this.shotTemp.setNumber(shotNo + 1);
                this.chargeShots.addElement(this.shotTemp);
            }
        }

    }

    /**
     * Must run after spawnSprites and after mapWidth and mapHeight are set, since it reads the
     * vectors and sizes both cameras from the map.
     */
    private void createLayers() {
        // Three enemies, rows 0 to 2, already exist, so the next spawn reads row 3.
        this.nextEnemyIndex = 3;
        this.spriteLayer = new Camera(this.screenWidth, this.screenHeight, this.mapWidth, this.mapHeight);
        this.hudPanel = new Container();
        this.backLayer = new Camera(this.screenWidth, this.screenHeight, this.mapWidth, this.mapHeight);
        // The banner goes in the HUD, so it draws at a fixed screen spot instead of scrolling.
        this.hudPanel.add(this.levelBanner);
        this.backLayer.add(this.mapLayer);

        int index;
        // Each sprite is inserted at insertIndex, 0 on a fresh load, in the order meteors, mines,
        // charges, shots, enemies, guns.
        for(index = this.meteors.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((AnimatedSprite2)this.meteors.elementAt(index), this.insertIndex);
        }

        for(index = this.mines.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((Mine)this.mines.elementAt(index), this.insertIndex);
        }

        for(index = this.charges.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((Pursuer)this.charges.elementAt(index), this.insertIndex);
        }

        for(index = this.chargeShots.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((TimedSprite)this.chargeShots.elementAt(index), this.insertIndex);
        }

        for(index = this.enemies.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((ChaseSprite)this.enemies.elementAt(index), this.insertIndex);
        }

        for(index = this.guns.size() - 1; index >= 0; --index) {
            this.spriteLayer.add((DirectionPad)this.guns.elementAt(index), this.insertIndex);
        }

    }

    /**
     * Builds one enemy, its gun and five shots with the same setup as spawnSprites, but adds each
     * to spriteLayer at once because the layers already exist. The pair is appended to the end of
     * enemies and guns, so the vectors stay parallel.
     */
    private void spawnEnemy(int level, int turnInterval) {
        // This loop runs exactly once, with index equal to nextEnemyIndex.
        for(int index = this.nextEnemyIndex; index <= this.nextEnemyIndex; ++index) {
            // Reads row nextEnemyIndex of enemyTypes, so that table needs a row for every index up
            // to spawnCounts[level - 1][0].
            if (LevelData.enemyTypes[level - 1][index] == 1) {
                this.enemyTemp = new ChaseSprite("/img/enemy2.png", 0, 0, this.mapWidth, this.mapHeight);
                this.enemyTemp.setRunning(true);
            } else {
                this.enemyTemp = new ChaseSprite("/img/enemy.png", 0, 0, this.mapWidth, this.mapHeight);
            }

            this.enemyTemp.speedUp(2);
            this.enemyTemp.changeCourse(false);
            this.enemyTemp.setId(index + 1);
            this.enemyTemp.moveToTile(index, level - 1);
            this.enemies.addElement(this.enemyTemp);
            this.enemyTemp.setTurnInterval(turnInterval + 1);
            // insertIndex holds the slot of the enemy just killed, so the new sprites go in where
            // it was.
            this.spriteLayer.add(this.enemyTemp, this.insertIndex);
            this.gunTemp = new DirectionPad("/img/gun.png");
            this.gunTemp.setFacing(0);
            this.gunTemp.placeAtTile(index, level - 1);
            this.gunTemp.setId(index + 1);
            this.guns.addElement(this.gunTemp);
            this.spriteLayer.add(this.gunTemp, this.insertIndex);

            for(int shotNo = 4; shotNo >= 0; --shotNo) {
                this.shotTemp = new TimedSprite("/img/charge.png");
                this.shotTemp.setSpeed(5);
                this.shotTemp.setOwner(index + 1);
                this.shotTemp.setNumber(shotNo + 1);
                this.chargeShots.addElement(this.shotTemp);
                this.spriteLayer.add(this.shotTemp, this.insertIndex);
            }
        }

        // Moves on to the next table row for the following replacement.
        ++this.nextEnemyIndex;
    }

    /**
     * Runs each enemy's own move step; its gun is placed on it by updateGuns.
     */
    private void updateEnemyAnim() {
        for(int index = this.enemies.size() - 1; index >= 0; --index) {
            ChaseSprite enemy = (ChaseSprite)this.enemies.elementAt(index);
            enemy.move();
        }

    }

    /**
     * A dead mine releases every charge whose mine id equals its id; the check runs each tick, so
     * charges of a mine killed long ago are released again.
     */
    private void updateMines() {
        int index;
        for(index = this.mines.size() - 1; index >= 0; --index) {
            Mine mine = (Mine)this.mines.elementAt(index);
            if (mine.isDead()) {
                int mineId = mine.getId();

                for(int chargeNo = this.charges.size() - 1; chargeNo >= 0; --chargeNo) {
                    Pursuer charge = (Pursuer)this.charges.elementAt(chargeNo);
                    if (charge.getMineId() == mineId) {
                        charge.setReleased(true);
                    }
                }
            }
        }

        // Every charge is updated with the player's top-left corner as its target, released or
        // not.
        for(index = this.charges.size() - 1; index >= 0; --index) {
            Pursuer charge = (Pursuer)this.charges.elementAt(index);
            charge.update(this.player.getX(), this.player.getY());
        }

    }

    /**
     * Relies on guns and enemies being parallel: gun i is snapped to enemy i's corner, then turned
     * toward the player's center.
     */
    private void updateGuns() {
        for(int index = this.guns.size() - 1; index >= 0; --index) {
            DirectionPad gun = (DirectionPad)this.guns.elementAt(index);
            ChaseSprite enemy = (ChaseSprite)this.enemies.elementAt(index);
            gun.setPosition(enemy.getX(), enemy.getY());
            gun.turnTowards(this.player.getCenterX(), this.player.getCenterY());
        }

    }

    /**
     * For each enemy, the shots whose owner equals its id get the enemy's center as their
     * reference point; an enemy at x 40 with width 20 gives x 50.
     */
    private void updateCharges() {
        for(int index = this.enemies.size() - 1; index >= 0; --index) {
            ChaseSprite enemy = (ChaseSprite)this.enemies.elementAt(index);

            for(int shotNo = this.chargeShots.size() - 1; shotNo >= 0; --shotNo) {
                TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(shotNo);
                if (enemy.getId() == shot.getOwner()) {
                    shot.showWhenAwayFrom(enemy.getX() + enemy.getWidth() / 2, enemy.getY() + enemy.getHeight() / 2);
                }
            }
        }

    }

    /**
     * Every shot moves toward the player's top-left corner each tick.
     */
    private void updateShots() {
        for(int index = this.chargeShots.size() - 1; index >= 0; --index) {
            TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(index);
            shot.moveTowards(this.player.getX(), this.player.getY());
            // A shot whose gun was removed, for example by a charge, fails this test and is then
            // marked with owner 0 for removeIdleShots.
            boolean ownerAlive = this.hasGun(shot.getOwner());
            // Only a shot with no elapsed time whose owning gun is gone is reset to owner 0.
            if (shot.getElapsed() == 0 && !ownerAlive) {
                shot.setOwner(0);
                shot.restart(false);
            }
        }

    }

    /**
     * Applies damage from meteors (10), shots (1), charges (3) and live mines (10), then chooses
     * the game state: lost, still running, or won. The player's position is read once, so every
     * explosion here appears at where the player was before this check.
     */
    private void checkCollisions() {
        int playerX = this.player.getX();
        int playerY = this.player.getY();

        int index;
        for(index = this.meteors.size() - 1; index >= 0; --index) {
            AnimatedSprite2 meteor = (AnimatedSprite2)this.meteors.elementAt(index);
            // The hit meteor is parked below the map but left in the vector.
            if (this.player.collidesWithSprite(meteor, false)) {
                this.spawnExplosion(playerX, playerY, 'b');
                this.player.damage(10);
                // Parking the meteor below the map makes onTick() respawn it at a random x near
                // the top on the next tick.
                meteor.setPosition(0, this.mapHeight + 10);
            }
        }

        for(index = this.chargeShots.size() - 1; index >= 0; --index) {
            TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(index);
            // A shot that hits stays active unless its gun is gone.
            if (shot.hits(this.player)) {
                this.spawnExplosion(playerX, playerY, 'c');
                this.player.damage(1);
                if (!this.hasGun(shot.getOwner())) {
                    shot.setOwner(0);
                    shot.restart(false);
                }
            }
        }

        for(index = this.charges.size() - 1; index >= 0; --index) {
            Pursuer charge = (Pursuer)this.charges.elementAt(index);
            if (this.player.collidesWithSprite(charge, false)) {
                this.player.damage(3);
                // The charge is hidden but stays in the vector until removeFarCharges drops it.
                charge.setVisible(false);
                this.spawnExplosion(playerX, playerY, 'b');
            }
        }

        for(index = this.mines.size() - 1; index >= 0; --index) {
            Mine mine = (Mine)this.mines.elementAt(index);
            if (this.player.collidesWithSprite(mine, false)) {
                if (!mine.isDead()) {
                    this.player.damage(10);
                    this.spawnExplosion(mine.getX(), mine.getY(), 'c');
                }

                // A mine already dead does no damage but is marked dead again on touch.
                mine.setDead(true);
            }
        }

        // Losing: every shot is removed, the score total is saved and the game-over screen opens.
        if (this.player.getHealth() <= 0) {
            this.hasLives = false;
            this.player.setVisible(false);

            for(index = this.chargeShots.size() - 1; index >= 0; --index) {
                TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(index);
                shot.hide();
                this.spriteLayer.remove((AnimatedSprite2)this.chargeShots.elementAt(index));
                this.chargeShots.removeElementAt(index);
            }

            this.clearSprites();
            // The total comes from saved per-level scores, not from the score field.
            GameState.getInstance().getLevel(0).setScore(getTotalScore());
            GameState.getInstance().getLevel(0).complete();
            new ActionCommand(this, "OPENMENU", "gameoverscreen").run();
        } else if (this.player.getHealth() <= 0 || this.chargeShots.size() != 0) {
            ++this.tickCount;
        } else {
            this.levelRunning = false;
            this.clearSprites();
            // Moves 10 pixels a tick while at or above half the screen: on a 320 pixel screen it
            // goes from -50 up to 160, moves once more and stops at 170.
            if (this.levelBanner.getY() <= this.screenHeight / 2) {
                this.levelBanner.translate(0, 10);
            }

            // Only the last level, 15, saves here and opens the win screen; other levels save when
            // fire is pressed.
            if (this.levelCounter.getFrame() == 15) {
                saveLevelScore(this.levelCounter.getFrame(), this.score);
                GameState.getInstance().getLevel(0).setScore(getTotalScore());
                GameState.getInstance().getLevel(0).complete();
                new ActionCommand(this, "OPENMENU", "youwinscreen").run();
            }
        }

    }

    /**
     * Id 0 never matches a gun. The result is true when any remaining gun has this id.
     */
    private boolean hasGun(int gunId) {
        boolean found = false;
        if (gunId != 0) {
            // No break, so the whole vector is scanned even after a match.
            for(int index = this.guns.size() - 1; index >= 0; --index) {
                DirectionPad gun = (DirectionPad)this.guns.elementAt(index);
                if (gun.getId() == gunId) {
                    found = true;
                }
            }
        }

        return found;
    }

    /**
     * Every shot whose owner equals a gun's id is aimed at that gun's center, so shots follow
     * their gun after updateGuns moved it.
     */
    private void syncGuns() {
        for(int index = this.guns.size() - 1; index >= 0; --index) {
            DirectionPad gun = (DirectionPad)this.guns.elementAt(index);

            for(int shotNo = this.chargeShots.size() - 1; shotNo >= 0; --shotNo) {
                TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(shotNo);
                if (shot.getOwner() == gun.getId()) {
                    shot.setAim(gun.getCenterX(), gun.getCenterY());
                }
            }
        }

    }

    /**
     * Meteors are destroyed by shots and by charges, and also by leaving the inner field: x below
     * 20, x above mapWidth - 40, or y above mapHeight - 40.
     */
    private void checkMeteorHits() {
        int index;
        int inner;
        AnimatedSprite2 meteor;
        TimedSprite shot;
        for(index = this.meteors.size() - 1; index >= 0; --index) {
            meteor = (AnimatedSprite2)this.meteors.elementAt(index);

            for(inner = this.chargeShots.size() - 1; inner >= 0; --inner) {
                shot = (TimedSprite)this.chargeShots.elementAt(inner);
                if (meteor.collidesWithSprite(shot, false)) {
                    this.spawnExplosion(shot.getX(), shot.getY(), 'b');
                    meteor.setPosition(0, this.mapHeight + 10);
                    // The shot restarts but keeps its owner.
                    shot.restart(false);
                }
            }
        }

        Pursuer charge;
        for(index = this.meteors.size() - 1; index >= 0; --index) {
            meteor = (AnimatedSprite2)this.meteors.elementAt(index);

            for(inner = this.charges.size() - 1; inner >= 0; --inner) {
                charge = (Pursuer)this.charges.elementAt(inner);
                if (meteor.collidesWithSprite(charge, false)) {
                    charge.setVisible(false);
                    this.spawnExplosion(charge.getX(), charge.getY(), 'b');
                    meteor.setPosition(0, this.mapHeight + 10);
                    // The charge is hidden and no longer released, but stays in the vector.
                    charge.setReleased(false);
                }
            }
        }

        for(index = this.meteors.size() - 1; index >= 0; --index) {
            meteor = (AnimatedSprite2)this.meteors.elementAt(index);
            // A parked meteor sits at x 0, which also meets x below 20, so this loop keeps
            // re-parking it, with an explosion, until onTick respawns it.
            if (meteor.getX() < 20 || meteor.getX() > this.mapWidth - 40 || meteor.getY() > this.mapHeight - 40) {
                this.spawnExplosion(meteor.getX(), meteor.getY(), 'b');
                meteor.setPosition(0, this.mapHeight + 10);
            }
        }

    }

    /**
     * Three passes: shots against guns, charges against guns, then guns against live mines. The
     * first two remove the enemy and gun pair and may spawn a replacement; the third only disables
     * the enemy and leaves both in place.
     */
    private void checkEnemyHits() {
        int outer;
        int inner;
        DirectionPad gun;
        ChaseSprite enemy;
        TimedSprite shot;
        int layerIndex;
        for(outer = this.guns.size() - 1; outer >= 0; --outer) {
            gun = (DirectionPad)this.guns.elementAt(outer);
            // Index outer reads both vectors, which is valid only while they stay parallel.
            enemy = (ChaseSprite)this.enemies.elementAt(outer);

            for(inner = this.chargeShots.size() - 1; inner >= 0; --inner) {
                shot = (TimedSprite)this.chargeShots.elementAt(inner);
                if (shot.collidesWithSprite(gun, false)) {
                    this.spawnExplosion(enemy.getX(), enemy.getY(), 'e');
                    if (!this.hasGun(shot.getOwner())) {
                        shot.setOwner(0);
                        shot.restart(false);
                    }

                    gun.resetFacing();
                    // Id 0 stops updateCharges from linking this enemy to the shots of its gun.
                    enemy.setId(0);
                    enemy.setRunning(false);
                    enemy.setVisible(false);

                    // This records the dead enemy's slot in the sprite layer. Replacement sprites
                    // are then inserted at that position through insertIndex.
                    for(layerIndex = 0; layerIndex <= this.spriteLayer.size(); ++layerIndex) {
                        if (this.spriteLayer.get(layerIndex) == enemy) {
                            this.insertIndex = layerIndex;
                            break;
                        }
                    }

                    int gunId = gun.getId();

                    // drop every shot that belongs to the destroyed gun
                    int shotNo;
                    TimedSprite ownedShot;
                    for(shotNo = this.chargeShots.size() - 1; shotNo >= 0; --shotNo) {
                        ownedShot = (TimedSprite)this.chargeShots.elementAt(shotNo);
                        if (ownedShot.getOwner() == gunId) {
                            ownedShot.hide();
                            this.spriteLayer.remove((AnimatedSprite2)this.chargeShots.elementAt(shotNo));
                            this.chargeShots.removeElementAt(shotNo);
                        }
                    }

                    enemy.stopTimer();
                    // Enemy and gun are removed at the same index so the vectors stay parallel for
                    // later loops.
                    this.spriteLayer.remove((AnimatedSprite2)this.enemies.elementAt(outer));
                    this.enemies.removeElementAt(outer);
                    this.spriteLayer.remove((AnimatedSprite2)this.guns.elementAt(outer));
                    this.guns.removeElementAt(outer);
                    // A replacement spawns while nextEnemyIndex is below spawnCounts + 1. With a
                    // count of 5, indices 3, 4 and 5 are spawned, and then no more.
                    if (this.nextEnemyIndex < LevelData.spawnCounts[this.levelCounter.getFrame() - 1][0] + 1) {
                        // The level number is the frame of levelCounter, and its spawn count is
                        // both the limit and the turn interval.
                        this.spawnEnemy(this.levelCounter.getFrame(), LevelData.spawnCounts[this.levelCounter.getFrame() - 1][0]);
                    }
                    // The gun is gone and the shot list has shrunk, so no later shot is tested
                    // against it.
                    break;
                }
            }
        }

        Pursuer charge;
        // Unlike the shot pass, this keeps the dead gun's shots; they lose their gun, so
        // updateShots marks them with owner 0 and removeIdleShots drops them.
        for(outer = this.charges.size() - 1; outer >= 0; --outer) {
            charge = (Pursuer)this.charges.elementAt(outer);

            // There is no break, so the loop goes on over the shrunk guns vector; counting down
            // keeps the next index valid after a removal.
            for(inner = this.guns.size() - 1; inner >= 0; --inner) {
                gun = (DirectionPad)this.guns.elementAt(inner);
                enemy = (ChaseSprite)this.enemies.elementAt(inner);
                if (charge.collidesWithSprite(gun, false)) {
                    this.spawnExplosion(enemy.getX(), enemy.getY(), 'e');
                    gun.resetFacing();
                    enemy.setId(0);
                    enemy.setRunning(false);
                    enemy.setVisible(false);

                    for(layerIndex = 0; layerIndex <= this.spriteLayer.size(); ++layerIndex) {
                        if (this.spriteLayer.get(layerIndex) == enemy) {
                            this.insertIndex = layerIndex;
                            break;
                        }
                    }

                    enemy.stopTimer();
                    this.spriteLayer.remove((AnimatedSprite2)this.enemies.elementAt(inner));
                    this.enemies.removeElementAt(inner);
                    this.spriteLayer.remove((AnimatedSprite2)this.guns.elementAt(inner));
                    this.guns.removeElementAt(inner);
                    System.out.println("DEAD");
                    System.out.println("");
                    if (this.nextEnemyIndex < LevelData.spawnCounts[this.levelCounter.getFrame() - 1][0] + 1) {
                        this.spawnEnemy(this.levelCounter.getFrame(), LevelData.spawnCounts[this.levelCounter.getFrame() - 1][0]);
                    }
                }
            }
        }

        Mine mine;
        // A gun that touches a live mine kills the mine and disables its enemy, but the gun keeps
        // its id, so hasGun still finds it and its shots stay.
        for(outer = this.mines.size() - 1; outer >= 0; --outer) {
            mine = (Mine)this.mines.elementAt(outer);

            for(inner = this.guns.size() - 1; inner >= 0; --inner) {
                gun = (DirectionPad)this.guns.elementAt(inner);
                enemy = (ChaseSprite)this.enemies.elementAt(inner);
                if (gun.collidesWithSprite(mine, false) && !mine.isDead()) {
                    this.spawnExplosion(mine.getX(), mine.getY(), 'c');
                    mine.setDead(true);
                    gun.resetFacing();
                    enemy.setId(0);
                    enemy.setRunning(false);
                    enemy.setVisible(false);
                    enemy.stopTimer();
                }
            }
        }

    }

    /**
     * Shots detonate live mines; charges that touch any mine make that mine explode and park it
     * below the map.
     */
    private void checkMineHits() {
        int outer;
        Mine mine;
        int inner;
        for(outer = this.chargeShots.size() - 1; outer >= 0; --outer) {
            TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(outer);

            for(inner = this.mines.size() - 1; inner >= 0; --inner) {
                mine = (Mine)this.mines.elementAt(inner);
                if (shot.collidesWithSprite(mine, false) && !mine.isDead()) {
                    this.spawnExplosion(mine.getX(), mine.getY(), 'm');
                    if (!this.hasGun(shot.getOwner())) {
                        shot.setOwner(0);
                        shot.restart(false);
                    }

                    // A dead mine releases its charges on the next updateMines.
                    mine.setDead(true);
                    mine.explode();
                    // The shot restarts in both cases; the owner 0 reset above applies only when
                    // its gun is gone.
                    shot.restart(false);
                }
            }
        }

        for(outer = this.mines.size() - 1; outer >= 0; --outer) {
            mine = (Mine)this.mines.elementAt(outer);

            for(inner = this.charges.size() - 1; inner >= 0; --inner) {
                Pursuer charge = (Pursuer)this.charges.elementAt(inner);
                // This test does not check isDead, so it also fires for a mine already dead.
                if (mine.collidesWithSprite(charge, false)) {
                    charge.setVisible(false);
                    this.spawnExplosion(charge.getX(), charge.getY(), 'b');
                    mine.setPosition(0, this.mapHeight + 10);
                    mine.explode();
                }
            }
        }

    }

    /**
     * Takes an explosion from the pool of eleven and starts it at x - 5, y - 5; if all are
     * playing, nothing is shown. An unknown kind keeps whatever frame order the sprite had.
     */
    private void spawnExplosion(int x, int y, char kind) {
        for(int index = this.explosions.size() - 1; index >= 0; --index) {
            BlinkSprite explosion = (BlinkSprite)this.explosions.elementAt(index);
            if (kind == 'c') {
                // The frame order is set on each pool entry scanned, playing or not, up to and
                // including the free one.
                explosion.setFrameOrder(this.explosionFramesA);
            } else if (kind == 'm') {
                explosion.setFrameOrder(this.explosionFramesD);
            } else if (kind == 'b') {
                explosion.setFrameOrder(this.explosionFramesB);
            } else if (kind == 'e') {
                explosion.setFrameOrder(this.explosionFramesC);
            }

            // The first explosion that is not playing is used, and the method stops
            // there.
            if (!explosion.isPlaying()) {
                explosion.setPosition(x - 5, y - 5);
                explosion.setPlaying(true);
                return;
            }
        }

    }

    /**
     * Drops every shot marked with owner 0 from both the layer and the vector, which lets the
     * chargeShots count reach 0 and end the level.
     */
    private void removeIdleShots() {
        for(int index = this.chargeShots.size() - 1; index >= 0; --index) {
            TimedSprite shot = (TimedSprite)this.chargeShots.elementAt(index);
            if (shot.getOwner() == 0) {
                shot.hide();
                this.spriteLayer.remove((AnimatedSprite2)this.chargeShots.elementAt(index));
                this.chargeShots.removeElementAt(index);
            }
        }

    }

    /**
     * Only a charge whose step count equals exactly 300 is removed; others remain, hidden or not.
     */
    private void removeFarCharges() {
        for(int index = this.charges.size() - 1; index >= 0; --index) {
            Pursuer charge = (Pursuer)this.charges.elementAt(index);
            if (charge.getSteps() == 300) {
                this.spriteLayer.remove((AnimatedSprite2)this.charges.elementAt(index));
                this.charges.removeElementAt(index);
            }
        }

    }

    /**
     * Removes meteors, explosions and mines from the layer and their vectors, and stops explosion
     * timers; charges, enemies, guns and shots are not touched.
     */
    private void clearSprites() {
        int index;
        for(index = this.meteors.size() - 1; index >= 0; --index) {
            this.spriteLayer.remove((AnimatedSprite2)this.meteors.elementAt(index));
            this.meteors.removeElementAt(index);
        }

        for(index = this.explosions.size() - 1; index >= 0; --index) {
            BlinkSprite explosion = (BlinkSprite)this.explosions.elementAt(index);
            explosion.stopTimer();
            this.spriteLayer.remove((AnimatedSprite2)this.explosions.elementAt(index));
            this.explosions.removeElementAt(index);
        }

        for(index = this.mines.size() - 1; index >= 0; --index) {
            this.spriteLayer.remove((AnimatedSprite2)this.mines.elementAt(index));
            this.mines.removeElementAt(index);
        }

    }

    /**
     * Reads the held keys once per tick, turns them into a facing column and a move that is made
     * only if the tile test passes, and handles fire for level advance and restart.
     */
    private void handleInput() {
        int keys = PlatformKeys.getInstance().getCanvas().getKeyStates();
        // With no key held, the column is set again from lastKey; the columns go round from up (0)
        // through up-right, right, down-right, down, down-left and left to up-left (7).
        if (keys == 0) {
            if (this.lastKey == 'u') {
                this.player.setColumn(Hero.COLUMN_0);
            } else if (this.lastKey == '1') {
                this.player.setColumn(Hero.COLUMN_1);
            } else if (this.lastKey == 'r') {
                this.player.setColumn(Hero.COLUMN_2);
            } else if (this.lastKey == '2') {
                this.player.setColumn(Hero.COLUMN_3);
            } else if (this.lastKey == 'd') {
                this.player.setColumn(Hero.COLUMN_4);
            } else if (this.lastKey == '4') {
                this.player.setColumn(Hero.COLUMN_5);
            } else if (this.lastKey == 'l') {
                this.player.setColumn(Hero.COLUMN_6);
            } else if (this.lastKey == '3') {
                this.player.setColumn(Hero.COLUMN_7);
            }
        }

        // Diagonals are tested before single directions, so two held keys take priority over
        // either alone.
        if ((keys & GameCanvas.RIGHT_PRESSED) != 0 && (keys & GameCanvas.UP_PRESSED) != 0) {
            // The column is set only when the direction changes, so holding a key does not reset
            // the sprite every tick.
            if (this.lastKey != '1') {
                this.player.setColumn(Hero.COLUMN_1);
                this.lastKey = '1';
            }

            // The tile test is run at the player's position moved one speed step the way it will
            // go, here +speed in x and -speed in y.
            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), this.player.getSpeed(), -this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveUpRight(this.canMove);
                // Background step is a third of speed by integer division: speed 6 gives 2 and -2.
                this.velocityX = this.player.getSpeed() / 3;
                this.velocityY = -this.player.getSpeed() / 3;
            } else {
                // A blocked move zeroes the player's velocity; velocityX and velocityY keep their
                // last values until paint zeroes them.
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0 && (keys & GameCanvas.DOWN_PRESSED) != 0) {
            if (this.lastKey != '2') {
                this.player.setColumn(Hero.COLUMN_3);
                this.lastKey = '2';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), this.player.getSpeed(), this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveDownRight(this.canMove);
                this.velocityX = this.player.getSpeed() / 3;
                this.velocityY = this.player.getSpeed() / 3;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.LEFT_PRESSED) != 0 && (keys & GameCanvas.UP_PRESSED) != 0) {
            if (this.lastKey != '3') {
                this.player.setColumn(Hero.COLUMN_7);
                this.lastKey = '3';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), -this.player.getSpeed(), -this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveUpLeft(this.canMove);
                this.velocityX = -this.player.getSpeed() / 3;
                this.velocityY = -this.player.getSpeed() / 3;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.LEFT_PRESSED) != 0 && (keys & GameCanvas.DOWN_PRESSED) != 0) {
            if (this.lastKey != '4') {
                this.player.setColumn(Hero.COLUMN_5);
                this.lastKey = '4';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), -this.player.getSpeed(), this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveDownLeft(this.canMove);
                this.velocityX = -this.player.getSpeed() / 3;
                this.velocityY = this.player.getSpeed() / 3;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
            if (this.lastKey != 'r') {
                this.player.setColumn(Hero.COLUMN_2);
                this.lastKey = 'r';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), this.player.getSpeed(), 0, 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveRight(this.canMove);
                this.velocityX = this.player.getSpeed() / 3;
                this.velocityY = 0;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
            if (this.lastKey != 'l') {
                this.player.setColumn(Hero.COLUMN_6);
                this.lastKey = 'l';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), -this.player.getSpeed(), 0, 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveLeft(this.canMove);
                this.velocityX = -this.player.getSpeed() / 3;
                this.velocityY = 0;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.UP_PRESSED) != 0) {
            if (this.lastKey != 'u') {
                this.player.setColumn(Hero.COLUMN_0);
                this.lastKey = 'u';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), 0, -this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveUp(this.canMove);
                this.velocityY = -this.player.getSpeed() / 3;
                this.velocityX = 0;
            } else {
                this.player.setVelocity(0, 0);
            }
        } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
            if (this.lastKey != 'd') {
                this.player.setColumn(Hero.COLUMN_4);
                this.lastKey = 'd';
            }

            if (!GameObject.collidesWithTiles(this.player.getX(), this.player.getY(), this.player.getWidth(), this.player.getHeight(), 0, this.player.getSpeed(), 20, 20, this.blockedTiles, LevelData.blockedTiles[this.levelCounter.getFrame() - 1])) {
                this.player.moveDown(this.canMove);
                this.velocityY = this.player.getSpeed() / 3;
                this.velocityX = 0;
            } else {
                this.player.setVelocity(0, 0);
            }
        }

        // Fire acts only when the level is won or the player has died; during play it does nothing
        // here.
        if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
            if (!this.levelRunning) {
                // The score of the level just won is saved before the counter moves on.
                saveLevelScore(this.levelCounter.getFrame(), this.score);
                // With AdCache mode 0 the counter advances twice, so level 2 is followed by level
                // 4.
                if (AdCache.getInstance().getMode() == 0) {
                    System.out.println("DEMO VERSION..............");
                    this.levelCounter.advance();
                }

                // selectedLevel is also moved on, and unlockedLevels rises when the selection
                // reaches it, so the menu opens the new level.
                this.levelCounter.advance();
                ++this.selectedLevel;
                if (this.selectedLevel >= ((StarRider)StarRider.getInstance()).unlockedLevels) {
                    ((StarRider)StarRider.getInstance()).unlockedLevels++;
                }

                this.levelRunning = true;
                this.insertIndex = 0;
                this.nextEnemyIndex = 0;
                // Timers are cancelled before loadMap builds the new sprites.
                TimerRegistry.getInstance().cancelAll();
                this.loadMap(this.levelCounter.getFrame());
            }

            if (!this.hasLives) {
                this.hasLives = true;
                // After death, levelCounter is reset and the map is reloaded for the reset frame.
                this.levelCounter.reset();
                this.insertIndex = 0;
                this.nextEnemyIndex = 0;
                this.loadMap(this.levelCounter.getFrame());
            }
        }

    }

    /**
     * Only acts in state 0, the level list. The first group of codes opens the selected level, the
     * second moves the selection down and the third moves it up, each wrapping over the unlocked
     * levels.
     */
    public final void keyPressed(int code) {
        if (GameState.getInstance().getState() != 0) {
            return;
        }
        switch(code) {
        case -203:
        case 205:
        case 225:
            // Selections 0 to 3, levels 1 to 4, open in any mode; higher ones open only when
            // AdCache mode is not 0.
            if (this.selectedLevel <= 3 || AdCache.getInstance().getMode() != 0) {
                ActionCommand event = new ActionCommand(this, "SETCURRENTLEVEL", "next");
                event.run();
                break;
            } else {
                AdCache.getInstance().showMenu();
                return;
            }
        case 208:
        case 222:
            ++this.selectedLevel;
            // Wraps past the last unlocked level: with 3 unlocked, moving down from 2 gives 3,
            // which is above 2, so it goes back to 0.
            if (this.selectedLevel > ((StarRider)StarRider.getInstance()).unlockedLevels - 1) {
                this.selectedLevel = 0;
                return;
            }
            break;
        case 202:
        case 221:
            --this.selectedLevel;
            if (this.selectedLevel < 0) {
                // Moving up from 0 wraps to the last unlocked index, unlockedLevels - 1.
                this.selectedLevel = ((StarRider)StarRider.getInstance()).unlockedLevels - 1;
                return;
            }
        }

    }

    /**
     * In state 0 draws the list of fifteen levels; in any other state it draws the board, the
     * scrolling background, the sprites, the HUD and the health gauge.
     */
    public final void paint(Graphics graphics) {
        int lineHeight;
        int textX;
        if (GameState.getInstance().getState() == 0) {
            this.screenWidth = Viewport.getInstance().getViewWidth();
            this.screenHeight = Viewport.getInstance().getViewHeight();
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            int textY = 0;
            TextRenderer.getInstance().setRenderMode(2);
            lineHeight = TextRenderer.getInstance().stringHeight(" ");
            // Lines are centred using the width of a sample string, so longer lines run past the
            // right side of the centred block.
            textX = (this.screenWidth - TextRenderer.getInstance().stringWidth("Level N - 0")) / 2;

            for(int levelNo = 0; levelNo < 15; ++levelNo) {
                StringBuffer line = new StringBuffer("Level ");
                line.append(levelNo + 1);
                // In AdCache mode 0 only levels 1 to 3 show a score; the rest show "BUY".
                if (AdCache.getInstance().getMode() != 0 || levelNo <= 2) {
                    line.append(" - ").append(getLevelScore(levelNo + 1));
                } else {
                    line.append(" - ").append("BUY");
                }

                // Locked levels get one colour whatever the selection; an unlocked selected line
                // gets a second colour and the other lines a third.
                if (levelNo >= ((StarRider)StarRider.getInstance()).unlockedLevels) {
                    graphics.setColor(8421504);
                } else if (this.selectedLevel == levelNo) {
                    graphics.setColor(16711680);
                } else {
                    graphics.setColor(16777215);
                }

                TextRenderer.getInstance().drawText(graphics, line.toString(), textX, textY);
                textY += lineHeight;
            }

            graphics.setColor(16777215);
        } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.mapWidth, this.mapHeight);
            // The board is drawn at screen origin under both cameras.
            this.boardLayer.paint(graphics);
            this.backLayer.follow(this.player.getX(), this.player.getY());
            this.viewX = this.backLayer.getX();
            this.viewY = this.backLayer.getY();
            // The back layer is painted before its new view is set, so the bg change below shows
            // on the next frame.
            this.backLayer.paint(graphics, 0, 0);
            // the background scrolls at half speed near the map edges
            if (this.viewX > 0 && this.viewX < 360) {
                // With velocityX 2 the background moves 2 pixels inside the range and 1 outside
                // it.
                this.bgX += this.velocityX;
            } else {
                this.bgX += this.velocityX / 2;
            }

            if (this.viewY > 0 && this.viewY < 280) {
                this.bgY += this.velocityY;
            } else {
                this.bgY += this.velocityY / 2;
            }

            this.backLayer.setView(this.bgX, this.bgY, this.screenWidth, this.screenHeight);
            // Zeroed after use, so the background moves only on frames that follow a move from
            // handleInput.
            this.velocityX = 0;
            this.velocityY = 0;
            this.spriteLayer.follow(this.player.getX(), this.player.getY());
            this.cameraX = this.spriteLayer.getX();
            this.cameraY = this.spriteLayer.getY();
            this.spriteLayer.paint(graphics, 0, 0);
            // As with backLayer, the view set here takes effect on the next paint.
            this.spriteLayer.setView(this.cameraX, this.cameraY, this.screenWidth, this.screenHeight);
            this.hudPanel.paint(graphics, 0, 0);
            graphics.drawImage(this.barImage, 0, 0, 0);
            // The gauge shows the health value as it is at paint time.
            this.healthGauge.setFill(this.player.getHealth());
            this.healthGauge.paint(graphics);
        }

    }

    /**
     * One game step. Update order matters: mines release charges, guns follow enemies and aim,
     * shots move, then collisions are applied, then removals, input and score.
     */
    public final void onTick() {
        if (this.started) {
            if (GameState.getInstance().getState() == 0) {
                return;
            }

            if (!this.levelLoaded) {
                return;
            }

            // A new Random is made each tick; nextInt needs mapWidth above 0.
            Random random = new Random();

            int index;
            AnimatedSprite2 meteor;
            for(index = this.meteors.size() - 1; index >= 0; --index) {
                meteor = (AnimatedSprite2)this.meteors.elementAt(index);
                // Even-indexed meteors drift right and odd ones left, all moving 2 pixels down per
                // tick.
                if (index == 0) {
                    meteor.translate(1, 2);
                } else if (index == 1) {
                    meteor.translate(-1, 2);
                } else if (index == 2) {
                    meteor.translate(1, 2);
                } else if (index == 3) {
                    meteor.translate(-1, 2);
                } else if (index == 4) {
                    meteor.translate(1, 2);
                }

                meteor.nextFrame();
                // Once below the map, a meteor returns 20 pixels above it at a random x from 0 to
                // mapWidth - 1.
                if (meteor.getY() > this.mapHeight) {
                    meteor.setPosition(random.nextInt(this.mapWidth), -20);
                }
            }

            // cycle the animated water tiles
            if (this.waterFrameA == 0) {
                this.mapLayer.setAnimatedFrame(this.waterTileA, 2);
            } else if (this.waterFrameA == 1) {
                this.mapLayer.setAnimatedFrame(this.waterTileA, 1);
            }

            ++this.waterFrameA;
            if (this.waterFrameA == 2) {
                this.waterFrameA = 0;
            }

            // Tiles B and C change every second tick over a four-tick cycle: B shows 4 at count 0
            // and 3 at count 2, C shows 6 and 5.
            if (this.waterFrameB == 0) {
                this.mapLayer.setAnimatedFrame(this.waterTileB, 4);
            } else if (this.waterFrameB == 2) {
                this.mapLayer.setAnimatedFrame(this.waterTileB, 3);
            }

            ++this.waterFrameB;
            if (this.waterFrameB == 4) {
                this.waterFrameB = 0;
            }

            if (this.waterFrameC == 0) {
                this.mapLayer.setAnimatedFrame(this.waterTileC, 6);
            } else if (this.waterFrameC == 2) {
                this.mapLayer.setAnimatedFrame(this.waterTileC, 5);
            }

            ++this.waterFrameC;
            if (this.waterFrameC == 4) {
                this.waterFrameC = 0;
            }

            this.updateMines();
            this.updateGuns();
            this.updateEnemyAnim();
            this.syncGuns();
            this.updateShots();
            this.updateCharges();
            this.checkCollisions();
            // Enemy, mine and meteor hits are checked only while the level runs, not after it is
            // won.
            if (this.levelRunning) {
                this.checkEnemyHits();
                this.checkMineHits();
                this.checkMeteorHits();
            }

            this.removeIdleShots();
            this.removeFarCharges();
            handleInput();
            // Example: level 3, 500 ticks and health 100 give 300000 - 500 + 100 = 299600.
            score = this.levelCounter.getFrame() * 100000 - tickCount + this.player.getHealth();
        }
    }

    /**
     * A missing or non-numeric stored value counts as 0, so any positive score is saved; the
     * record is written only when the new score is higher.
     */
    private static void saveLevelScore(int level, int newScore) {
        GameSettings settings = EMidlet.getInstance().getSettings();
        String key = "scorelevel" + level;
        int stored = 0;

        try {
            stored = Integer.parseInt(settings.get(key).getValue());
        } catch (Exception ignored) {
        }

        if (newScore > stored) {
            settings.add(new KeyValueRecord(key, Integer.toString(newScore)));
        }

    }

    /**
     * Sums the saved scores of levels 1 to 15; a missing or unreadable level adds nothing.
     */
    private static int getTotalScore() {
        GameSettings settings = EMidlet.getInstance().getSettings();
        int total = 0;

        for(int level = 1; level < 16; ++level) {
            try {
                total += Integer.parseInt(settings.get("scorelevel" + level).getValue());
            } catch (Exception ignored) {
            }
        }

        return total;
    }

    /**
     * Returns the saved score for one level, or 0 when none is stored or it does not parse.
     */
    private static int getLevelScore(int level) {
        int stored = 0;

        try {
            stored = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level).getValue());
        } catch (Exception ignored) {
        }

        return stored;
    }
}
