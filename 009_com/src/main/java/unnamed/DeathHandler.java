/*
 * Detects when the mermaid actor is hit or out of health, and runs its death sequence. Each check
 * method first sizes the actor's collision region from getSpeed2. It then tests tile layers from
 * AudioManager's two lists or the Game entities and charges damage. When age reaches zero or
 * below, it sets dead, swaps in the dead image, starts a 200 ms frame animation on animationTimer
 * and queues a gate opener task on timer to run after 5000 ms. The dead flag gates every check,
 * and resetFlags clears it again.
 */
package unnamed;

import java.util.Timer;

public final class DeathHandler {

    /**
     * Cleared by resetFlags; this class never sets it.
     */
    public boolean suspended;
    public boolean dead;
    public boolean cleared;
    /**
     * Runs the one-shot gate opener tasks; resetFlags does not cancel it, so an opener scheduled
     * before a reset still fires.
     */
    private Timer timer = new Timer();
    /**
     * Null until a death animation starts; at most one is held, because scheduleAnimation cancels
     * the previous timer before replacing it.
     */
    private Timer animationTimer;

    /**
     * Delegates to DeathHandlerHolder; the constructor is package-private, so creation goes
     * through that holder.
     */
    public static DeathHandler getInstance() {
        return DeathHandlerHolder.getInstance();
    }

