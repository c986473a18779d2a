/*
 * Runs one Flappy-Bird-style level. The constructor builds every sprite and pipe layer into one
 * LayerManager, and the input handlers funnel taps into handleTap. tick advances the bird's
 * physics, the pipes and the score, and paint draws the layers centred on the canvas. Play moves
 * through states kept in boolean fields: ready (started false), playing, crashed (falling after a
 * hit) and game over. handleTap moves ready to playing and game over to ready, while tick moves
 * playing to crashed to game over. gameOver saves the score and may raise the shared best score in
 * Midlet.max, and input counts only while LevelHolder reports level 0.
 */
package core;

import arrays.ScreenSizeFactor;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.manager.Settings;
import com.rennolix.efw.text.TextWriter;

import factory.SpriteFactory;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import manager.GameManager;

import subjects.MyTiledLayer;

import util.MyMath;

public class FlappyBirdCanvas extends EGameCanvas {    
    
    private Sprite hero;
    private Sprite medal;
    private Sprite title;
    private Sprite howToPlay;
    private Sprite gameOverSprite;
    private Sprite failScreen;
    private Sprite scoreOnes;
    private Sprite scoreTens;
    private Sprite scoreHundreds;
    private Sprite scoreThousands;
    /**
     * Filled in pairs by createPipes, so the same index in upPipes and downPipes is the same
     * column.
     */
    private Vector upPipes;
    private Vector downPipes;
    /**
     * These hold only the most recently created pair; the full sets are in upPipes and downPipes.
     */
    private MyTiledLayer upPipeLayer;
    private MyTiledLayer downPipeLayer;
    private LayerManager layerManager;
    private TextWriter textWriter = TextWriter.getInstance();    
    private int score = 0;    
    private int bestScoreX;
    private int bestScoreY;
    private int currentScoreX;
    private int currentScoreY;   
    private String scoreText;   
    private boolean paused = false;    
    private boolean pipesMoving = true;   
    /**
     * Replaced in the constructor by ScreenSizeFactor.getG(). It is added to velocity once per
     * tick, and velocity is positive downward because screen y grows downward.
     */
    private float gravity = 0.98f;
    /**
     * Horizontal speed; at zero the bird's x never changes, while tick moves the pipes.
     */
    private float initialVelocity = 0.0f;
    private float velocity = 0.0f;
    private float timeStep = 1.0f;
    /**
     * Read once from the default height, so the bottom test in tick uses that height rather than
     * the current one.
     */
    private int screenHeight = ResolutionHandler.getInstance().getDefaultHeight();    
    private float jumpVelocity = 0.0f;
    private float nextY = 0.0f;
    /**
     * The bird's y when the last tap arrived; tick compares against it to pick the falling frame.
     */
    private float jumpStartY = 0.0f;
    /**
     * Set by a tap and cleared by the next playing tick, which replaces the velocity with an
     * upward jump.
     */
    private boolean jumpRequested = false;
    /**
     * In playing, tick runs physics, pipes and scoring. In crashed, the bird only falls until it
     * reaches bottom. started means the first tap was taken, and gameOverState means the results
     * screen is shown and the next tap resets.
     */
    private boolean playing = false;
    private boolean started = false;
    private boolean crashed = false;
    private boolean gameOverState = false;
    private String bestScoreText;
       
