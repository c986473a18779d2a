/*
 * Runs one level of a grid game and sends drawing and input to whichever menu screen is showing.
 * levelChanged clears the previous scene, builds fence maps and a bordered board, and places
 * hazards, obstacles and wandering creatures at random free cells. It also schedules a one-second
 * countdown and a 50 ms input poll, whose tasks share the static timeLeft and scoreboard fields
 * with this class. update moves sprites, applies collisions with the player, copies Agent counters
 * into the level's achievements, and ends the level as a win or loss through LevelScreen modes and
 * saved session phases.
 */
package midlet;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.TiledLayer;

import org.xmlpull.v1.XmlPullParserException;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.GameWidget;

import unnamed.Achievement;
import unnamed.Agent;
import unnamed.CollisionChecker;
import unnamed.Entity;
import unnamed.FontManager;
import unnamed.GameConfig;
import unnamed.GameData;
import unnamed.GameProgress;
import unnamed.Grid;
import unnamed.Hazard;
import unnamed.ImageCache;
import unnamed.LevelEntry;
import unnamed.LevelLoader;
import unnamed.LevelScreen;
import unnamed.LevelSelectScreen;
import unnamed.Obstacle;
import unnamed.Objective;
import unnamed.Point;
import unnamed.Reward;
import unnamed.SceneManager;
import unnamed.SetSelectScreen;
import unnamed.SoundManager;
import unnamed.TileMap;
import unnamed.TimerRegistry;
import unnamed.Wanderer;

/**
 * Manages gameplay, handles input,
 *  and renders the screens.
 */
public final class LevelCanvas extends GameWidget {

    /**
     * Set on the first level-0 change, so LevelLoader is constructed at most once per canvas.
     */
    private boolean started = false;


    /**
     * Static so InputPollTask can reach it; it is created once in levelChanged and kept for later
     * levels, which only reset its health, position and stats.
     */
    static Agent scoreboard = null;
    private Entity spriteList = null;
    private Entity currentSprite = null;
    private Entity currentDecor = null;

    /**
     * Scratch references refreshed from SceneManager in paint and update; levelChanged nulls them
     * between levels.
     */
    private Vector spritesA = null;
    private Vector spritesB = null;
    private Vector layerSprites = null;
    private Vector extraSprites = null;
    Volfeid midlet = null;
    /**
     * Seconds remaining. CountdownTask lowers it by one per tick while the game is unpaused and
     * LevelScreen has an action pending, never below zero. It also feeds the Agent's bonus and
     * computeScore.
     */
    static int timeLeft;
    /**
     * True when the level's seq value is nonzero; it gates the countdown timer, the time display
     * and the timeout loss.
     */
    private boolean timed;

    public LevelCanvas() {
        super();
    }

