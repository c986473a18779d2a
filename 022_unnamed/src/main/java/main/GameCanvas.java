/*
 * Runs the scrolling game screen: a level selection menu while it reports completion, then one
 * level at a time. startLevel reads the level's text config, randomly shows obstacles and inserts
 * the duman and bull sprites into every pattern's LayerManager. update advances the scroll,
 * recycles mid-layer tiles, slides the result panels and decides from the bull's position whether
 * a life is lost or the level ends. paint draws layers, score and panels in that order. The
 * loading flag keeps update, paint and keys idle while a level is built.
 */
package main;

import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.BaseWidget;
import com.rennolix.efw.manager.GameAction;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AnimationThread;
import unnamed.BullSprite;
import unnamed.ImageLoader;
import unnamed.Level;
import unnamed.LevelCompleteScreen;
import unnamed.LevelManager;
import unnamed.LevelPatterns;
import unnamed.LevelSelectScreen;
import unnamed.LifeLostPopup;
import unnamed.Obstacle;
import unnamed.PatternLayers;
import unnamed.RandomGenerator;
import unnamed.ScreenFactory;
import unnamed.ScreenInfo;
import unnamed.SoundManager;
import unnamed.Size;
import unnamed.TextWriter;
import unnamed.TileStrip;

public final class GameCanvas extends BaseWidget   {
    
    private BullSprite bullSprite;
    /**
     * Horizontal paint offset that centres a 240-wide layout; a 176-wide screen gives -32.
     */
    private int offsetX = 0;
    /**
     * Vertical scroll that grows more negative as the negative layerSpeed is added each frame; it
     * also bounds how far above view the bull may drift.
     */
    public int scrollY = 0;
    private int bonusCounter = 0;
    /**
     * Decreases by 2 each scrolling frame and decides when mid tiles are recycled.
     */
    private int midOffsetY = 0;
    /**
     * Comes from the config negated and scaled, and is also handed to the bull as its vertical
     * speed.
     */
    private int layerSpeed;
    public LevelPatterns layerManagers;
    private int layerIndex;
    private TileStrip backLayer;
    private TileStrip midLayer;
    private String backLayerImage;
    private String midLayerImage;
    public Sprite dumanSprite;
    
    public boolean levelFinished = false;
    public boolean gameOver = false;
    
    private LevelCompleteScreen finishPanel;
    public LifeLostPopup gameOverPanel;
    
    private int obstaclePercentage;
    public AnimationThread obstacleAnimator;
    /**
     * Starts true, so nothing of gameplay is updated, painted or keyed until the first startLevel
     * finishes.
     */
    private boolean loading = true;
    /**
     * Painted and given key input whenever isCompleted returns true; gameplay runs only while it
     * returns false.
     */
    LevelSelectScreen levelSelectMenu;
    
    public GameCanvas() {
        if (BullMidlet.getInstance().getSettings().getParam("remaininglives") != null) {
            BullMidlet.REMAINING_LIVES = Integer.parseInt(BullMidlet.getInstance().getSettings().getParam("remaininglives"));
        }
        if (levelSelectMenu == null) {
            levelSelectMenu = new LevelSelectScreen("levSelect", BullMidlet.DEMO_AVAILABLE_LEVELS);
        }
        
        ScreenFactory.getInstance().addResetLevelsButton();
        levelSelectMenu.refresh(true);
        // Both ratios are fixed at 1, so the scaling below leaves BULL_SPEED_X at -8; the compound
        // assignment casts the double product back to int.
        BullMidlet.RATIO_X = 1f;
        BullMidlet.RATIO_Y = 1f;
        
        BullMidlet.BULL_SPEED_X *= BullMidlet.RATIO_X;
        
    }
    