    public FlappyBirdCanvas() {        
        // Runs before any ScreenSizeFactor getter below reads positions or physics values.
        ScreenSizeFactor.setScreenValues();
        layerManager = new LayerManager();
        upPipes = new Vector();
        downPipes = new Vector();
        scoreOnes = SpriteFactory.getSprite("/images/game/numbers1.png",1,10);
        scoreTens = SpriteFactory.getSprite("/images/game/numbers1.png",1,10);
        scoreHundreds = SpriteFactory.getSprite("/images/game/numbers1.png",1,10);
        scoreThousands = SpriteFactory.getSprite("/images/game/numbers1.png",1,10);
        // LayerManager paints index 0 on top, so layers appended earlier cover later ones: the
        // score digits come first and the background from createFon comes last.
        layerManager.append(scoreOnes);
        layerManager.append(scoreTens);
        layerManager.append(scoreHundreds);
        layerManager.append(scoreThousands);
        // The ones digit is centred 10 pixels from the top, and each higher digit sits one digit
        // width to its left. For example, a width of 240 with 12-pixel digits puts ones at x 114
        // and tens at x 102.
        scoreOnes.setPosition(ResolutionHandler.getInstance().getCurrentWidth() / 2 - scoreOnes.getWidth() / 2, 10);
        scoreTens.setPosition(scoreOnes.getX()-scoreOnes.getWidth(), scoreOnes.getY());
        scoreHundreds.setPosition(scoreTens.getX()-scoreTens.getWidth(), scoreOnes.getY());
        scoreThousands.setPosition(scoreHundreds.getX()-scoreHundreds.getWidth(), scoreOnes.getY());
        // Digits stay hidden until play starts. handleTap shows the ones digit, and tick shows
        // each higher digit as the score reaches it.
        scoreOnes.setVisible(false);
        scoreTens.setVisible(false);
        scoreHundreds.setVisible(false);
        scoreThousands.setVisible(false);
        currentScoreX = ScreenSizeFactor.getCurrentScoreX();
        currentScoreY = ScreenSizeFactor.getCurrentScoreY();
        bestScoreX = ScreenSizeFactor.getBestScoreX();
        bestScoreY = ScreenSizeFactor.getBestScoreY();
        medal = SpriteFactory.getSprite("/images/game/medals.png",1,4);
        medal.setPosition(ScreenSizeFactor.getMedalX(),ScreenSizeFactor.getMedalY());
        medal.setVisible(false);
        medal.setFrame(0);
        layerManager.append(medal);
        gameOverSprite = SpriteFactory.getSprite("/images/game/gameOver.png");
        layerManager.append(gameOverSprite);
        // The game-over title is centred horizontally and raised 75 pixels above the vertical
        // centre; the fail panel goes 10 pixels below it.
        gameOverSprite.setPosition(ResolutionHandler.getInstance().getCurrentWidth() / 2 - gameOverSprite.getWidth() / 2, ResolutionHandler.getInstance().getCurrentHeight() / 2 - gameOverSprite.getHeight() / 2 - 75);
        gameOverSprite.setVisible(false);
        failScreen = SpriteFactory.getSprite("/images/game/failscreen.png");
        layerManager.append(failScreen);
        failScreen.setPosition(ResolutionHandler.getInstance().getCurrentWidth()/2 - failScreen.getWidth()/2, gameOverSprite.getY()+gameOverSprite.getHeight()+10);
        failScreen.setVisible(false);
        createHero();
        // initObjects is called before the createDown and createFon calls and before createPipes.
        GameManager.getInstance().initObjects();      
        layerManager.append(GameManager.getInstance().createDown1());
        layerManager.append(GameManager.getInstance().createDown2());
        createPipes();      
        title = SpriteFactory.getSprite("/images/game/flappy.png");
        howToPlay = SpriteFactory.getSprite("/images/game/howToPlay.png");
        layerManager.append(title);
        layerManager.append(howToPlay);
        title.setPosition(ResolutionHandler.getInstance().getCurrentWidth() / 2 - title.getWidth() / 2,ResolutionHandler.getInstance().getCurrentHeight() / 2 - title.getHeight() / 2 - 75);
        howToPlay.setPosition(ResolutionHandler.getInstance().getCurrentWidth()/2 - howToPlay.getWidth()/2, title.getY()+title.getHeight()+15);
        layerManager.append(GameManager.getInstance().createFon());
        // These physics values replace the field defaults.
        jumpVelocity = ScreenSizeFactor.getCoefUp();
        gravity = ScreenSizeFactor.getG();
    }
 