    /**
     * Only this constructor sets midlet; levelChanged at level 0 and both timer tasks dereference
     * it, so the no-argument constructor leaves them failing on null.
     */
    LevelCanvas(final Volfeid midlet) {
        super();
        try {
            this.midlet = midlet;
            this.setVisible(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Releases all of the resources used by the game.
     */
    public static void releaseResources() {
        // Clears the same static state that levelChanged clears before building a level; the
        // midlet calls this from destroy.
        GameConfig.leftFence = null;
        GameConfig.topFence = null;
        GameConfig.boardLayer = null;
        SceneManager.clearAll();
        Grid.clearGrids();
    }

    /**
     * Rebuilds the given level from scratch: clear the old scene, start timers, lay out the board,
     * then place entities and the player. Each call creates and registers fresh timers through
     * TimerRegistry.
     */
    public final void levelChanged(int level) {
        // Music starts only when nothing is playing, so moving between levels doesn't restart it.
        if (!SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().playLoop("/res/framework/sounds/sound.mid", -1);
            SoundManager.getInstance().play("/res/framework/sounds/sound.mid");
        }


        this.setFocusable(true);
        this.setEnabled(true);

        // Level 0 also loads data through LevelLoader the first time, and sets the level key from
        // the application's mode property.
        if (level == 0) {
            if (!started) {
                started = true;
                try {
                    new LevelLoader();
                } catch (XmlPullParserException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            GameConfig.setLevelKey(midlet.getAppProperty("mode"));
            SetSelectScreen.getInstance().focusPrevious();
        }

        LevelScreen.getInstance().resetPending(false);
        // barExtension.png is loaded only when the screen is wider than infoBar.png; paint repeats
        // the same width test before using it.
        final int barWidth = ImageCache.getInstance().getImage("/res/game/images/infoBar.png").getWidth();
        final int extraWidth = GameConfig.screenWidth - barWidth;
        if (extraWidth > 0) {
            ImageCache.getInstance().loadImage("/res/game/images/barExtension.png");
        }
        // Achievements are reset for GameProgress's current level, not for the level argument.
        GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).resetAchievements();
        // Scene, grids and layers are dropped before being rebuilt so nothing from the previous
        // level is drawn or updated.
        GameConfig.topFence = null;
        GameConfig.leftFence = null;
        GameConfig.boardLayer = null;
        SceneManager.clearAll();
        Grid.clearGrids();
        spriteList = null;
        this.currentSprite = null;
        this.currentDecor = null;
        this.spritesA = null;
        this.spritesB = null;
        this.layerSprites = null;
        this.extraSprites = null;
        // A pending back request switches LevelScreen to mode 3 before the rest of the setup runs.
        if (LevelSelectScreen.getInstance().isBackRequested()) {
            LevelScreen.getInstance().setMode(3);
            LevelScreen.getInstance().focusPrevious();
        }       

        try {
            // getSeq gives the starting time in seconds; zero makes the level untimed and no
            // countdown is scheduled.
            timeLeft = GameData.getLevel(level).getSeq();
            if (timeLeft != 0) {
                timed = true;
            } else {
                timed = false;
            }


            if (timed) {


                // The countdown starts at once and ticks every 1000 ms; it is registered with
                // TimerRegistry like the input timer below.
                final Timer timer = new Timer();
                timer.schedule(new CountdownTask(this), 0, 1000);
                TimerRegistry.getInstance().register(timer);

            }

        

            // Level fields double as board sources: title and description name the fence maps,
            // hint names the board image, and par, rows, columns and difficulty size the two fence
            // maps.
            final String fenceSrc = GameData.getLevel(level).getTitle();
            final String sideFenceSrc = GameData.getLevel(level).getDescription();
            final String gridSrc = GameData.getLevel(level).getHint();

            final int topCols = GameData.getLevel(level).getPar();
            final int topRows = GameData.getLevel(level).getRows();
            final int sideCols = GameData.getLevel(level).getColumns();
            final int sideRows = GameData.getLevel(level).getDifficulty();



            GameConfig.topFence = new TileMap(fenceSrc, topCols, topRows,
                    GameConfig.fenceHeight, GameConfig.fenceHeight,
                    GameConfig.gridWidth, GameConfig.gridHeight,
                    GameConfig.marginX, GameConfig.marginY,
                    false);


            GameConfig.leftFence = new TileMap(sideFenceSrc, sideCols, sideRows,
                    GameConfig.fenceHeight, GameConfig.fenceHeight,
                    GameConfig.gridWidth, GameConfig.gridHeight,
                    GameConfig.marginX, GameConfig.marginY,
                    false);

            // One cell per fenceHeight-square tile of the grid area; for example a 240 by 288 area
            // with 8-pixel tiles gives 30 by 36 cells.
            GameConfig.boardLayer = new TiledLayer(
                    GameConfig.gridWidth / GameConfig.fenceHeight,
                    GameConfig.gridHeight / GameConfig.fenceHeight,
                    ImageCache.getInstance().getImage(gridSrc),
                    GameConfig.fenceHeight,
                    GameConfig.fenceHeight);
                
            GameConfig.boardLayer.setPosition(GameConfig.marginX, GameConfig.marginY);



            // The border is marked twice: '5' in Grid.grid on every edge cell, and border tiles on
            // boardLayer, 2 along top and bottom and 1 along the sides. Grid's column and row
            // counts index boardLayer directly, so they must fit its size or setCell throws.
            for (int j = 0; j < Grid.getColumnCount(); j++) {
                Grid.grid[j][0] = '5';
            }

            for (int j = 1; j < Grid.getColumnCount() - 1; j++) {
                GameConfig.boardLayer.setCell(j, 0, 2);
            }
            // Corners get their own tiles, 3 top-left, 6 bottom-left, 5 bottom-right and 4
            // top-right; the edge loops run from 1 to count minus 2 so they don't overwrite them.
            GameConfig.boardLayer.setCell(0, 0, 3);
            GameConfig.boardLayer.setCell(0, Grid.getRowCount() - 1, 6);
            GameConfig.boardLayer.setCell(Grid.getColumnCount() - 1, Grid.getRowCount() - 1, 5);
            GameConfig.boardLayer.setCell(Grid.getColumnCount() - 1, 0, 4);

            for (int i = 0; i < Grid.getRowCount(); i++) {
                Grid.grid[0][i] = '5';
            }
            for (int i = 1; i < Grid.getRowCount() - 1; i++) {
                GameConfig.boardLayer.setCell(0, i, 1);
            }


            for (int i = 0; i < Grid.getRowCount(); i++) {
                Grid.grid[Grid.getColumnCount() - 1][i] = '5';
            }

            for (int i = 1; i < Grid.getRowCount() - 1; i++) {
                GameConfig.boardLayer.setCell(Grid.getColumnCount() - 1, i, 1);
            }


            for (int j = 0; j < Grid.getColumnCount(); j++) {
                Grid.grid[j][Grid.getRowCount() - 1] = '5';
            }

            for (int j = 1; j < Grid.getColumnCount() - 1; j++) {
                GameConfig.boardLayer.setCell(j, Grid.getRowCount() - 1, 2);
            }

            //add hazards


            for (int i = 0; i < GameData.getLevel(level).getGoals().size(); i++) {

                // Each goal becomes a Hazard at a random free position. Any exception in this
                // block is caught below and skips the rest of the placement.
                Objective task = (Objective) GameData.getLevel(level).getGoals().elementAt(i);
                int xPos;
                int yPos;
                boolean visited;
                do {

                    // Positions snap to multiples of the goal's getCost and getLevel steps inside
                    // the fence. Example: gridWidth 240, marginX 0, fenceHeight 8 and cost 16 give
                    // nextInt(14), so x is one of 8, 24 ... 216. A step of zero or one wider than
                    // the inner area makes this throw.
                    xPos = GameConfig.random.nextInt((GameConfig.gridWidth - (2 * GameConfig.marginX) - 2 * GameConfig.fenceHeight) / task.getCost()) * task.getCost() + GameConfig.marginX + GameConfig.fenceHeight;

                    yPos = GameConfig.random.nextInt((GameConfig.gridHeight - (2 * GameConfig.marginY) - 2 * GameConfig.fenceHeight) / task.getLevel()) * task.getLevel() + GameConfig.marginY + GameConfig.fenceHeight;



                    visited = false;


                    // Draws repeat while the visitedGrid cell under the top-left point is marked
                    // '3' or '4'; the loop ends only when an unmarked cell is drawn.
                    if (Grid.visitedGrid[Grid.toGridX(xPos)][Grid.toGridY(yPos)] == '3') {
                        visited = true;
                    }

                    if (Grid.visitedGrid[Grid.toGridX(xPos)][Grid.toGridY(yPos)] == '4') {
                        visited = true;
                    }
                } while (visited == true);

                // Hazards are started right away and added as scene entities, which paint draws
                // after the effects.
                final Hazard entity = new Hazard(task.getTitle(), task.getCost(), task.getLevel(), task.getHint(), new Point(xPos, yPos), task.getCount());
                entity.start();

                SceneManager.getInstance().addEntity(entity);
            }
            //add rewards
            for (int i = 0; i < GameData.getLevel(level).getRewards().size(); i++) {

                // Rewards are placed the same way with getValue and getCount as steps, become
                // Obstacle objects and join the effects list, which paint draws first and update
                // never advances.
                Reward task = (Reward) GameData.getLevel(level).getRewards().elementAt(i);
                int xPos;
                int yPos;
                boolean visited;
                do {

                    xPos = GameConfig.random.nextInt((GameConfig.gridWidth - (2 * GameConfig.marginX) - 2 * GameConfig.fenceHeight) / task.getValue()) * task.getValue() + GameConfig.marginX + GameConfig.fenceHeight;

                    yPos = GameConfig.random.nextInt((GameConfig.gridHeight - (2 * GameConfig.marginY) - 2 * GameConfig.fenceHeight) / task.getCount()) * task.getCount() + GameConfig.marginY + GameConfig.fenceHeight;



                    visited = false;


                    if (Grid.visitedGrid[Grid.toGridX(xPos)][Grid.toGridY(yPos)] == '3') {
                        visited = true;
                    }

                    if (Grid.visitedGrid[Grid.toGridX(xPos)][Grid.toGridY(yPos)] == '4') {
                        visited = true;
                    }
                } while (visited == true);

                final Obstacle entity = new Obstacle(task.getName(), task.getValue(), task.getCount(), new Point(xPos, yPos));

                SceneManager.getInstance().addEffect(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        spawnCreatures(level);


        // The current level's session is saved with phase 2 as the level starts.
        GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).setPhase(2);
        GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).save();

        //setup controllable character
        if (scoreboard == null) {
            // The Agent is built only when none exists, from GameConfig values, and becomes
            // SceneManager's current entity.
            final String levelName = GameConfig.getLevelName();
            final int leftCount = GameConfig.getLeftCount();
            final int rightCount = GameConfig.getRightCount();
            final int maxB = GameConfig.getMaxB();
            final int maxA = GameConfig.getMaxA();
            final int wave = GameConfig.getWave();
            GameConfig.getTotal();

            scoreboard = new Agent(levelName, leftCount, rightCount, maxB, maxA, wave);
            SceneManager.getInstance().setCurrent(scoreboard);
        }

        // Health is reset to the wave value on every level, even when the Agent is reused.
        scoreboard.setHealth(GameConfig.getWave());

        // Input is polled every 50 ms after a 100 ms delay; InputPollTask passes key states to the
        // Agent only while unpaused, not waiting and with an action pending.
        final InputPollTask inputPoll = new InputPollTask(this);
        final Timer timer = new Timer();
        timer.schedule(inputPoll, 100, 50);
        TimerRegistry.getInstance().register(timer);
        scoreboard.placeAtStart();
        scoreboard.resetStats();

    }

    /**
     * Draws the first active screen of LevelScreen, LevelSelectScreen and SetSelectScreen, in that
     * order; only when none is active does it disable focus and draw the board, entities and HUD.
     */
    public final void paint(final Graphics graphics) {

        FontManager.getInstance().setFontSize(0);

        FontManager.getInstance().setFont(FontManager.getInstance().getFont("kronika"));
        if (LevelScreen.getInstance().isLevelActive()) {
            LevelScreen.getInstance().paint(graphics);
            return;
        } else if (LevelSelectScreen.getInstance().isActive()) {
            LevelSelectScreen.getInstance().paint(graphics);
            return;
        } else if (SetSelectScreen.getInstance().isBuilt()) {
            SetSelectScreen.getInstance().paint(graphics);
            return;
        }
        this.setFocusable(false);
        this.setEnabled(false);


//Draw background

        graphics.setColor(74, 53, 25);
        // Background fills the whole screen first; the fence maps and board layer must already be
        // built by levelChanged or these calls fail on null.
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

        GameConfig.leftFence.paint(graphics);
        GameConfig.topFence.paint(graphics);
        GameConfig.boardLayer.paint(graphics);




//Draw the bars

        final int topWidth = ImageCache.getInstance().getImage("/res/game/images/infoBar.png").getWidth();
        // Both bars are centred horizontally, infoBar at the top and downBar flush with the bottom
        // edge.
        final int bottomWidth = ImageCache.getInstance().getImage("/res/game/images/downBar.png").getWidth();

        graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/infoBar.png"),
                GameConfig.screenWidth / 2 - topWidth / 2,
                0, 0);

        graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/downBar.png"),
                GameConfig.screenWidth / 2 - bottomWidth / 2,
                GameConfig.screenHeight - ImageCache.getInstance().getImage("/res/game/images/downBar.png").getHeight(),
                0);

        //Side extensions for bars
        final int extraWidth = GameConfig.screenWidth - topWidth;

        // barExtension.png is loaded in levelChanged under the same width test. Tiles run outward from
        // each side of the centred bar until past the screen edge. For example, width 240, bar 176
        // and extension 16 draw at 16 and 0 on the left, and at 208 and 224 on the right.
        // Extension width must be positive or these loops never end.
        if (extraWidth > 0) {

            final int extensionWidth = ImageCache.getInstance().getImage("/res/game/images/barExtension.png").getWidth();
            int xStart = GameConfig.screenWidth / 2 - topWidth / 2 - extensionWidth;

            while (xStart > -extensionWidth) {
                graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/barExtension.png"),
                        xStart,
                        0, 0);
                xStart -= extensionWidth;
            }


            xStart = GameConfig.screenWidth / 2 + topWidth / 2;

            while (xStart < GameConfig.screenWidth) {
                graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/barExtension.png"),
                        xStart,
                        0, 0);
                xStart += extensionWidth;
            }

            xStart = GameConfig.screenWidth / 2 - bottomWidth / 2 - extensionWidth;

            while (xStart > -extensionWidth) {
                graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/barExtension.png"),
                        xStart,
                        GameConfig.screenHeight - ImageCache.getInstance().getImage("/res/game/images/downBar.png").getHeight(), 0);
                xStart -= extensionWidth;
            }


            xStart = GameConfig.screenWidth / 2 + bottomWidth / 2;

            while (xStart < GameConfig.screenWidth) {
                graphics.drawImage(ImageCache.getInstance().getImage("/res/game/images/barExtension.png"),
                        xStart,
                        GameConfig.screenHeight - ImageCache.getInstance().getImage("/res/game/images/downBar.png").getHeight(), 0);
                xStart += extensionWidth;
            }
        }


        //Draw a scene and its sprites

        //Draw the game scene layers
        

        layerSprites = SceneManager.getInstance().getEffects();

        // Draw order sets the layering: effects, entities, the player, sprites, then HUD entities
        // on top.
        for (int p = 0; p < layerSprites.size(); p++) {
            ((Entity) layerSprites.elementAt(p)).render(graphics);
        }
        spritesB = SceneManager.getInstance().getEntities();

        for (int k = 0; k < spritesB.size(); k++) {
            ((Entity) spritesB.elementAt(k)).render(graphics);
        }

        //Draw the player
        SceneManager.getInstance().getCurrent().render(graphics);

        //Draw sprites
        spritesA = SceneManager.getInstance().getSprites();

        for (int j = 0; j < spritesA.size(); j++) {
            ((Entity) spritesA.elementAt(j)).render(graphics);
        }


        //Draw the hud entities
        int k = 0;

        while (k < SceneManager.getInstance().getHud().size()) {
            ((Entity) SceneManager.getInstance().getHud().elementAt(k)).render(graphics);
            k++;
        }




        // Draw player stats

        final int originX = GameConfig.screenWidth / 2 - ImageCache.getInstance().getImage("/res/game/images/infoBar.png").getWidth() / 2;

        // Stats are placed relative to the centred infoBar: health 36 pixels in and progress 170
        // pixels in, both at y -1.
        String strHealth = String.valueOf(scoreboard.getHealth());
        FontManager.getInstance().drawText(graphics, strHealth, originX + 36, -1);
        final float progress = scoreboard.getProgress();
        // Progress is shown truncated to two decimals: 12.345 becomes 1234, then "12.34".
        final int percent = (int) (progress * 100);
        strHealth = String.valueOf(percent / 100.0);
        FontManager.getInstance().drawText(graphics, strHealth, originX + 170, -1);

        // Time shows as minutes:seconds with seconds padded to two digits, so 125 gives "2:05".
        // Untimed levels draw an empty string. It is right-aligned at the bottom, one pixel above
        // the height of "O".
        final String time = String.valueOf(timeLeft % 60);
        String strTime = timed ? String.valueOf(timeLeft / 60) + ":" + ((time.length() == 1) ? ("0" + time) : time) : "";

        FontManager.getInstance().drawText(graphics, strTime, GameConfig.screenWidth - FontManager.getInstance().getTextWidth(strTime),
                GameConfig.screenHeight -
                FontManager.getInstance().getTextHeight("O") - 1);

        strTime = "Objectives";

        FontManager.getInstance().drawText(graphics, strTime, 5,
                GameConfig.screenHeight -
                FontManager.getInstance().getTextHeight("O") - 1);

    }

