/*
 * Drives the player's bull sprite. The game calls updateMovement each tick to move it with the
 * vertical scroll and sideways toward a wall, and calls checkCollisions against the current
 * PatternLayers to set the contact flags that updateMovement reads on the next tick. startFlip,
 * startAttack, faceLeft and faceRight swap the sprite's strip image and frame sequence while the
 * animator steps frames; endFlip and endAttack clear the action flags. An action only starts while
 * onGround is set and no other action is running. A deadly obstacle contact costs a life and leads
 * either to a respawn or to the game over and ad screens.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennolix.efw.manager.Command;

import main.BullMidlet;
import main.Game;

/**
 * This class provides the bull's movements, attacks and animations. Also used for checking for collisions with the patterns and obstacles.
 *
 */
public final class BullSprite extends Sprite {
    //Flip, attack and drop check booleans...
    private boolean attacking = false;
    /**
     * True while the leading-edge strip touches the pattern's content layer; set only by
     * checkCollisions.
     */
    private boolean onGround = false;
    /**
     * True while the bottom strip touches the surface layer; this stops vertical motion.
     */
    private boolean onSurface = false;
    /**
     * Set when the leading side touches a non-passive obstacle; it blocks actions and sideways
     * motion.
     */
    private boolean blocked = false;
    /**
     * Set when the bottom strip rests on a non-passive obstacle.
     */
    private boolean landed = false;
    private boolean flipping = false;
    /**
     * Set by faceLeft and faceRight while the animator is paused mid-turn; cleared when
     * checkCollisions next finds wall contact.
     */
    private boolean turning = false;
    /**
     * True when facing left; it selects the reverse images and the mirrored collision rectangles.
     */
    private boolean reversed = false;
    //Moving speed on x and y axis
    private double speedX = BullMidlet.BULL_SPEED_X;
    /**
     * Vertical step per tick; the double is truncated to int when moving.
     */
    private double speedY;
    public SpriteAnimator animator = new SpriteAnimator(this);
    //Game reference
    private Game game;
    private Timer smokeTimer;

    /**
     * Constructor of the Bull class.
     * Initially, set's the bull to running without any attacks(does not flip, does not attack).
     */
    public BullSprite() {
        // The movement strips stack 15 frames vertically (14 for the kick strips), so frame height
        // is image height divided by that count and frame width is the full image width.
        super(ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 15);
        animator.start();


    }

    //These functions are called when a cycle of flip and attack is over.
    public final void endFlip(boolean b) {
        // The argument is not used; calling either end method only clears the flag so a new action
        // may start.
        flipping = false;
    }

    public final void endAttack(boolean b) {
        attacking = false;
    }

    //Get whether the bull is in flipping or attacking animation.
    public final boolean isFlipping() {
        return flipping;
    }

    public final boolean isAttacking() {
        return attacking;
    }


    public final boolean isReversed() {
        return reversed;
    }

    public final void resetReversed(boolean b) {
        reversed = false;
    }

    //Set the reference of the game.
    public final void setGame(Game newGame) {
        game = newGame;
    }

    public final void setSpeedY(double y) {
        speedY = y;
    }

    /**
     * Play the flipping animation. Only plays if the bull is on the ground and not flipping or attacking.
     */
    public final void startFlip() {
        // Ignored unless there is wall contact and no action or block is active, so repeated
        // presses while flipping do nothing.
        if (onGround && !attacking && !flipping && !blocked) {

            if (reversed) {
                // Shifting x by the width difference keeps the right edge fixed when the new
                // frames differ in width: going from 30 to 40 pixels wide moves x by -10.
                move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/taklareverse.png").getWidth(), 0);
                setImage(ImageManager.getInstance().getImage("/res/game/general/movements/taklareverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/taklareverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/taklareverse.png").getHeight() / 15);
            } else {
                setImage(ImageManager.getInstance().getImage("/res/game/general/movements/takla.png"), ImageManager.getInstance().getImage("/res/game/general/movements/takla.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/takla.png").getHeight() / 15);
            }

            // 22 entries over 15 frames: frames 3 to 9 play twice, which lengthens the flip; the
            // animator walks this sequence from entry 0.
            final int[] flip = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

            setFrameSequence(flip);

            setFrame(0);
            flipping = true;
        }

    }