    /**
     * Places the bird two of its widths left of the horizontal centre and centred vertically, the
     * same spot handleTap restores on replay. Because it is appended after the game-over sprites,
     * they cover it.
     */
    public void createHero() {        
        hero = SpriteFactory.getSprite("/images/game/bird1.png",1,4);
        int x = ResolutionHandler.getInstance().getCurrentWidth() / 2 - (2 * hero.getWidth());
        int y = ResolutionHandler.getInstance().getCurrentHeight() / 2 - hero.getHeight() / 2;
        hero.setPosition(x, y);
        layerManager.append(hero);        
    }
 
    /**
     * Builds one down and one up pipe for each x in ScreenSizeFactor.getStartX(). The down pipe's
     * y comes from getNewY, then the up pipe's from getyForLowerBarrier, and down is appended
     * first so it draws above up.
     */
    private void createPipes() {        
        GameManager game = GameManager.getInstance();        
        for (int i = 0; i < ScreenSizeFactor.getStartX().length; i++) {
            downPipeLayer = game.createPipe("down");
            downPipeLayer.setPosition(ScreenSizeFactor.getStartX()[i], game.getNewY());
            upPipeLayer = game.createPipe("up");
            upPipeLayer.setPosition(ScreenSizeFactor.getStartX()[i], game.getyForLowerBarrier());            
            layerManager.append(downPipeLayer);
            layerManager.append(upPipeLayer);
            downPipes.addElement(downPipeLayer);            
            upPipes.addElement(upPipeLayer);
        }        
    }   
    
    public void levelChanged(int i) {        
    }
  