    /**
     * Zeroes the given level's score, but the patterns and config are built from LevelManager's
     * current index. The animators are paused while loading is true and resumed at the end.
     */
    public final void startLevel(final int level) {
        
        LevelManager.getInstance().getLevel(level).setScore(0);
        
        loading = true;
        if (obstacleAnimator != null) {
            obstacleAnimator.pause();
        }
        if ((bullSprite != null) && (bullSprite.animator != null)) {
            bullSprite.animator.pause();
        }
        
        gameOver = false;
        // A 240-wide screen gives 0 and a 320-wide one gives +40.
        offsetX = -((240 - ScreenInfo.getInstance().getWidth()) / 2);
        scrollY = 0;
        
        // The bull and the animation thread are made once and reused for later levels.
        if (bullSprite == null) {
            bullSprite = new BullSprite();
            
        }
        if (this.obstacleAnimator == null) {
            this.obstacleAnimator = new AnimationThread();
            this.obstacleAnimator.start();
        }
        bullSprite.setGame(this);
        // The frames are stacked vertically: 14 of them, each one fourteenth of the image height.
        bullSprite.setImage(ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 14);
        // The bull starts a quarter of the way down, for example y 80 on a 320-high display.
        BullMidlet.BULL_DEFAULT_Y = ScreenInfo.getInstance().getHeight() / 4;
        bullSprite.setPosition(BullMidlet.BULL_DEFAULT_X, BullMidlet.BULL_DEFAULT_Y);
        bullSprite.setSpeedY(layerSpeed);
        
        bullSprite.clearReversed(false);

        // The duman image holds three frames stacked vertically, each a third of its height.
        dumanSprite = new Sprite(ImageLoader.getInstance().getImage("/res/game/general/other/duman.png"), ImageLoader.getInstance().getImage("/res/game/general/other/duman.png").getWidth(), ImageLoader.getInstance().getImage("/res/game/general/other/duman.png").getHeight() / 3);
        
        this.layerManagers = new LevelPatterns(LevelManager.getInstance().getCurrentIndex());
        this.obstacleAnimator.setScene(this.layerManagers);
        loadLevelConfig();
        
        // Each pattern gets the duman sprite, and each obstacle in it is shown or hidden by a roll
        // against obsPercentage.
        for (int k = 0; k < layerManagers.getPatterns().size(); k++) {
            ((LayerManager) layerManagers.getPatterns().elementAt(k)).insert(dumanSprite, 0);
            for (int i = 0; i < ((PatternLayers) layerManagers.getPatterns().elementAt(k)).getObstacles().size(); i++) {
                boolean f = RandomGenerator.getInstance().roll(obstaclePercentage);
                ((Obstacle) ((PatternLayers) layerManagers.getPatterns().elementAt(k)).getObstacles().elementAt(i)).setVisible(f);
            }
        }
        
        scrollY = 0;
        midOffsetY = 0;
        
        // Inserted at index 0 after the duman sprite, which pushes that sprite back one place so
        // the bull is drawn in front of it.
        for (int i = 0; i < layerManagers.getPatterns().size(); i++) {
            ((LayerManager) (layerManagers.getPatterns().elementAt(i))).insert(bullSprite, 0);
            
        }
        
        if (!SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
        }
        
        // Loading is cleared last so that update and paint take over only once the scene is
        // complete.
        bullSprite.animator.resume();
        obstacleAnimator.resume();
        loading = false;
        levelFinished = false;
    }
    