    /**
     * Start the attack animation. Only attack when the sprite is on ground and not flipping or attacking.
     * 3 types of attacks can be used. ('Boynuz' means horn and 'Yumruk' means fist. Self - explanotory...)
     */
    public final void startAttack() {

        if (onGround && !flipping && !attacking && !blocked) {

            // The switch handles results 0, 1 and 2; the reverse cases also realign the right edge
            // as startFlip does.
            final int attackType = RandomGenerator.getInstance().nextInt(0, 2);

            if (reversed) {


                switch (attackType) {
                    case 0:
                        move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), 0);
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/boynuzreverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/boynuzreverse.png").getHeight() / 15);

                        // Frame 5 repeats three times, holding that pose longer than the rest.
                        final int[] at1 = {0, 1, 2, 3, 4, 5, 5, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                        setFrameSequence(at1);
                        break;
                    case 1:
                        move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getWidth(), 0);
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/yumrukreverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/yumrukreverse.png").getHeight() / 15);

                        // The last frame is held for three entries at the end.
                        final int[] at2 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 14, 14};
                        setFrameSequence(at2);
                        break;
                    case 2:
                        move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), 0);
                        // This strip has 14 frames and no sequence of its own is set here, so the
                        // sprite plays whatever sequence setImage leaves.
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getHeight() / 14);
                        break;
                }
            } else {

                switch (attackType) {
                    case 0:
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/boynuz.png"), ImageManager.getInstance().getImage("/res/game/general/movements/boynuz.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/boynuz.png").getHeight() / 15);

                        final int[] at1 = {0, 1, 2, 3, 4, 5, 5, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
                        setFrameSequence(at1);
                        break;
                    case 1:
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/yumruk.png"), ImageManager.getInstance().getImage("/res/game/general/movements/yumruk.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/yumruk.png").getHeight() / 15);

                        final int[] at2 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 14, 14};
                        setFrameSequence(at2);
                        break;
                    case 2:
                        setImage(ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png"), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png").getHeight() / 14);
                        break;
                }
            }


            // Restarting at entry 0 makes each attack begin at the start of its new sequence.
            setFrame(0);
            attacking = true;


        }

    }

    /**
     * Update the movements of the bull. Moves it vertically with the scrolling speed unless it stands on a
     * surface or an obstacle, and horizontally unless it is against a wall or blocked by an obstacle.
     */
    public final void updateMovement() {


        // Vertical motion stops while standing on the surface or on an obstacle; otherwise the
        // bull follows the scroll.
        if (!onSurface && !landed) {
            // getY() - -1 * scrollY is getY() + scrollY, the bull's on-screen y. Above
            // BULL_DEFAULT_Y it moves 2 pixels less than the scroll step, so it drifts back toward
            // that line: with a scroll speed of 5 the step is -3 instead of -5. The animator also
            // runs faster (delay 25 versus 35) in that case.
            if (getY() - -1 * game.scrollY < BullMidlet.BULL_DEFAULT_Y) {

                speedY = -1 * game.getScrollSpeed() + 2;
                animator.setDelay(25);

            } else {

                speedY = -1 * game.getScrollSpeed();
                animator.setDelay(35);

            }

        } else {
            speedY = 0;
        }


        // Sideways motion happens only while not touching the wall and not blocked, in the facing
        // direction.
        if (!onGround && !blocked) {
            if (reversed) {
                speedX = -1 * BullMidlet.BULL_SPEED_X;
            } else {
                speedX = BullMidlet.BULL_SPEED_X;
            }
        } else {
            speedX = 0;
        }

        // Standing on an obstacle that also blocks the front keeps the bull moving with the scroll
        // and halts sideways motion, overriding both settings above.
        if (landed && blocked) {
            speedY = -1 * game.getScrollSpeed();
            animator.setDelay(35);
            speedX = 0;
        }

        // While dying or paused nothing moves and no score is added, though the speeds are still
        // recomputed.
        if (!game.dying && !game.paused) {

            // The casts truncate toward zero, e.g. 2.7 moves 2 pixels.
            move((int) speedX, (int) speedY);

            // Score accrues only while the bottom of the view is above the end of the level, which
            // is patternCount segments of 1020 pixels; (int) speedY / 2 uses integer division,
            // e.g. a step of 7 adds 3.
            if (Math.abs(game.scrollY) + DisplayMetrics.getInstance().getHeight() < game.level.patternCount * 1020) {
                final Player shadow = PlayerManager.getInstance().getPlayer(PlayerManager.getInstance().getCurrentPlayerIndex());
                shadow.setScore(shadow.getScore() + (int) speedY / 2);
            }

        }

    }

    /**
     * Plays the animation when the sprite changes positions. It turns left and moves to it's back. If in middle of an attack or on air, the turn would not play.
     */
    public final void faceLeft() {
        // Turns are allowed while blocked, but not mid-action or away from the wall.
        if (onGround && !flipping && !attacking) {

            reversed = true;

            // Steps 5 pixels away from the wall, then aligns the right edge to the reverse kick
            // strip as startFlip does.
            move(5, 0);

            move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), 0);
            setImage(ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekmereverse.png").getHeight() / 14);

            // Frame 1 of the kick strip is held as a static turn pose; the animator stays paused
            // until checkCollisions sees wall contact and resumes it.
            setFrame(1);
            animator.pause();
            turning = true;
        }

    }

    /**
     * Plays the animation when the sprite changes positions. It turns right and moves to it's front. If in middle of an attack or on air, the turn would not play.
     */
    public final void faceRight() {
        if (onGround && !flipping && !attacking) {

            reversed = false;
            // Mirror of faceLeft: steps 5 pixels back and shows the forward kick strip.
            move(-5, 0);
            setImage(ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png"), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/ucantekme.png").getHeight() / 14);
            setFrame(1);
            animator.pause();
            turning = true;
        }

    }

    //Used to check for collisions with the layers and obstacles - also, changing positions to their corners or stopping movement when reached ground surface.
    // When a turn has been started, the dust effect of the game appears once the bull touches the wall.
    public final void checkCollisions(final PatternLayers pattern) {

        // A 6-pixel-wide strip on the leading side tests wall contact; the vertical extent differs
        // slightly between the two facings.
        if (reversed) {
            defineCollisionRectangle(getWidth() - 6, 3, 6, getHeight() - 9);
        } else {
            defineCollisionRectangle(0, 3, 6, getHeight() - 6);
        }

        // getSize() - 2 is the content layer, because PatternLayers appends background, content
        // and surface last.
        if (collidesWith((TiledLayer) pattern.getLayerAt(pattern.getSize() - 2), false)) {

            onGround = true;

            if (!reversed) {
                // Snaps to the 12-pixel tile grid: x 25 gives 12 * (2 + 1) - 2 = 34.
                setPosition(12 * (getX() / 12 + 1) - 2, getY());
            } else {
                // Mirrored snap measured from a right bound of 180: x 130 with width 30 has its
                // right edge at 160; 180 - 160 = 20, 20 / 12 + 1 = 2, so x becomes 180 - 24 - 30 +
                // 2 = 128.
                setPosition(180 - 12 * ((180 - (getX() + getWidth())) / 12 + 1) - getWidth() + 2, getY());
            }

            // Completes a turn started by faceLeft or faceRight: restores the running strip, shows
            // smoke beside the bull, starts the smoke timer and resumes the paused animator.
            if (turning) {

                if (!reversed) {

                    setImage(ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png"), ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/bullrun.png").getHeight() / 15);

                    game.smoke.setImage(ImageManager.getInstance().getImage("/res/game/general/other/duman.png"), ImageManager.getInstance().getImage("/res/game/general/other/duman.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/other/duman.png").getHeight() / 3);
                    game.smoke.setVisible(true);

                    game.smoke.setPosition(getX(), getY());

                    // Each turn creates a new timer and registers it with TimerRegistry; the smoke
                    // task runs at once and then every 100 ms.
                    smokeTimer = new Timer();
                    TimerRegistry.getInstance().register(smokeTimer);
                    smokeTimer.schedule(new SmokeTask(this), 0, 100);


                } else {
                    move(getWidth() - ImageManager.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth(), 0);
                    setImage(ImageManager.getInstance().getImage("/res/game/general/movements/bullrunreverse.png"), ImageManager.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/movements/bullrunreverse.png").getHeight() / 15);
                    game.smoke.setImage(ImageManager.getInstance().getImage("/res/game/general/other/dumanreverse.png"), ImageManager.getInstance().getImage("/res/game/general/other/dumanreverse.png").getWidth(), ImageManager.getInstance().getImage("/res/game/general/other/dumanreverse.png").getHeight() / 3);

                    game.smoke.setVisible(true);
                    // Right-aligns the smoke with the bull, since the bull faces the other way
                    // here.
                    game.smoke.setPosition(getX() + getWidth() - game.smoke.getWidth(), getY());
                    smokeTimer = new Timer();
                    TimerRegistry.getInstance().register(smokeTimer);
                    smokeTimer.schedule(new ReverseSmokeTask(this), 0, 100);
                }

                // The 15-frame run cycle in order, restarted from its first entry.
                final int[] run = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

                setFrameSequence(run);
                setFrame(0);


                turning = false;
                animator.resume();

            }

        } else {
            onGround = false;
        }


        // A strip along the bottom, inset 5 pixels from each side, tests landing on the surface
        // layer at getSize() - 1.
        defineCollisionRectangle(5, getHeight() - 6, getWidth() - 10, 6);

        if (collidesWith((TiledLayer) pattern.getLayerAt(pattern.getSize() - 1), false)) {
            onSurface = true;

            // Lifts the bull so its bottom sits 1 pixel past a 12-pixel row: a bottom at 125 gives
            // 125 % 12 = 5, so it moves up 4 to 121.
            move(0, -((getY() + getHeight()) % 12 - 1));

        } else {
            onSurface = false;
        }

        // Cached here and decremented on removal, so the loop bound follows the shrinking vector.
        int iSize = pattern.getObstacles().size();
        blocked = false;
        landed = false;

        for (int i = 0; i < iSize; i++) {
            final Obstacle tempObj = (Obstacle) pattern.getObstacles().elementAt(i);

            // The first obstacle already marked destroyed ends the scan; obstacles after it are
            // not checked in this call.
            if (tempObj.isDestroyed()) {
                break;
            }
            // Passive obstacles never block, hold or hurt the bull. blocked and landed are
            // cleared before the loop, so after it they tell whether any non-passive obstacle
            // touched.
            if (!tempObj.isPassive()) {


                if (tempObj.isDeadly()) {
                    // Deadly obstacles get a hitbox inset 3 pixels on every side, so grazing
                    // contact does not count.
                    tempObj.defineCollisionRectangle(3, 3, tempObj.getWidth() - 6, tempObj.getHeight() - 6);
                }

                if (reversed) {
                    defineCollisionRectangle(getWidth() - 6, 0, 6, getHeight() - 6);
                } else {
                    defineCollisionRectangle(0, 0, 6, getHeight() - 6);
                }


                if (collidesWith(tempObj, false)) {
                    blocked = true;

                    // game.dying keeps one hit from costing more than one life. The score resets,
                    // one life is taken, and a negative count ends the game; otherwise a Respawner
                    // is created. In both cases the level timer stops, the animator pauses and the
                    // scan ends, so the bottom strip cannot take a second life after game over.
                    if (tempObj.isDeadly() && !game.dying) {

                        final Player shadow = PlayerManager.getInstance().getPlayer(PlayerManager.getInstance().getCurrentPlayerIndex());
                        shadow.setScore(0);

                        game.dying = true;

                        BullMidlet.REMAINING_LIVES--;

                        // With lives below zero, dying is cleared, the game over screen is built,
                        // then the ad screen, and then the OPENMENU command runs with
                        // gameoverscreen.
                        if (BullMidlet.REMAINING_LIVES < 0) {
                            game.dying = false;
                            ScreenFactory.getInstance().showGameOverScreen();

                            ScreenFactory.getInstance().showAdScreen();
                            final Command action = new Command(this, "OPENMENU", "gameoverscreen");
                            action.execute();

                        } else {
                            game.respawner = new Respawner();

                        }

                        game.levelTimer.stop();
                        game.getBull().animator.pause();
                        break;

                    }


                }


                // Bottom strip for standing on obstacles: normally the full width minus the 6
                // pixels on the wall side, but while flipping only 11 pixels starting 5 in from
                // the wall side.
                if (reversed) {
                    if (flipping) {
                        defineCollisionRectangle(getWidth() - 16, getHeight() - 6, 11, 6);
                    } else {
                        defineCollisionRectangle(0, getHeight() - 6, getWidth() - 6, 6);
                    }
                } else {
                    if (flipping) {
                        defineCollisionRectangle(5, getHeight() - 6, 11, 6);
                    } else {
                        defineCollisionRectangle(6, getHeight() - 6, getWidth() - 6, 6);
                    }
                }

                if (collidesWith(tempObj, false)) {
                    landed = true;

                    if (tempObj.isDeadly() && !game.dying) {

                        final Player shadow = PlayerManager.getInstance().getPlayer(PlayerManager.getInstance().getCurrentPlayerIndex());
                        shadow.setScore(0);


                        game.dying = true;
                        BullMidlet.REMAINING_LIVES--;

                        if (BullMidlet.REMAINING_LIVES < 0) {


                            game.dying = false;
                            ScreenFactory.getInstance().showGameOverScreen();
                            ScreenFactory.getInstance().showAdScreen();


                            final Command action = new Command(this, "OPENMENU", "gameoverscreen");
                            action.execute();

                        } else {
                            game.respawner = new Respawner();
                        }

                        game.levelTimer.stop();
                        game.getBull().animator.pause();



                    } else {
                        // Harmless obstacles hold the bull with a 1-pixel overlap, so the next
                        // check still collides and landed stays set.
                        setPosition(getX(), tempObj.getY() - getHeight() + 1);

                    }

                    // Attacking while on an obstacle removes it from the list whether deadly or
                    // not; only a harmless one scores 50, frees the bull, is marked destroyed and
                    // plays its break animation every 50 ms.
                    if (attacking) {

                        pattern.getObstacles().removeElementAt(i);
                        --iSize;
                        --i;

                        if (!tempObj.isDeadly()) {

                            final Player shadow = PlayerManager.getInstance().getPlayer(PlayerManager.getInstance().getCurrentPlayerIndex());
                            shadow.setScore(shadow.getScore() + 50);


                            landed = false;
                            blocked = false;
                            tempObj.setDestroyed(true);
                            final Timer degisTimer = new Timer();

                            TimerRegistry.getInstance().register(degisTimer);

                            degisTimer.schedule(new ObstacleBreakTask(this, tempObj), 0, 50);
                        }


                    }


                }
            }
        }

    }

    //Gives the timer tasks access to the game.
    static Game getGame(final BullSprite bull) {
        // Package-level static accessor so that timer tasks built with this sprite can reach its
        // game.
        return bull.game;
    }


}
