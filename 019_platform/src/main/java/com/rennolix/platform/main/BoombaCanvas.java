/*
 * Routes paint, tick, touch and key events by the GameStateController state: state 4 does nothing,
 * 5 drives the game-selection screen, 3 the shop, 1 the level-selection screen, and any other
 * state shows the current level. levelChanged has to run for a state before the other handlers,
 * because it resets every field and builds the screen, physics world or comic sprites that those
 * handlers then use. On gameplay levels tick moves distance forward, paint uses it as the camera
 * offset, and a player who falls more than 64 units behind it ends the run. Story levels show a
 * comic page and move on after a touch or key.
 */
package com.rennolix.platform.main;

import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;
import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.game.GameObjectHolder;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.manager.EGameCanvas;
import com.rennolix.efw.manager.EMidlet;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.ui.Label;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.domain.PhyObjManager;
import com.rennolix.platform.domain.PlayersManager;
import com.rennolix.platform.screens.ScreenLevelSelection;
import com.rennolix.platform.screens.SelectGameScreen;
import com.rennolix.platform.shop.ItemsObservable;
import com.rennolix.platform.shop.Shop;
import com.rennolix.platform.util.PatternManager;
import com.rennolix.platform.util.TopBar;

import javax.microedition.lcdui.Graphics;

public class BoombaCanvas extends EGameCanvas {

    /**
     * Horizontal camera offset. paint copies distance into it on each gameplay frame and
     * translates the canvas by its negation.
     */
    public static double translateX;
    /**
     * Vertical camera offset, never above 0. paint translates by it so the player stays near the
     * middle of the screen.
     */
    public static int translateY;
    private DynamicWorld world;
    public ScreenLevelSelection levSelectActive;
    private EFLiteSprite sprEFComics;
    private EFLiteSprite sprEFLBg;
    private Shop shop;
    /**
     * Position of the camera's left edge. It grows by speed on every gameplay tick, whether or not
     * the player is ahead of it.
     */
    public static int distance;
    /**
     * Length of the run. It also grows by speed each tick, and divided by Constants.DISTANCE_KOEF
     * it is checked against distForLevelOpen and saved as the level score.
     */
    public static int distanceTotal;
    /**
     * Coins for the run. This class only sets it to zero in reset and pays it out at game over.
     */
    public static int bonusCnt;
    /**
     * Location index from 0 to 3, worked out from the current level in levelChanged. It picks the
     * unlock threshold in distForLevelOpen.
     */
    public static int levelNo;
    private SelectGameScreen selectGameScreen;
    /**
     * Set once the run passes its unlock threshold, so the unlock check runs at most once until
     * reset clears the flag.
     */
    private static boolean isNextLocationEnable;
    /**
     * Frames left for the blinking location-open notice. tick sets it to 100 and
     * checkShowNextLevelInfo counts it down.
     */
    private static int showNextLevelLeftTime;
    /**
     * Unlock thresholds in units of distanceTotal / Constants.DISTANCE_KOEF, indexed by levelNo.
     * For example, levelNo 1 needs more than 800.
     */
    private final int[] distForLevelOpen = {500, 800, 1200, 20000};
    private Label lblComicDesc1;
    private Label lblComicDesc2;
    private Label lblComicDesc3;