    public final void paint(final Graphics g) {
        
        g.setColor(0, 0, 0);
        
        g.fillRect(0, 0, ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());

        if (levelSelectMenu.isCompleted()) {
            levelSelectMenu.paint(g);
        } else {
            // Until a level is built the layers and config are still null, so only the black fill
            // shows.
            if (loading) {
                return;
            }
            backLayer.draw(g, 0, 0);
            midLayer.draw(g, 0, midOffsetY);
            
            // Each LayerManager is painted at offsetX, scrollY, so a more negative scrollY shifts
            // the patterns upward.
            for (int i = 0; i < layerManagers.getPatterns().size(); i++) {
                ((LayerManager) layerManagers.getPatterns().elementAt(i)).paint(g, offsetX, scrollY);
            }
            
            // Text settings are saved before the score and restored after it, so other drawing
            // keeps its own writer type and orientation.
            TextWriter.getInstance().saveSettings();
            TextWriter.getInstance().setWriterType(0);
            TextWriter.getInstance().setOrientation(5);
            // The score goes in the bottom right corner: a box the size of its text is filled in
            // the current colour, and the text is drawn over it.
            g.fillRect(ScreenInfo.getInstance().getWidth() - TextWriter.getInstance().getTextWidth(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""), ScreenInfo.getInstance().getHeight() - TextWriter.getInstance().getTextHeight(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""), TextWriter.getInstance().getTextWidth(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""), TextWriter.getInstance().getTextHeight(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""));
            TextWriter.getInstance().drawText(g, LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + "", ScreenInfo.getInstance().getWidth() - TextWriter.getInstance().getTextWidth(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""), ScreenInfo.getInstance().getHeight() - TextWriter.getInstance().getTextHeight(LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).getScore() + ""));

            TextWriter.getInstance().loadSettings();

            // Result panels are drawn last so they cover the scene.
            if (levelFinished) {
                finishPanel.paint(g);
                
            }
            if (gameOver) {
                gameOverPanel.drawScreen(g);
            }
        }
    }
    
    /**
     * Parses one key:value: line per entry; each value ends at its next colon, so layerSpeed:4:
     * gives a layerSpeed of -4. Unknown keys are ignored.
     */
    private void loadLevelConfig() {
        String temp = "";
        StringBuffer b = new StringBuffer();
        try {
            int level = LevelManager.getInstance().getCurrentIndex();
            InputStream is = getClass().getResourceAsStream("/res/game/level" + level + "/levelConfig.txt");
            byte[] data = new byte[500];
            
            int read;
            while ((read = is.read(data)) != -1) {
                b.append(new String(data, 0, read));
                
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        temp = b.toString().trim();
        // The appended newline lets the loop split off the last line too; an empty file leaves
        // only the newline and skips parsing.
        temp += "\n";
        if (!temp.equals("\n")) {
            while (temp.indexOf('\n') != -1) {
                int index = temp.indexOf('\n');
                String line = temp.substring(0, index);
                temp = temp.substring(index + 1);
                String key = line.substring(0, line.indexOf(':'));
                String value = line.substring(line.indexOf(':') + 1);
                if (key.equals("backLayer")) {
                    this.backLayerImage = value.substring(0, value.indexOf(':'));
                } else if (key.equals("midLayer")) {
                    this.midLayerImage = value.substring(0, value.indexOf(':'));
                    
                } else if (key.equals("layerSpeed")) {
                    layerSpeed = -1 * Integer.parseInt(value.substring(0, value.indexOf(':')));
                    layerSpeed *= BullMidlet.RATIO_Y;
                } else if (key.equals("obsPercentage")) {
                    obstaclePercentage = Integer.parseInt(value.substring(0, value.indexOf(':')));
                }
                
            }
            
        }
        
        // Built after parsing because both layers need the image paths read above.
        midLayer = createMidLayer();
        
        backLayer = createBackLayer();
    }
    
    /**
     * Stacks copies of the back image down the screen, one more than fit; a 320-high screen with
     * 100-high tiles gets 4.
     */
    private TileStrip createBackLayer() {
        TileStrip tileLayer = new TileStrip();
        int count = ScreenInfo.getInstance().getHeight() / ImageLoader.getInstance().getImage(backLayerImage).getHeight() + 1;
        for (int h = 0; h < count; h++) {
            Size t = new Size(backLayerImage, ImageLoader.getInstance().getImage(backLayerImage).getWidth(), ImageLoader.getInstance().getImage(backLayerImage).getHeight(), false);
            t.setPosition(0, h * ImageLoader.getInstance().getImage(backLayerImage).getHeight());
            tileLayer.add(t);
        }
        return tileLayer;
    }
    
    /**
     * Has two spare tiles rather than one, because update moves mid tiles to the bottom as they
     * scroll out; 320 over 100 gives 5.
     */
    private TileStrip createMidLayer() {
        TileStrip tileLayer = new TileStrip();
        int count = ScreenInfo.getInstance().getHeight() / ImageLoader.getInstance().getImage(midLayerImage).getHeight() + 2;
        for (int h = 0; h < count; h++) {
            Size t = new Size(midLayerImage, ImageLoader.getInstance().getImage(midLayerImage).getWidth(), ImageLoader.getInstance().getImage(midLayerImage).getHeight(), false);
            t.setPosition(0, h * ImageLoader.getInstance().getImage(midLayerImage).getHeight());
            tileLayer.add(t);
        }
        return tileLayer;
    }
    
    public final BullSprite getBull() {
        return bullSprite;
    }
    
    public final void update() {
        
        if (levelSelectMenu.isCompleted()) {
            return;
        }
        
        if (loading) {
            return;
        }

        // Scrolling stops once the view's bottom reaches the total pattern length, or while a life
        // is lost. With 2 patterns (2720) and a 320 screen it stops when scrollY reaches -2400.
        if ((Math.abs(scrollY) + ScreenInfo.getInstance().getHeight()) < (BullMidlet.PATTERN_LENGTH * layerManagers.getPatternCount()) && !gameOver) {
            scrollY += layerSpeed;
            midOffsetY -= 2;
        }
        
        // Once the first tile's bottom, shifted by midOffsetY, is above the top, it moves below
        // the last tile. A tile at y 0 and 100 high leaves when midOffsetY goes past -100.
        if (midLayer.get(0).getY() + midLayer.get(0).getHeight() - Math.abs(midOffsetY) < 0) {
            Size tile = midLayer.get(0);
            midLayer.remove(0);
            tile.setPosition(0, midLayer.get(midLayer.size() - 1).getY() + tile.getHeight());
            midLayer.add(tile);
        }
        
        // Panels slide 10 pixels per frame: the finish panel moves up until y is 0, and the
        // life-lost panel moves down until its origin is no longer negative.
        if (levelFinished && finishPanel.getY() > 0) {
            finishPanel.setPosition(finishPanel.getX(), finishPanel.getY() - 10);
        }
        if (gameOver && gameOverPanel.getOriginY() < 0) {
            gameOverPanel.setPosition(gameOverPanel.getOriginX(), gameOverPanel.getOriginY() + 10);
            
        }
        
        // The bull's y is in pattern coordinates, so y 1500 divided by 1360 gives pattern 1.
        layerIndex = (bullSprite.getY()) / BullMidlet.PATTERN_LENGTH;
        // a bull out of view after the round has ended skips the checks below
        checks: {
            // The bull loses a life when it leaves the left or right edge or is wholly above the
            // visible top at -scrollY.
            if (((bullSprite.getX() + bullSprite.getWidth()) < 0) || (bullSprite.getX() > ScreenInfo.getInstance().getWidth()) || (bullSprite.getY() + bullSprite.getHeight() < -1 * scrollY)) {
                
                if (gameOver || levelFinished) {
                    break checks;
                }
                Level level = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
                level.setScore(0);
                
                // Below zero lives, gameOver is cleared again and the game over and ad screens are
                // created and opened; otherwise a LifeLostPopup is created for paint and update.
                this.gameOver = true;
                BullMidlet.REMAINING_LIVES--;
                if (BullMidlet.REMAINING_LIVES < 0) {
                    gameOver = false;
                    
                    ScreenFactory.getInstance().createGameOverScreen();
                    ScreenFactory.getInstance().createAdScreen();
                    GameAction command;
                    
                    (command = new GameAction(this, "OPENMENU", "gameoverscreen"))
                            .execute();
                } else {
                    gameOverPanel = new LifeLostPopup();
                }
                
                obstacleAnimator.pause();
                bullSprite.animator.pause();
                
            }
            
            // Passing below the last pattern finishes the level once: it gets status 2 and a bonus
            // of 1000 times its index (3000 at index 3), and it is saved.
            if ((bullSprite.getY()) > BullMidlet.PATTERN_LENGTH * layerManagers.getPatternCount()) {
                if (!levelFinished && !gameOver) {
                    LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex()).setStatus(2);
                    Level level = LevelManager.getInstance().getLevel(LevelManager.getInstance().getCurrentIndex());
                    level.setScore(level.getScore() + 1000 * LevelManager.getInstance().getCurrentIndex());
                    level.save();
                    levelFinished = true;
                    // With an ad mode other than 1 or 2, the last demo level (index 9 of 10) opens
                    // the activation screen. The last level overall opens the finished screen;
                    // otherwise a finish panel slides in.
                    if (AdManager.getInstance().getAdMode() != 2 && AdManager.getInstance().getAdMode() != 1 && BullMidlet.DEMO_AVAILABLE_LEVELS - 1 == LevelManager.getInstance().getCurrentIndex()) {
                        GameAction command;
                        
                        (command = new GameAction(this, "OPENMENU", "activationscreen"))
                                .execute();
                        
                        
                    } else if (LevelManager.getInstance().getLevelCount() - 1 == LevelManager.getInstance().getCurrentIndex()) {
                        GameAction command;
                        
                        (command = new GameAction(this, "OPENMENU", "gamefinishedscreen"))
                                .execute();
                        
                        
                    } else {
                        finishPanel = new LevelCompleteScreen();
                        finishPanel.updateTexts();
                    }
                }
                
            }
            
            // Collisions are checked only while the index names an existing pattern, so a bull
            // past the end is skipped.
            if (layerIndex < layerManagers.getPatterns().size()) {
                bullSprite.handleCollisions((PatternLayers) layerManagers.getPatterns().elementAt(layerIndex));
            }
        }
        
        // Movement runs every frame, even after the round has ended.
        bullSprite.updateMovement();

        // The menu track restarts whenever it has stopped, during play as well.
        if (!SoundManager.getInstance().isPlaying()) {
            SoundManager.getInstance().play("/res/framework/sounds/menu.mid");
        }
    }
    
    /**
     * While the level selection is shown, keys go to it; while loading, they are dropped.
     */
    public final void keyPressed(final int keyCode) {
        if (levelSelectMenu.isCompleted()) {
            levelSelectMenu.keyPressed(keyCode);
            return;
        }
        
        if (loading) {
            return;
        }
        GameAction command;
        switch (keyCode) {
            
            // Unless the round is over, this key attacks while moving forward and returns to
            // forward motion while reversed.
            case 223:
                if (levelFinished || gameOver || loading) {
                    break;
                }
                if (!bullSprite.isReversed()) {
                    bullSprite.startAttack();
                } else {
                    bullSprite.startForward();
                }
                break;
                
            // The mirror of the key above: it attacks while reversed and otherwise reverses.
            case 224:
                if (levelFinished || gameOver || loading) {
                    break;
                }
                if (bullSprite.isReversed()) {
                    bullSprite.startAttack();
                } else {
                    bullSprite.startReverse();
                }
                
                break;
                
            case 222:
                if (levelFinished || gameOver || loading) {
                    break;
                }
                bullSprite.startSomersault();
                break;
                
            // After a finished level this key selects the next level, and after a lost life it
            // restarts the current index. During play it somersaults like the key above.
            case 225:
                if (levelFinished) {
                    (command = new GameAction(this, "SETCURRENTLEVEL", "next"))
                            .execute();
                } else if (gameOver) {
                    (command = new GameAction(this, "SETCURRENTLEVEL", LevelManager.getInstance().getCurrentIndex() + ""))
                            .execute();
                } else {
                    if (levelFinished || gameOver || loading) {
                        break;
                    }
                    bullSprite.startSomersault();
                }
                break;
                
            default:
                break;
        }
    }
    
    public final int getLayerSpeed() {
        return layerSpeed;
    }
}
