/*
 * The player's dynamic physics body. It takes jump requests as delayed countdowns, animates by
 * state and vertical velocity, decides which contacts are resolved, and runs the death and
 * game-over sequence. jump arms one of two countdown slots, and each tick checkJumpAnim turns an
 * expired slot into a single or double jump by setting upward velocity. Any collision response
 * resets the state to run, which re-arms the ground jump. canCollideWith scans PhyObjManager's
 * list so that obstacles kill the player or strip its shield and bonuses are counted. Frames 76 to
 * 83 play the death, which ends the run when only one player is left.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.CollisionProxy;
import com.hardwire.dymix.DynamicObject;
import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.manager.Action;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.main.BoombaCanvas;
import com.rennolix.platform.main.GameStateController;
import com.rennolix.platform.util.RandomGenerator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends DynamicObject implements PhysicObject {

    private Image[] playerImage;
    private Image[] playerShieldImage;
    private boolean collided;
    /**
     * Each counter paces its own animation, which advances on every third value.
     */
    private int tickCounter, tickShieldCounter;
    public int state, direction, condition;
    private int uniqueId;
    public boolean alive, electrified,
            isRemoved, isActive;
    private boolean isShield, isJumpEnabled, isJump1Enabled, isJump2Enabled;
    /**
     * frame indexes playerImage and frameShield indexes playerShieldImage. tick uses 0-7 for
     * running, 8-20 for the double-jump rise, 68-72 for the jump rise, 76-83 for death and 84-91
     * for falling.
     */
    public int frame, frameShield;
    private boolean waiting;
    /**
     * jumpCnt counts jump calls so they alternate between the two slots. overTime1 and overTime2
     * hold each slot's remaining delay, which drops by 50 per tick.
     */
    private int waitCount, waitSeqPlay, jumpCnt, overTime1, overTime2;
    private Vector2 startPos;

    public Player(DynamicWorld pWorld, int pX, int pY, boolean shield, int id) {

        try {
            uniqueId = id;
            Vector2[] dynamicData = MathUtils.createBlock(Constants.PLAYER_COLLIDE_WIDTH, Constants.PLAYER_COLLIDE_HEIGHT);

            initBody(pWorld, new CollisionProxy(dynamicData, true), 1024, 2, 1024, false);        //Put the player on the world as a dynamic object
            // The spawn point is the body centre, 32 pixels in from the given top-left. This
            // matches the -32 offset used by draw.
            startPos = new Vector2(pX + 32, pY + 32).shiftLeft();

            spawnBody(startPos, 0);      //Spawn the object at a specific location
            setBullet(true);
            setCanSleep(false);

            this.isShield = shield;
            this.isRemoved = false;
            this.isActive = true;
            this.isJumpEnabled = true;
            jumpCnt = 0;
            frame = 0;
            waitCount = 0;
            tickCounter = 0;
            waitSeqPlay = 0;
            waiting = true;
            collided = true;
            alive = true;
            electrified = false;
            state = Constants.PLAYER_STATE_RUN;
            direction = 0;
            condition = Constants.PLAYER_COND_IDLE;

            playerImage = new Image[Constants.PLAYER_IMAGE_LENGTH];
            for (int i = 0; i < playerImage.length; i++) {
                playerImage[i] = ImageHandler.getInstance().getImage("/res/game/images/character/Image800" + i + ".png");
            }

            // Shield images load only when the player starts shielded. animateShield and draw both
            // depend on this array, so calling setIsShield(true) later draws nothing.
            if (isShield) {
                playerShieldImage = new Image[Constants.PLAYER_SHIELD_IMAGE_LENGTH];
                for (int i = 0; i < playerShieldImage.length; i++) {
                    playerShieldImage[i] = ImageHandler.getInstance().getImage("/res/game/images/character/shield/shield" + i + ".png");
                }
            }

        } catch (PhysicsException ex) {
            ex.printStackTrace();
        }
    }

    public void moveInStartPos(int dx) {
        // Unlike PhyObjManager.moveInStartPos, dx here is the absolute pixel x for the centre, not
        // an offset. y is kept.
        this._setPosition(new Vector2(dx, this.getPosition_shiftedRight().y).shiftLeft());
    }

    public void despawnPlayer() {

        try {
            // The body images are released before the body is removed. draw indexes playerImage,
            // so it must not be called after this.
            if (playerImage != null) {
                for (int i = 0; i < playerImage.length; i++) {
                    playerImage[i] = null;
                }
                playerImage = null;
            }
            despawnBody();
        } catch (PhysicsException ex) {
            ex.printStackTrace();
        }


    }

    public void setIsShield(boolean isShield) {

        this.isShield = isShield;
    }

    public boolean isShield() {
        return isShield;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean isAlive) {
        this.alive = isAlive;
    }

    protected void notifyAfterCollisionResponse(PhysicalObject pOther, int pCollPoints1[][], int pCollPoints2[][], int pNumPoints, int pNormal_x, int pNormal_y, int pMTD) {

        if (pCollPoints1 == null) {
            return;
        }


        for (int i = 0; i < pCollPoints1.length; i++) {
            if (pCollPoints1[i] == null) {
                continue;
            }
        }

        // Any response that carries contact data sets the state back to run. That lets the next
        // expired jump slot take the ground-jump branch in checkJumpAnim.
        state = Constants.PLAYER_STATE_RUN;
    }

    public int getCondition() {
        return condition;
    }

    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    /**
     * Runs once per living tick. Each armed slot loses 50 from its delay, and a slot whose delay
     * reaches zero or below fires and is disarmed. Example: jump(120) sets overTime1 to 120, which
     * becomes 70, then 20, then -30, so the jump fires on the third tick.
     */
    private void checkJumpAnim() {

        if (isJump1Enabled) {
            overTime1 -= 50;
        }

        if (isJump2Enabled) {
            overTime2 -= 50;
        }

        // With both slots idle, the jump flag is restored and nothing else happens.
        if (!isJump1Enabled && !isJump2Enabled) {
            isJumpEnabled = true;
            return;
        }

        if (isJump1Enabled) {
            if (overTime1 <= 0) {
                // On the ground, meaning state is neither jump nor double jump, a fired slot
                // starts a jump. During a single jump it starts a double jump, but only if the
                // saved double-jump flag is 1. Otherwise the request is dropped. Negative y
                // velocity is upward, which matches the rising frames chosen in tick.
                if (state != Constants.PLAYER_STATE_JUMP && state != Constants.PLAYER_STATE_DOUBLEJUMP && alive) {
                    this.wakeUp();
                    this.getLinearVelocity().set(this.getLinearVelocity().x, -Constants.PLAYER_JUMPAMOUNT);
                    condition = Constants.PLAYER_COND_ONMOVE;
                    state = Constants.PLAYER_STATE_JUMP;
                } else if (state != Constants.PLAYER_STATE_DOUBLEJUMP && state == Constants.PLAYER_STATE_JUMP && alive && (DataManager.getInstance().getDoublejumpFlag() == 1)) {
                    this.wakeUp();
                    this.getLinearVelocity().set(this.getLinearVelocity().x, -Constants.PLAYER_JUMPAMOUNT);
                    condition = Constants.PLAYER_COND_ONMOVE;
                    state = Constants.PLAYER_STATE_DOUBLEJUMP;
                    jumpCnt = 0;
                }

                isJump1Enabled = false;
            }
        }

        if (isJump2Enabled) {

            if (overTime2 <= 0) {
                if (state != Constants.PLAYER_STATE_JUMP && state != Constants.PLAYER_STATE_DOUBLEJUMP && alive) {
                    this.wakeUp();
                    this.getLinearVelocity().set(this.getLinearVelocity().x, -Constants.PLAYER_JUMPAMOUNT);
                    condition = Constants.PLAYER_COND_ONMOVE;
                    state = Constants.PLAYER_STATE_JUMP;

                } else if (state != Constants.PLAYER_STATE_DOUBLEJUMP && state == Constants.PLAYER_STATE_JUMP && alive && (DataManager.getInstance().getDoublejumpFlag() == 1)) {
                    this.wakeUp();
                    this.getLinearVelocity().set(this.getLinearVelocity().x, -Constants.PLAYER_JUMPAMOUNT);
                    condition = Constants.PLAYER_COND_ONMOVE;
                    state = Constants.PLAYER_STATE_DOUBLEJUMP;
                    jumpCnt = 0;
                }

                isJump2Enabled = false;
            }
        }
    }

    /**
     * The first call arms slot 1 with the given delay. The second arms slot 2, clears
     * isJumpEnabled and resets jumpCnt. Two quick presses can therefore queue a jump and then a
     * double jump.
     */
    public void jump(int overTime) {


        jumpCnt++;
        if (jumpCnt > 1) {
            isJumpEnabled = false;
            overTime2 = overTime;
            isJump2Enabled = true;
            jumpCnt = 0;
        } else {
            overTime1 = overTime;
            isJump1Enabled = true;

        }

    }

    public void tick() {
        // Zeroing angular velocity every tick keeps the body from rotating.
        setAngularVelocity_shifted(0);
        if (alive) {
            checkJumpAnim();
            this.wakeUp();
            condition = Constants.PLAYER_COND_ONMOVE;
            direction = 0;

            // Caps downward speed at PLAYER_MAX_SPEED. Upward speed is not limited here.
            if (getLinearVelocity().y > Constants.PLAYER_MAX_SPEED) {
                getLinearVelocity().set(getLinearVelocity().x, Constants.PLAYER_MAX_SPEED);
            }

            System.out.println("getLinearVelocity().y = " + getLinearVelocity().y);

            if (condition == Constants.PLAYER_COND_ONMOVE) {
                waitCount = 0;
                waiting = false;
                if (state == Constants.PLAYER_STATE_RUN) {
                    // Frames advance every third tick. The run loops 0 to 7, and any frame outside
                    // that range, such as one left over from a jump, restarts at 0.
                    if (tickCounter % 3 == 0) {
                        if (frame >= 0 && frame < 7) {
                            frame++;
                        } else if (frame < 0 || frame >= 7) {
                            frame = 0;
                        }
                    }
                } else {
                    if (state == Constants.PLAYER_STATE_JUMP) {
                        if (tickCounter % 3 == 0) {


                            // The rising jump plays 68 to 72 once. Because 72 is reset to 69
                            // before the increment, it then loops 70, 71, 72. Falling does the
                            // same over 84 to 91 and settles into 90, 91.
                            if (getLinearVelocity().y < 0) {
                                if (frame == 72) {
                                    frame = 69;
                                }
                                if (frame >= 68 && frame < 72) {
                                    frame++;
                                } else if (frame < 68 || frame > 72) {
                                    frame = 68;
                                }
                            } else {
                                if (frame == 91) {
                                    frame = 89;
                                }
                                if (frame >= 84 && frame < 91) {
                                    frame++;
                                } else if (frame < 84 || frame > 91) {
                                    frame = 84;
                                }
                            }
                        }

                    } else if (state == Constants.PLAYER_STATE_DOUBLEJUMP) {
                        if (tickCounter % 3 == 0) {
                            if (getLinearVelocity().y < 0) {
                                // The double-jump rise plays 8 to 20, after which 20 becomes 18
                                // and increments to 19, looping 19 and 20.
                                if (frame == 20) {
                                    frame = 18;
                                }
                                if (frame >= 8 && frame < 20) {
                                    frame++;
                                } else if (frame < 8 || frame > 20) {
                                    frame = 8;
                                }
                            } else {
                                if (frame == 91) {
                                    frame = 89;
                                }
                                if (frame >= 84 && frame < 91) {
                                    frame++;
                                } else if (frame < 84 || frame > 91) {
                                    frame = 84;
                                }
                            }
                        }
                    }
                }
            } else if (condition == Constants.PLAYER_COND_IDLE) {

                frame = 0;

                waitCount++;
            }
        } else {


            // An electrified death loops 76 to 83 again and again, while the plain death below
            // stops at 83.
            if (electrified) {
                if (tickCounter % 3 == 0) {
                    if (frame >= 76 && frame < 83) {

                        if (frame == 78) {
                        }
                        frame++;
                    } else if (frame < 76 || frame >= 83) {
                        frame = 76;
                    }

                }

            } else {

                if (tickCounter % 3 == 0) {
                    if (frame >= 76 && frame < 83) {
                        if (frame == 78) {
                            // Frame 78 flags the player inactive part-way through the death
                            // animation.
                            isActive = false;

                                    RandomGenerator.getInstance().generateRandomBetween(1,3);
                            
                         
                        }

                        frame++;
                    } else if (frame >= 76 && frame <= 83) {
                        // Frame 83 is where the plain death ends. frame is not advanced past it,
                        // so this branch is reached again on later third ticks.
                        if (frame == 83) {

                            // With at most one player left, the run ends. The bonus count is added
                            // and stored as money, and the level score is set to distanceTotal
                            // divided by DISTANCE_KOEF. The game-over menu then opens with its
                            // labels filled in, and the controller is set to state 5. The return
                            // skips the tickCounter increment and the shield animation.
                            if (PlayersManager.getInstance().getPlayersObjList().size() <= 1) {
                                DataManager.getInstance().addMoney(BoombaCanvas.bonusCnt);
                                DataManager.getInstance().setCurrMoney(BoombaCanvas.bonusCnt);
                                DataManager.getInstance().saveDataForMoney();
                                LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).setCurrentScore(BoombaCanvas.distanceTotal / Constants.DISTANCE_KOEF);
                                LevelHolder.getInstance().getLevel(LevelHolder.getInstance().getCurrentLevel()).saveLevelInfo();

                                Action action = new Action(this, "OPENMENU", "gameoverscreen");
                                action.doAction();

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
                                

                                return;
                            } else {
                                // While other players remain in the list, this one is only flagged
                                // as removed.
                                isRemoved = true;
                            }
                        }
                    } else {
                        frame = 76;
                    }
                }

            }


        }
        tickCounter++;

        if (playerShieldImage != null) {
            animateShield();
        }
    }

    /**
     * While shielded, frames 0 to 3 loop on every third shield tick. After the shield is lost,
     * frames 4 to 7 play once and the image array is then dropped, which ends both this animation
     * and shield drawing. Example: frameShield 2 at the moment of loss goes to 4, 5, 6 and 7, and
     * then the array is set to null.
     */
    private void animateShield() {
        if (isShield) {
            if (tickShieldCounter % 3 == 0) {
                if (frameShield >= 0 && frameShield < 3) {
                    frameShield++;
                } else if (frameShield < 0) {
                    frameShield = 0;
                } else if (frameShield >= 3) {
                    frameShield = 0;
                }
            }
        } else {

            if (playerShieldImage != null) {
                if (tickShieldCounter % 3 == 0) {
                    if (frameShield >= 4 && frameShield < 7) {
                        frameShield++;
                    } else if (frameShield < 4) {
                        frameShield = 4;
                    } else if (frameShield >= 7) {
                        playerShieldImage = null;
                    }
                }
            }


        }
        tickShieldCounter++;
    }

    public void draw(Graphics pGraph) {


        // The shield is drawn first so the player image lands on top. Both use the 32-pixel centre
        // offset, the inverse of the spawn offset.
        if (playerShieldImage != null) {
            pGraph.drawImage(playerShieldImage[frameShield], getPosition_shiftedRight().x - 32, getPosition_shiftedRight().y - 32, 0);
        }
        pGraph.drawImage(playerImage[frame], getPosition_shiftedRight().x - 32, getPosition_shiftedRight().y - 32, 0);
    }

    /**
     * The result starts true and is cleared for whatever should pass through. While the player is
     * alive, an obstacle (any listed element that is neither a Bonus nor a Player) passes through.
     * On its first active contact it kills the player, or consumes the shield instead. It is then
     * marked inactive so it cannot hit again, and enabled so it plays its own hit animation.
     */
    public boolean canCollideWith(PhysicalObject obj) {
        collided = true;

        for (int i = PhyObjManager.getInstance().getPhysicList().size() - 1; i >= 0; --i) {
            if (!(PhyObjManager.getInstance().getPhysicList().elementAt(i) instanceof Bonus) && !(PhyObjManager.getInstance().getPhysicList().elementAt(i) instanceof Player)) {
                if (alive) {
                    if (obj.equals(PhyObjManager.getInstance().getPhysicList().elementAt(i))) {
                        collided = false;

                        if (((PhysicObject) obj).isActive()) {

                            if (!isShield) {
                                alive = false;
                            } else {
                                isShield = false;
                            }
                            ((PhysicObject) obj).setIsActive(false);
                            ((PhysicObject) obj).setEnabled(true);
                        }

                    }
                }
            } else if ((PhyObjManager.getInstance().getPhysicList().elementAt(i) instanceof Bonus)) {
                // A bonus also passes through and is counted once, since its enabled flag guards
                // the increment. While the player is dead, these list checks are skipped.
                if (alive) {
                    if (obj.equals(PhyObjManager.getInstance().getPhysicList().elementAt(i))) {
                        Bonus bonus = (Bonus) PhyObjManager.getInstance().getPhysicList().elementAt(i);

                        if (!bonus.isEnabled()) {
                            bonus.setEnabled(true);
                            BoombaCanvas.bonusCnt++;
                        }
                        collided = false;

                    }
                }
            }
        }

        // Player bodies never collide with each other, whether or not this player is alive.
        for (int i = PlayersManager.getInstance().getPlayersObjList().size() - 1; i >= 0; --i) {
            if (obj.equals(PlayersManager.getInstance().getPlayersObjList().elementAt(i))) {
                collided = false;
            }
        }


        return collided;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * Always false, so a player is never despawned through isDespawn.
     */
    public boolean isDespawn() {
        return false;
    }

    /**
     * Through PhysicObject the player always reads as active and ignores setIsActive and
     * setEnabled. Its own status is held in the public alive and isActive fields.
     */
    public boolean isActive() {
        return true;
    }

    public void setIsActive(boolean b) {
    }

    public void setEnabled(boolean b) {
    }
}