    public void keyPressed(int keyCode) {        
        // Only the listed key codes count as a tap, and only on level 0; any other key is ignored.
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            switch (keyCode) {                
                case -203:
                case 205:
                case 225:{
                handleTap();
                break;
                }
            }
            
        }
    }    
    
    /**
     * Any touch on level 0 counts as a tap, wherever it lands.
     */
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);        
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            handleTap();            
        }
    }
    
    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
           
        }
    }
    
    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        if (LevelHolder.getInstance().getCurrentLevel() == 0) {
            
        }
    }    
    
    public void paint(Graphics g) {        
        // Offsets drawing so the current-resolution area is centred in the canvas. For example, a
        // 360-wide canvas with a 320-wide game area shifts by 20.
        g.translate((getWidth() - ResolutionHandler.getInstance().getCurrentWidth()) / 2, (getHeight() - ResolutionHandler.getInstance().getCurrentHeight()) / 2);
        textWriter.setFont(TextWriter.getInstance().getFont("space"));
        g.setColor(200,30,30);
        layerManager.paint(g, 0, 0);   
        // The medal is visible only from gameOver until the next tap, so the score texts, which
        // gameOver sets, are drawn over the results panel just then.
        if(medal.isVisible()){            
            g.setColor(255,255,255);
            textWriter.drawText(g, scoreText, currentScoreX, currentScoreY);  //текущие очки                
            textWriter.drawText(g, bestScoreText, bestScoreX, bestScoreY);  // лучший результат
        }
       
    }
    
    /**
     * Puts the bird on top of the ground strip with frame 3 and shows the results panel and medal.
     * It also clears the running flags so tick stops moving things, then saves the score.
     */
    private void gameOver(){
        int downHeight = GameManager.getInstance().getDownHeight();
        int x = ResolutionHandler.getInstance().getCurrentWidth() / 2 - (2 * hero.getWidth());
        int y = ResolutionHandler.getInstance().getCurrentHeight() - downHeight - hero.getHeight();
        hero.setPosition(x, y);
        hero.setFrame(3);
        gameOverSprite.setVisible(true);
        failScreen.setVisible(true);
        scoreText = String.valueOf(score);
        // Medal frame by score band: 0–5 gives 0, 6–15 gives 1, 16–30 gives 2, and 31 and above
        // gives 3. A score of 12 gets frame 1.
        if(score >=0 && score <= 5){
           medal.setFrame(0);           
        }else if(score >=6 && score <= 15){
            medal.setFrame(1);            
        }else if(score >=16 && score <= 30){
            medal.setFrame(2);            
        }else if(score >= 31){
            medal.setFrame(3);            
        }
        medal.setVisible(true);        
         playing = false;
         crashed = false;
         started = false;
         // Setting gameOverState makes tick return before moving pipes and makes the next tap
         // reset rather than jump.
         gameOverState = true;    
         LevelHolder.getInstance().getLevel(0).setCurrentScore(score);
         LevelHolder.getInstance().getLevel(0).saveLevelInfo();
         // putScore stores the score only if it beats the one saved under scorelevel0.
         putScore(0, score);
         // Midlet.max holds the best score read at start. A higher score is written both to the
         // max setting and to the field, so bestScoreText shows the higher of the two.
         if(LevelHolder.getInstance().getLevel(0).getCurrentScore() > Midlet.max){            
            EMidlet.getInstance().getSettings().add(new KeyValuePair("max", Integer.toString(LevelHolder.getInstance().getLevel(0).getCurrentScore())));            
            Midlet.max = LevelHolder.getInstance().getLevel(0).getCurrentScore();
         }
         bestScoreText = String.valueOf(Midlet.max);
    }
    
    /**
     * Reads the saved score for a level, returning 0 when the setting is missing or not a number.
     */
    public static int getScore(int level) {
        int score = 0;
        try {
            score = Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel" + level));
        } catch (Exception E) {
        }
        return score;
    }
    
    /**
     * Writes the score under "scorelevel" + level only if it is higher than the saved value. A
     * missing or unreadable value counts as 0, so a score of 0 is then not written. For example,
     * with 7 saved, a score of 5 leaves it and 9 replaces it.
     */
    public void putScore(int level, int score) {
        int oldscore = 0;
        Settings settings = EMidlet.getInstance().getSettings();
        String scorelevel = "scorelevel" + level;
        try {
            oldscore = Integer.parseInt(settings.get(scorelevel));
        } catch (Exception e) {
        }
        if (score > oldscore) {
            settings.add(new KeyValuePair(scorelevel,
                    Integer.toString(score)));
        }
    }
    
    /**
     * Sums the saved scores for levels 1 to 29, skipping any that are missing or unreadable; level
     * 0, which gameOver uses, is not included.
     */
    public int getTotalScore() {
        Settings settings = EMidlet.getInstance().getSettings();
        int score = 0;
        for (int i = 1; i < 30; i++) {
            try {
                score += Integer.parseInt(settings.get("scorelevel" + i));
            } catch (Exception e) {
            }
        }
        return score;
    }
    
    /**
     * Advances one frame. While playing, it moves the bird, then the pipes and ground, awards
     * points and checks for a crash; while crashed, it only lets the bird fall. Reaching bottom in
     * either state calls gameOver.
     */
    public void tick() {         
        if (playing) {
            float tmpX;
            float x = hero.getX();
            float y = hero.getY();
            // Bottom is screenHeight minus the bird's height; at or below it the run ends.
            if (y < (screenHeight - hero.getHeight())) {
                // A tap replaces the velocity instead of adding to it, so each jump starts at the
                // same speed whatever the fall speed, and that step has no gravity term.
                if (jumpRequested) {                    
                    velocity = -(jumpVelocity);
                    tmpX = (x + initialVelocity * timeStep);
                    nextY = (y + velocity * timeStep);
                } else {                    
                    tmpX = (x + initialVelocity * timeStep);
                    // Constant-acceleration step, y + v + g/2 with timeStep 1. For example, y 100,
                    // v 2 and g 1 give 102.5, cast to 102, and v then becomes 3.
                    nextY = (y + velocity * timeStep + gravity * timeStep * timeStep / 2);
                }                
                hero.setPosition((int) tmpX, (int) nextY);
                velocity += gravity * timeStep;
                jumpRequested = false;
                // Frame 1 while rising. While falling, frame 2 once the bird is more than 30
                // pixels below where the last tap happened, otherwise frame 0.
                if (y > nextY) {
                    hero.setFrame(1);
                } else {
                    if (y - jumpStartY > 30) {
                        hero.setFrame(2);
                    } else {
                        hero.setFrame(0);
                    }
                }                
            }else{//game over
                gameOver();
            }            
            // gameOver may have run just above; returning here keeps the pipes frozen on the
            // results screen.
            if (gameOverState) {
                return;
            }
            GameManager.getInstance().movePipe(downPipes, pipesMoving);
            GameManager.getInstance().movePipe(upPipes, false);            
            GameManager.getInstance().downTick();
            // One point for each pipe reported as reached. Each digit sprite is shown once the
            // score reaches its place value; at 10, for example, the tens digit appears.
            if (GameManager.getInstance().isPipeArrive(hero, upPipes)) {                
                score++;
                scoreOnes.setFrame(MyMath.getTileFromNumberSprite(score, 0));
                if(score >= 10){
                    scoreTens.setVisible(true);
                    scoreTens.setFrame(MyMath.getTileFromNumberSprite(score, 10));
                }
                if(score >= 100){
                    scoreHundreds.setVisible(true);
                    scoreHundreds.setFrame(MyMath.getTileFromNumberSprite(score, 100));
                }
                if(score >= 1000){
                    scoreThousands.setVisible(true);
                    scoreThousands.setFrame(MyMath.getTileFromNumberSprite(score, 1000));
                }
            }     
            // Hitting either pipe set or failing the isOutsideInDisplay test ends play. Setting
            // crashed lets the block below start the fall in this same tick.
            if(GameManager.getInstance().isCollisedWithUpPipes(hero, upPipes) || GameManager.getInstance().isCollisedWithDownPipes(hero, downPipes) || GameManager.getInstance().isOutsideInDisplay(hero, downPipes)){
                playing = false;
                crashed = true;
            }   
        }        
        // Same falling step as the no-tap branch above, ignoring taps, until the bird reaches
        // bottom and gameOver clears crashed.
        if(crashed){            
            float tmpX;
            float x = hero.getX();
            float y = hero.getY();
            if (y < (screenHeight - hero.getHeight())) {            
                    tmpX = (x + initialVelocity * timeStep);
                    nextY = (y + velocity * timeStep + gravity * timeStep * timeStep / 2);
                hero.setPosition((int) tmpX, (int) nextY);
                velocity += gravity * timeStep;                
                if (y > nextY) {
                    hero.setFrame(1);
                } else {
                    if (y - jumpStartY > 30) {
                        hero.setFrame(2);
                    } else {
                        hero.setFrame(0);
                    }
                }
                 }else{//game over
                gameOver();
            }
        }
    }

    /**
     * On the results screen, a tap resets the score, digits, bird and pipes to the ready state and
     * returns without jumping; only howToPlay is shown again, not the title. On the ready screen
     * it starts play. Every other tap requests a jump from the bird's current y.
     */
    private void handleTap() {
        if(gameOverState){
            gameOverSprite.setVisible(false);
            failScreen.setVisible(false);
            medal.setVisible(false);
            howToPlay.setVisible(true);
            score = 0;
            scoreOnes.setFrame(MyMath.getTileFromNumberSprite(score, 0));
            scoreTens.setFrame(MyMath.getTileFromNumberSprite(score, 10));
            scoreTens.setVisible(false);
            scoreHundreds.setFrame(MyMath.getTileFromNumberSprite(score, 100));
            scoreHundreds.setVisible(false);
            scoreThousands.setFrame(MyMath.getTileFromNumberSprite(score, 1000));
            scoreThousands.setVisible(false);
            int x = ResolutionHandler.getInstance().getCurrentWidth() / 2 - (2 * hero.getWidth());
            int y = ResolutionHandler.getInstance().getCurrentHeight() / 2 - hero.getHeight() / 2;
            hero.setPosition(x, y);
            hero.setFrame(0);
            GameManager.getInstance().replayPipePosition(upPipes, downPipes);
            gameOverState = false;
            return;
        }
        if(!started){
        started = true;
        playing = true;
        title.setVisible(false);
        howToPlay.setVisible(false);
        scoreOnes.setVisible(true);
        }
        jumpRequested = true;
        jumpStartY = hero.getY();
        
    }
    
}