    /**
     * Prepares for a new attempt by clearing all three flags and stopping any running death
     * animation.
     */
    public final void resetFlags() {
        suspended = false;
        dead = false;
        cleared = false;
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    /**
     * Cancelling the old Timer discards its pending runs, so two animation tasks never advance the
     * same frames at once.
     */
    private void scheduleAnimation(AnimationTask aTask) {
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        animationTimer = new Timer();
        // Delay 0 runs the first step at once; later steps follow every 200 ms until the timer is
        // cancelled.
        animationTimer.schedule(aTask, 0, 200);
    }

    /**
     * Pixel-level check of the actor against each layer in firstTileList; a fatal hit queues
     * GateOpenerTwo.
     */
    public final void checkFirstTileList() {
        int i;
        // Region depends on getSpeed2: 0 gives an 18x13 box at (18, 13), 1 gives 19x18 at (11, 5),
        // 2 gives 16x14 at (14, 15); any other value keeps the previous region.
        if (MermaidActor.getInstance().getSpeed2() == 0) {
            MermaidActor.getInstance().getFrame().setRegion(18, 13, 18, 13);
        } else if (MermaidActor.getInstance().getSpeed2() == 1) {
            MermaidActor.getInstance().getFrame().setRegion(11, 5, 19, 18);
        } else if (MermaidActor.getInstance().getSpeed2() == 2) {
            MermaidActor.getInstance().getFrame().setRegion(14, 15, 16, 14);
        }

        // Walks the list from its last index down to 0; an empty list does nothing.
        for (i = AudioManager.getInstance().firstTileList.size() - 1; i >= 0; --i) {
            if (dead == false) {
                if (MermaidActor.getInstance().getFrame().collidesWithTiles((TileMapLayer) AudioManager.getInstance().firstTileList.get(i), true)) {
                    if (MermaidActor.getInstance().finished == false) {
                        if (MermaidActor.getInstance().finished == false) {
                            MermaidActor.getInstance().onFinish();
                            MermaidActor.getInstance().takeDamage(1);
                        }
                        // This age test runs even when finished was already set and no damage was
                        // taken on this pass.
                        if (MermaidActor.getInstance().age <= 0) {
                            DeathHandler.getInstance().dead = true;
                            MermaidActor.getInstance().stop();

                            // Position is read before the image and frames are replaced, then
                            // applied to the frame getFrame returns afterwards, so the dead frames
                            // appear where the actor stood.
                            Point actorInitialPosition = MermaidActor.getInstance().getPosition();
                            MermaidActor.getInstance().setImageName("/res/game/level1/mermaidDead.png");
                            MermaidActor.getInstance().loadFrame("/res/game/level1/mermaidDead.png", 7);
                            MermaidActor.getInstance().getFrame().setFrameOrder(FrameTables.runFrames);
                            MermaidActor.getInstance().setPosition(actorInitialPosition, MermaidActor.getInstance().getFrame());

                            AnimationTask aTask = new AnimationTask(MermaidActor.getInstance().getFrame());
                            scheduleAnimation(aTask);

                            // Fires once, 5000 ms after the death.
                            timer.schedule(new GateOpenerTwo(this), 5000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same sequence as checkFirstTileList over secondTileList, but a fatal hit queues
     * GateOpenerFour.
     */
    public final void checkSecondTileList() {
        int i;

        if (MermaidActor.getInstance().getSpeed2() == 0) {
            MermaidActor.getInstance().getFrame().setRegion(18, 13, 18, 13);
        } else if (MermaidActor.getInstance().getSpeed2() == 1) {
            MermaidActor.getInstance().getFrame().setRegion(11, 5, 19, 18);
        } else if (MermaidActor.getInstance().getSpeed2() == 2) {
            MermaidActor.getInstance().getFrame().setRegion(14, 15, 16, 14);
        }

        for (i = AudioManager.getInstance().secondTileList.size() - 1; i >= 0; --i) {
            if (dead == false) {
                if (MermaidActor.getInstance().getFrame().collidesWithTiles((TileMapLayer) AudioManager.getInstance().secondTileList.get(i), true)) {
                    if (MermaidActor.getInstance().finished == false) {
                        if (MermaidActor.getInstance().finished == false) {
                            MermaidActor.getInstance().onFinish();
                            MermaidActor.getInstance().takeDamage(1);
                        }
                        if (MermaidActor.getInstance().age <= 0) {
                            DeathHandler.getInstance().dead = true;
                            MermaidActor.getInstance().stop();

                            Point actorInitialPosition = MermaidActor.getInstance().getPosition();
                            MermaidActor.getInstance().setImageName("/res/game/level1/mermaidDead.png");
                            MermaidActor.getInstance().loadFrame("/res/game/level1/mermaidDead.png", 7);
                            MermaidActor.getInstance().getFrame().setFrameOrder(FrameTables.runFrames);
                            MermaidActor.getInstance().setPosition(actorInitialPosition, MermaidActor.getInstance().getFrame());

                            AnimationTask aTask = new AnimationTask(MermaidActor.getInstance().getFrame());
                            scheduleAnimation(aTask);

                            timer.schedule(new GateOpenerFour(this), 5000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks every Game entity against the actor's frame; a fatal hit queues GateOpenerThree.
     */
    public final void checkSpriteCollisions() {

        if (MermaidActor.getInstance().getSpeed2() == 0) {
            MermaidActor.getInstance().getFrame().setRegion(18, 13, 18, 13);
        } else if (MermaidActor.getInstance().getSpeed2() == 1) {
            MermaidActor.getInstance().getFrame().setRegion(11, 5, 19, 18);
        } else if (MermaidActor.getInstance().getSpeed2() == 2) {
            MermaidActor.getInstance().getFrame().setRegion(14, 15, 16, 14);
        }

        // Iterates forward; each element must be an AnimatedSprite2, or the cast throws
        // ClassCastException.
        for (int i = 0; i < Game.getInstance().entities.size(); i++) {
            if (dead == false) {
                // Collision is tested from the entity's side with pixel-level checking, so the
                // entity's region and the actor's region both apply.
                if (((AnimatedSprite2) Game.getInstance().entities.elementAt(i)).collidesWithSprite(MermaidActor.getInstance().getFrame(), true)) {
                    if (MermaidActor.getInstance().finished == false) {
                        MermaidActor.getInstance().onFinish();
                        MermaidActor.getInstance().takeDamage(1);
                    }
                    if (MermaidActor.getInstance().age <= 0) {
                        DeathHandler.getInstance().dead = true;
                        MermaidActor.getInstance().stop();

                        Point actorInitialPosition = MermaidActor.getInstance().getPosition();
                        MermaidActor.getInstance().setImageName("/res/game/level1/mermaidDead.png");
                        MermaidActor.getInstance().loadFrame("/res/game/level1/mermaidDead.png", 7);
                        MermaidActor.getInstance().getFrame().setFrameOrder(FrameTables.runFrames);
                        MermaidActor.getInstance().setPosition(actorInitialPosition, MermaidActor.getInstance().getFrame());

                        AnimationTask aTask = new AnimationTask(MermaidActor.getInstance().getFrame());
                        scheduleAnimation(aTask);

                        timer.schedule(new GateOpenerThree(this), 5000);
                    }
                }
            }
        }
    }

    /**
     * Death from depleted health rather than a collision; the actor's region is left as it is.
     */
    public final void checkHealthDepleted() {
        if (dead == false) {
            if (MermaidActor.getInstance().health <= 0) {
                // Charged on every call while health stays at or below 0 and dead is false; for
                // example, age 5 drops to 2 and then to -1, and the death sequence starts on the
                // second call.
                MermaidActor.getInstance().takeDamage(3);

                if (MermaidActor.getInstance().age <= 0) {
                    DeathHandler.getInstance().dead = true;
                    MermaidActor.getInstance().stop();

                    Point actorInitialPosition = MermaidActor.getInstance().getPosition();
                    MermaidActor.getInstance().setImageName("/res/game/level1/mermaidDead.png");
                    MermaidActor.getInstance().loadFrame("/res/game/level1/mermaidDead.png", 7);
                    MermaidActor.getInstance().getFrame().setFrameOrder(FrameTables.runFrames);
                    MermaidActor.getInstance().setPosition(actorInitialPosition, MermaidActor.getInstance().getFrame());

                    AnimationTask aTask = new AnimationTask(MermaidActor.getInstance().getFrame());
                    scheduleAnimation(aTask);

                    // Fires once, 5000 ms after the death, like the other openers.
                    timer.schedule(new GateOpenerOne(this), 5000);
                }
            }
        }
    }

    DeathHandler() {
    }
}