    /**
     * Update the screens.
     */
    public final void update() {
        // Game logic stops only while LevelScreen's level is active; the other two menu screens
        // don't stop it.
        if (LevelScreen.getInstance().isLevelActive()) {
            return;
        }
        spriteList = SceneManager.getInstance().getCurrent();
        spritesA = SceneManager.getInstance().getSprites();        
        extraSprites = SceneManager.getInstance().getHud();


        // Sprites advance one step; only active ones are tested against the player, and only the
        // player gets onCollide.
        for (int k = 0; k < spritesA.size(); k++) {

            currentSprite = (Entity) (spritesA.elementAt(k));
            currentSprite.update(1);

            if (currentSprite.isActive()) {
                final boolean collision = CollisionChecker.collides(currentSprite, spriteList);
                if (collision) {
                    spriteList.onCollide(currentSprite);
                }
            }
        }

        // HUD entities always advance and are tested whatever their state, and on a hit both sides
        // get onCollide.
        for (int p = 0; p < extraSprites.size(); p++) {
            currentDecor = (Entity) (extraSprites.elementAt(p));
            currentDecor.update(1);


            final boolean collision3 = CollisionChecker.collides(currentDecor, spriteList);
            if (collision3) {
                spriteList.onCollide(currentDecor);
                currentDecor.onCollide(spriteList);
            }

        }

        Achievement achievement = null;

        // Copies the Agent's counters into achievements by key; unmatched keys are left as they
        // are. percentage receives the progress truncated to an int.
        for (int i = 0; i < GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().size(); i++) {
            achievement = (Achievement) GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().elementAt(i);
            if (achievement.getKey().equals("tomato")) {
                achievement.setValue(scoreboard.getTomatoes());
            }
            if (achievement.getKey().equals("strawberry")) {
                achievement.setValue(scoreboard.getStrawberries());
            }
            if (achievement.getKey().equals("carrot")) {
                achievement.setValue(scoreboard.getCarrots());
            }
            if (achievement.getKey().equals("corn")) {
                achievement.setValue(scoreboard.getCorn());
            }
            if (achievement.getKey().equals("eggplant")) {
                achievement.setValue(scoreboard.getEggplants());
            }
            if (achievement.getKey().equals("lettuce")) {
                achievement.setValue(scoreboard.getLettuces());
            }
            if (achievement.getKey().equals("cauli")) {
                achievement.setValue(scoreboard.getCauliflowers());
            }
            if (achievement.getKey().equals("pumpkin")) {
                achievement.setValue(scoreboard.getPumpkins());
            }
            if (achievement.getKey().equals("cow")) {
                achievement.setValue(scoreboard.getCows());
            }
            if (achievement.getKey().equals("pig")) {
                achievement.setValue(scoreboard.getPigs());
            }
            if (achievement.getKey().equals("bear")) {
                achievement.setValue(scoreboard.getBears());
            }
            if (achievement.getKey().equals("bee")) {
                achievement.setValue(scoreboard.getBees());
            }
            if (achievement.getKey().equals("crow")) {
                achievement.setValue(scoreboard.getCrows());
            }
            if (achievement.getKey().equals("sheep")) {
                achievement.setValue(scoreboard.getSheep());
            }
            if (achievement.getKey().equals("percentage")) {
                achievement.setValue((int) (scoreboard.getProgress()));
            }
        }


        //check task completion
        int satisfied = 0;
        // Counts achievements that are unlocked and not failed. An unlocked failed one marks a
        // loss and ends the scan first. Example: stars 2 with A unlocked, B locked and C unlocked
        // wins at C.
        boolean die = false;
        
        for (int i = 0; i < GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().size(); i++) {
            achievement = (Achievement) GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().elementAt(i);
            if (achievement.isUnlocked() && !achievement.isFailed()) {
                satisfied++;
            }

            if (achievement.isUnlocked() && achievement.isFailed()) {
                die = true;
                break;
            }
            // Compared inside the loop, so the win fires as soon as the running count reaches
            // stars, before later items are read.
            if (satisfied == GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getStars()) {
                GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).setPhase(2);
                final int newScore = computeScore();
                GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).setScore(newScore);
                GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).save();
                // Remaining seconds go to the Agent as a bonus; computeScore has already added
                // them to the score.
                scoreboard.setBonus(timeLeft);
                this.setFocusable(true);
                this.setEnabled(true);
                LevelScreen.getInstance().setMode(1);
                LevelScreen.getInstance().focusPrevious();
                break;
            }
        }
        // Loss on timeout in a timed level or on a failed achievement. This thread sleeps 500 ms,
        // then the session is saved with phase 1, loseHealth is called and LevelScreen goes to
        // mode 2.
        if ((timeLeft <= 0 && timed) || die == true) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).setPhase(1);
            GameProgress.getInstance().getSession(GameProgress.getInstance().getCurrentLevel()).save();
            scoreboard.loseHealth();
            this.setFocusable(true);
            this.setEnabled(true);
            LevelScreen.getInstance().setMode(2);
            LevelScreen.getInstance().focusPrevious();
        }





        // Checked on every update: health at or below zero opens the gameoverscreen menu through
        // an ActionCommand.
        if (scoreboard.getHealth() <= 0) {
            final ActionCommand actiona = new ActionCommand(this, "OPENMENU", "gameoverscreen");
            actiona.runAction();
        }
    }

    /**
     * Adds one Wanderer sprite per level entry; positions are redrawn only while the entry's
     * centre lands on a visitedGrid cell marked '4'.
     */
    private static void spawnCreatures(int level) {

        for (int i = 0; i < GameData.getLevel(level).getEntries().size(); i++) {
            final LevelEntry entry = (LevelEntry) GameData.getLevel(level).getEntries().elementAt(i);
            int xPos = 0;
            int yPos = 0;
            boolean visited;
            do {

                // Same snapping as hazards, with the entry's width and height as the steps.
                xPos = GameConfig.random.nextInt((GameConfig.gridWidth - (2 * GameConfig.marginX) - 2 * GameConfig.fenceHeight) / entry.getWidth()) * entry.getWidth() + GameConfig.marginX + GameConfig.fenceHeight;

                yPos = GameConfig.random.nextInt((GameConfig.gridHeight - (2 * GameConfig.marginY) - 2 * GameConfig.fenceHeight) / entry.getHeight()) * entry.getHeight() + GameConfig.marginY + GameConfig.fenceHeight;



                visited = false;


                if (Grid.visitedGrid[Grid.toGridX(xPos + entry.getWidth() / 2)][Grid.toGridY(yPos + entry.getHeight() / 2)] == '4') {
                    visited = true;
                }

            } while (visited == true);

            // nextInt(11) yields 0 to 10 and only 6 to 10 exceed 5, so each axis moves positive 5
            // times in 11 and negative 6 times in 11.
            final int signX = GameConfig.random.nextInt(11) > 5 ? 1 : -1;
            final int signY = GameConfig.random.nextInt(11) > 5 ? 1 : -1;


            // Velocity uses the entry speed with equal magnitude on both axes and the signs above.
            final Wanderer entity = new Wanderer(
                    entry.getLabel(),
                    new Point(xPos, yPos),
                    entry.getValue(), new Point(entry.getSpeed() * signX, signY * entry.getSpeed()),
                    entry.getWidth(), entry.getHeight(),
                    entry.getTamedWidth(),
                    entry.getTamedHeight());
            SceneManager.getInstance().addSprite(entity);

        }
    }

    /**
     * keyRepeated forwards to keyPressed, so both key callbacks behave the same.
     */
    public final void keyRepeated(final int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Keys go to the active menu screen first, in paint's order. Otherwise only codes -201 and 212
     * are handled, switching LevelScreen to mode 4 when a back request is pending.
     */
    public final void keyPressed(final int keyCode) {
        if (LevelScreen.getInstance().isLevelActive()) {
            LevelScreen.getInstance().handleKey(keyCode);
            return;
        } else if (LevelSelectScreen.getInstance().isActive()) {
            LevelSelectScreen.getInstance().handleKey(keyCode);
            return;
        } else if (SetSelectScreen.getInstance().isBuilt()) {
            SetSelectScreen.getInstance().handleKey(keyCode);
            return;
        }
        switch (keyCode) {
            case -201:
            case 212: {
                if (LevelSelectScreen.getInstance().isBackRequested()) {
                    this.setFocusable(true);
                    this.setEnabled(true);
                    LevelScreen.getInstance().setMode(4);
                    LevelScreen.getInstance().focusPrevious();
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sums each achievement of the current level: current times its lookup value when not failed,
     * 5 times the value when failed with target 0, otherwise the shortfall times the value times
     * 3. Example: failed, target 10, current 4, value 2 gives 6 * 2 * 3 = 36.
     */
    public static int computeScore() {

        int newScore = 0;
        Achievement achievement = null;
        boolean persists = false;
        for (int i = 0; i < GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().size(); i++) {
            achievement = (Achievement) GameData.getLevel(GameProgress.getInstance().getCurrentLevel()).getAchievements().elementAt(i);
            if (!achievement.isFailed()) {
                newScore += achievement.getCurrent() * LevelScreen.lookupValue(achievement.getKey());
            } else if (achievement.getTarget() == 0) {
                newScore += 5 * LevelScreen.lookupValue(achievement.getKey());
            } else {
                newScore += ((achievement.getTarget() - achievement.getCurrent()) * LevelScreen.lookupValue(achievement.getKey()) * 3);
            }

            if (achievement.getKey().equals("percentage")) {
                persists = true;
            }
        }
        // Without a percentage achievement, progress times 10 is added; += narrows the float sum
        // back to int, so progress 45.57 adds 455.
        if (!persists) {
            newScore += scoreboard.getProgress() * 10;
        }
        // Leftover seconds always count, and stay 0 for untimed levels.
        newScore += timeLeft;
        return newScore;
    }

    /**
     * Presses and releases go to the active menu screen as focusAt and clickAt; during play they
     * are ignored.
     */
    public final void pointerPressed(int x, int y) {
        if (LevelScreen.getInstance().isLevelActive()) {
            LevelScreen.getInstance().focusAt(x, y);
            return;
        } else if (LevelSelectScreen.getInstance().isActive()) {
            LevelSelectScreen.getInstance().focusAt(x, y);
            return;
        } else if (SetSelectScreen.getInstance().isBuilt()) {
            SetSelectScreen.getInstance().focusAt(x, y);
            return;
        }
    }

    public final void pointerReleased(int x, int y) {
        if (LevelScreen.getInstance().isLevelActive()) {
            LevelScreen.getInstance().clickAt(x, y);
            return;
        } else if (LevelSelectScreen.getInstance().isActive()) {
            LevelSelectScreen.getInstance().clickAt(x, y);
            return;
        } else if (SetSelectScreen.getInstance().isBuilt()) {
            SetSelectScreen.getInstance().clickAt(x, y);
            return;
        }
    }
}