    public BoombaCanvas() {
        // Only the game-selection state builds anything here. Every other state gets its screen
        // from levelChanged.
        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen == null) {
                selectGameScreen = new SelectGameScreen("levSelect", 2);
                selectGameScreen.setActive(true);
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen == null) {
                selectGameScreen = new SelectGameScreen("levSelect", 2);
                selectGameScreen.setActive(true);
            }
            return;
        }
    }

    /**
     * Sets the static run counters to zero and drops every screen, label, sprite and physics
     * world, so each levelChanged call starts empty and builds only what the new state needs.
     */
    private void reset() {
        levelNo = 0;
        distance = 0;
        distanceTotal = 0;
        translateX = 0;
        translateY = 0;
        isNextLocationEnable = false;
        showNextLevelLeftTime = 0;
        distance = 0;
        bonusCnt = 0;
        distanceTotal = 0;

        if (selectGameScreen != null) {
            selectGameScreen = null;
        }

        if (shop != null) {
            shop = null;
        }

        if (levSelectActive != null) {
            levSelectActive = null;
        }

        if (lblComicDesc1 != null) {
            lblComicDesc1 = null;
        }

        if (lblComicDesc2 != null) {
            lblComicDesc2 = null;
        }

        if (lblComicDesc3 != null) {
            lblComicDesc3 = null;
        }

        if (world != null) {
            world = null;
        }

        if (sprEFComics != null) {
            sprEFComics = null;
        }

        if (sprEFLBg != null) {
            sprEFLBg = null;
        }


    }

    @Override
    public void levelChanged(int newLevel) {
        reset();
        // Reloads the saved location, upgrade and money data on every change of level or state.
        DataManager.getInstance().loadDataForLocation();
        DataManager.getInstance().loadDataForUpgrades();
        DataManager.getInstance().loadDataForMoney();

        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen == null) {
                selectGameScreen = new SelectGameScreen("levSelect", 2);
                selectGameScreen.setActive(true);
            }
            return;
        } else if (GameStateController.getInstance().getState() == 3) {
            selectGameScreen = null;
            if (shop == null) {
                shop = new Shop();
            }
            return;
        }

        // Every state below this point first clears the patterns, players and physics objects left
        // over from an earlier run.
        PatternManager.getInstance().removeAll();
        PlayersManager.getInstance().despawnPlayers();
        PhyObjManager.getInstance().getPhysicList().removeAllElements();

        if (GameStateController.getInstance().getState() == 1) {
            // The level-selection screen is built only when it is entered with level 0. In state
            // 1, paint, tick and input use it without a null check.
            if (newLevel == 0 && levSelectActive == null) {
                levSelectActive = new ScreenLevelSelection();
            }
            return;
        } else if (GameStateController.getInstance().getState() == 2) {
            if (levSelectActive != null) {
                levSelectActive = null;
            }
            // Maps the level to a location: below 4 gives 0, 4 to 5 gives 1, 6 to 7 gives 2, and 8
            // or above gives 3. For example, level 5 gives levelNo 1 and level 9 gives 3.
            if (!getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
                if (LevelHolder.getInstance().getCurrentLevel() < 4) {
                    levelNo = 0;
                } else if (LevelHolder.getInstance().getCurrentLevel() < 6) {
                    levelNo = 1;
                } else if (LevelHolder.getInstance().getCurrentLevel() < 8) {
                    levelNo = 2;
                } else {
                    levelNo = 3;
                }

                // Only gameplay levels get a fresh physics world. Story levels keep the null world
                // that reset left, and tick returns for them before it touches the world.
                world = new DynamicWorld();
                world.cleanUp();
                GameObjectHolder.getInstance().clearAll();

                try {
                    world.init((byte) 0, -1, 658839, 5);
                    world.initUniformGrid(0, 2000, 500, 60, 100, 50, 25);
                    world.setGravity(new Vector2(0, Constants.WORLD_GRAVITY).shiftLeft());
                } catch (PhysicsException ex) {
                    ex.printStackTrace();
                }
            }

            if (getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
                sprEFLBg = new EFLiteSprite("/res/framework/images/page.png");
                sprEFLBg.setPosition(0, 0);
                GameObjectHolder.getInstance().addGameObject(sprEFLBg);
                // The comic image is picked by newLevel, while the story check uses LevelHolder's
                // current level. The sprite is centred on the screen.
                sprEFComics = new EFLiteSprite("/res/game/images/comics/comic" + newLevel + ".png");
                sprEFComics.setPosition(ResolutionHandler.getInstance().getScreenWidth() / 2 - sprEFComics.getWidth() / 2, ResolutionHandler.getInstance().getScreenHeight() / 2 - sprEFComics.getHeight() / 2);
                GameObjectHolder.getInstance().addGameObject(sprEFComics);
            }

            if (!getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
                PlayersManager.getInstance().initialize(world);
                distance = 0;
                // Starts the camera so the player sits 20 below mid-screen, and never scrolls past
                // 0. With a screen 320 high and player y 400, 160 - 400 + 20 gives -220. With y
                // 100 the result is 80, which is capped to 0.
                translateY = Math.min(ResolutionHandler.getInstance().getScreenHeight() / 2 - PlayersManager.getInstance().getY() + 20, 0);
            }
        }
    }

    // Levels that show a comic page instead of gameplay.
    private boolean getIsScreenStory(int currLevel) {
        // Story levels are 1, 2, 4, 6 and 8. Any other number, such as 3, is a gameplay level.
        switch (currLevel) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 8:
                return true;
            default:
                return false;
        }

    }

    @Override
    public void paint(Graphics g) {
        // Each handler checks the states in this same order and returns once a screen has handled
        // the event. Only the last branch reaches the level content.
        if (GameStateController.getInstance().getState() == 4) {
            return;
        }

        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen != null) {
                selectGameScreen.paint(g);
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 3) {
            if (shop != null) {
                shop.paint(g);
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 1) {
            levSelectActive.paint(g);
            return;
        }

        if (getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
            sprEFLBg.paint(g);
            sprEFComics.paint(g);
            checkShowComics(g);
        } else {
            // While the game is paused, nothing of the level is drawn in this frame.
            if (EMidlet.getInstance().isGamePaused()) {
                g.translate(0, 0);
                return;
            }
            // The camera follows distance, not the player's x, so the view scrolls by a fixed step
            // per tick.
            translateX = distance;
            // translateY follows the player only while the player is above the bottom band of the
            // world. Lower down it keeps its last value.
            if (PlayersManager.getInstance().getY() < Constants.WORLD_HEIGHT - ResolutionHandler.getInstance().getScreenHeight() / 2 - 32) {
                translateY = Math.min(ResolutionHandler.getInstance().getScreenHeight() / 2 - PlayersManager.getInstance().getY(), 0);
            }

            if (GameStateController.getInstance().getState() != 4) {
                g.translate((int) -translateX, translateY);
            }

            // TopBar gets the opposite offset, so after the canvas translation its position maps
            // to screen (0, 0).
            TopBar.getInstance().setPosition((int) translateX, -translateY);

            // The draw order sets the layering: patterns at the back, then players, physics
            // objects, the top bar, and the unlock notice on top.
            PatternManager.getInstance().paint(g);
            PlayersManager.getInstance().draw(g);
            PhyObjManager.getInstance().draw(g);
            TopBar.getInstance().paint(g);
            checkShowNextLevelInfo(g);
        }
    }

    private void checkShowComics(Graphics g) {
        // The labels are created once and then reused, but their text, size and position are set
        // again on every paint.
        if (lblComicDesc1 == null) {
            lblComicDesc1 = new Label("1", "task");
        }

        if (lblComicDesc2 == null) {
            lblComicDesc2 = new Label("1", "task");
        }

        if (lblComicDesc3 == null) {
            lblComicDesc3 = new Label("1", "task");
        }

        // Each story level has its own three text keys. Any other level leaves the label text as
        // it was.
        switch (LevelHolder.getInstance().getCurrentLevel()) {
            case 1:
                lblComicDesc1.setText("descLoc1_1_1", true);
                lblComicDesc2.setText("descLoc1_1_2", true);
                lblComicDesc3.setText("descLoc1_1_3", true);
                break;
            case 2:
                lblComicDesc1.setText("descLoc1_2_1", true);
                lblComicDesc2.setText("descLoc1_2_2", true);
                lblComicDesc3.setText("descLoc1_2_3", true);
                break;
            case 4:
                lblComicDesc1.setText("descLoc2_1", true);
                lblComicDesc2.setText("descLoc2_2", true);
                lblComicDesc3.setText("descLoc2_3", true);
                break;
            case 6:
                lblComicDesc1.setText("descLoc3_1", true);
                lblComicDesc2.setText("descLoc3_2", true);
                lblComicDesc3.setText("descLoc3_3", true);
                break;
            case 8:
                lblComicDesc1.setText("descLoc4_1", true);
                lblComicDesc2.setText("descLoc4_2", true);
                lblComicDesc3.setText("descLoc4_3", true);
                break;
            default:
                break;
        }

        lblComicDesc1.setMarginBetweenLines(-5);
        lblComicDesc1.setBgColor(0xFFFFFFFF);
        lblComicDesc1.setFgColor(0xFFFFFFFF);
        lblComicDesc1.setBorderSize(0);
        // Sizes are percentages of the comic image: the first box is 47% wide and 26% high, and
        // the other two are 11% high.
        lblComicDesc1.setSize((int) (sprEFComics.getWidth() / 100.0 * 47.0), (int) (sprEFComics.getHeight() / 100.0 * 26.0));
        lblComicDesc1.setAlignment(Label.LEFT | Label.TOP);

        lblComicDesc2.setMarginBetweenLines(-3);
        lblComicDesc2.setBgColor(0xFFFFFFFF);
        lblComicDesc2.setFgColor(0xFFFFFFFF);
        lblComicDesc2.setBorderSize(0);
        lblComicDesc2.setSize((int) (sprEFComics.getWidth() / 100.0 * 47.0), (int) (sprEFComics.getHeight() / 100.0 * 11.0));
        lblComicDesc2.setAlignment(Label.LEFT | Label.TOP);

        lblComicDesc3.setMarginBetweenLines(-3);
        lblComicDesc3.setBgColor(0xFFFFFFFF);
        lblComicDesc3.setFgColor(0xFFFFFFFF);
        lblComicDesc3.setBorderSize(0);
        lblComicDesc3.setSize((int) (sprEFComics.getWidth() / 100.0 * 48.0), (int) (sprEFComics.getHeight() / 100.0 * 11.0));
        lblComicDesc3.setAlignment(Label.LEFT | Label.TOP);

        // Levels 1, 4 and 8 put box 1 at the top left and boxes 2 and 3 on the right half. Levels
        // 2 and 6 mirror this, with box 1 on the right and boxes 2 and 3 on the left.
        switch (LevelHolder.getInstance().getCurrentLevel()) {
            case 1:
            case 4:
            case 8:
                // Offsets are percentages of the comic image. A width of 250 gives
                // 250 / 100.0 * 4 = 10 here.
                lblComicDesc1.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 4.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 4.0));
                lblComicDesc2.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 48.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 44.0));
                lblComicDesc3.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 48.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 88.0));
                break;

            default:
                lblComicDesc1.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 54.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 4.0));
                lblComicDesc2.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 5.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 44.0));
                lblComicDesc3.setPosition(sprEFComics.getX() + (int) (sprEFComics.getWidth() / 100.0 * 6.0), sprEFComics.getY() + (int) (sprEFComics.getHeight() / 100.0 * 85.0));
                break;
        }

        lblComicDesc1.paint(g);
        lblComicDesc2.paint(g);
        lblComicDesc3.paint(g);
    }

    private void checkShowNextLevelInfo(Graphics g) {
        // Counts down once per painted frame. The notice shows while time / 10 is even, so it
        // blinks in steps of 10 frames: starting from 100 it is hidden for 99 to 90, shown for 89
        // to 80, and so on down to 0.
        if (showNextLevelLeftTime > 0) {
            showNextLevelLeftTime--;
            if (showNextLevelLeftTime / 10 % 2 == 0) {
                int xx = ResolutionHandler.getInstance().getCurrentWidth() / 2 - TextWriter.getInstance().getTextWidth(LocalizationSupport.getMessage("locIsOpen")) / 2;
                int yy = ResolutionHandler.getInstance().getCurrentHeight() / 4;
                // Adding translateX and subtracting translateY cancels the canvas translation, so
                // the text stays centred across the screen, a quarter of the way down.
                TextWriter.getInstance().drawText(g, LocalizationSupport.getMessage("locIsOpen"), (int) translateX + xx, -translateY + yy);
            }
        }
    }
    private int keyPressedLeftTime;
    /**
     * Step added to both distance counters on each tick. It is computed once, when the canvas is
     * built.
     */
    final int speed = MathUtils.shiftRight(Constants.SPEED);

    public void tick() {
        if (GameStateController.getInstance().getState() == 4) {
            return;
        }

        if (GameStateController.getInstance().getState() == 5) {
            return;
        }

        if (GameStateController.getInstance().getState() == 3) {
            if (shop != null) {
                shop.tick();
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 1) {
            levSelectActive.tick();
            return;
        }
        // Story levels have no world, so the simulation below is skipped.
        if (getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
            return;
        }

        try {
            PhyObjManager.getInstance().tick();
            world.tick();

            System.out.println("ss = " + MathUtils.shiftLeft(4));
            System.out.println("speed = " + speed);
            // Both branches below also add speed to distance, so the camera moves forward on every
            // tick. The player's x only decides whether the unlock check or the game-over check
            // runs.
            distanceTotal += speed;
            if (PlayersManager.getInstance().getX() > distance) {
                distance += speed;
                // Compares the scaled run length with this location's threshold. For example, with
                // levelNo 0 the value distanceTotal / DISTANCE_KOEF has to be above 500.
                if ((distanceTotal / Constants.DISTANCE_KOEF) > distForLevelOpen[levelNo] && !isNextLocationEnable) {
                    isNextLocationEnable = true;
                    System.out.println("levelNo =" + levelNo + " DataManager.getInstance().getLocationCnt() = " + DataManager.getInstance().getLocationCnt());
                    // The saved location count goes up only when levelNo + 1 equals it, that is,
                    // when this is the newest unlocked location. Replaying an older location never
                    // raises the count.
                    if (levelNo + 1 == DataManager.getInstance().getLocationCnt()) {
                        DataManager.getInstance().setLocationCnt(DataManager.getInstance().getLocationCnt() + 1);
                        DataManager.getInstance().saveDataForLocation();
                        DataManager.getInstance().loadDataForLocation();
                        showNextLevelLeftTime = 100;
                    }
                }
            } else {

                distance += speed;
                // The player has fallen more than 64 behind the camera's left edge, which ends the
                // run.
                if (PlayersManager.getInstance().getX() + 64 < distance) {
                    // Money and the level score are saved before the game-over actions run, and
                    // state 5 is set last. Later ticks then return at the state 5 check.
                    DataManager.getInstance().addMoney(bonusCnt);
                    DataManager.getInstance().setCurrMoney(bonusCnt);
                    DataManager.getInstance().saveDataForMoney();
                    LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).setCurrentScore(distanceTotal / Constants.DISTANCE_KOEF);
                    LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).saveLevelInfo();

                    // Each Action takes a command name and a target string. Together they open the
                    // game-over menu and then fill in its labels.
                    Action act = new Action(this, "OPENMENU", "gameoverscreen");
                    act.doAction();

                    Action act1 = new Action(this, "SETRESULTTEXT", "gameoverscreen|resultlabel");
                    act1.doAction();

                    Action act2 = new Action(this, "SETMONEYTEXT", "gameoverscreen|moneylabel");
                    act2.doAction();

                    Action act3 = new Action(this, "SETSCORETEXT", "gameoverscreen|bestresultlabel");
                    act3.doAction();

                    Action act4 = new Action(this, "SETTOTALMONEYTEXT", "gameoverscreen|totalmoneylabel");
                    act4.doAction();

                    Action act5 = new Action(this, "SETCURRSCORETEXT", "gameoverscreen|currbestresultlabel");
                    act5.doAction();

                    GameStateController.getInstance().setState((byte) 5);
                }
            }

            // Also runs after the game-over branch, so patterns and players still tick once in the
            // frame that sets state 5.
            PatternManager.getInstance().checkCreatePattern(distance, world);
            PlayersManager.getInstance().tick();

        } catch (PhysicsException ex) {
            ex.printStackTrace();
        }
    }

    public void pointerPressed(int x, int y) {
        if (GameStateController.getInstance().getState() == 4) {
            return;
        }

        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen != null) {
                selectGameScreen.pointerPressed(x, y);
            }
            return;
        }
        if (GameStateController.getInstance().getState() == 3) {
            if (shop != null) {
                shop.pointerPressed(x, y);
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 1) {
            levSelectActive.pointerPressed(x, y);
            return;
        }

        // A tap on a story page moves to the next level. If the next level is gameplay, the Shop
        // instance is dropped and the state is set to 3 first. For example, on level 2 the next
        // level 3 is gameplay, so the shop comes next. On level 1 the next level 2 is another
        // comic.
        if (getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
            if (!getIsScreenStory(LevelHolder.getInstance().getCurrentLevel() + 1)) {
                ItemsObservable.getInstance().removeAllObservers();
                shop = null;
                GameStateController.getInstance().setState((byte) 3);
            }
            Action act = new Action(this, "SETCURRENTLEVEL", "next");
            act.doAction();
        } else {
            // Gameplay taps go to the top bar first, then to the players.
            TopBar.getInstance().pointerPressed(x, y);
            PlayersManager.getInstance().pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (GameStateController.getInstance().getState() == 4) {
            return;
        }

        // Releases are handled only on the game-selection screen. Every other state ignores them.
        if (GameStateController.getInstance().getState() == 5 && selectGameScreen != null) {
            selectGameScreen.pointerReleased(x, y);
            return;
        }
    }

    public void keyPressed(int keyCode) {
        if (GameStateController.getInstance().getState() == 4) {
            return;
        }

        if (GameStateController.getInstance().getState() == 5) {
            if (selectGameScreen != null) {
                selectGameScreen.keyPressed(keyCode);
            }
            return;
        }
        if (GameStateController.getInstance().getState() == 3) {
            if (shop != null) {
                shop.keyPressed(keyCode);
            }
            return;
        }

        if (GameStateController.getInstance().getState() == 1) {
            levSelectActive.keyPressed(keyCode);
            return;
        }

        // On a story page only the three listed key codes move on. Each one first marks the
        // current level with status 2, then follows the same shop-or-next-comic rule as
        // pointerPressed.
        if (getIsScreenStory(LevelHolder.getInstance().getCurrentLevel())) {
            switch (keyCode) {
                case -203:
                case 205:
                case 225:
                    LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).setLevelStatus(2);
                    if (!getIsScreenStory(LevelHolder.getInstance().getCurrentLevel() + 1)) {
                        ItemsObservable.getInstance().removeAllObservers();
                        shop = null;
                        GameStateController.getInstance().setState((byte) 3);
                    }
                    Action act = new Action(this, "SETCURRENTLEVEL", "next");
                    act.doAction();
                    break;
            }
        } else {
            // Every key on a gameplay level goes straight to the players.
            PlayersManager.getInstance().keyPressed(keyCode);
        }
    }
}
