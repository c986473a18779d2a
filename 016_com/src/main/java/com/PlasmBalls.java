/*
 * A hazard that drifts inside a square of side range from its start point. It moves 2 pixels
 * horizontally and 1 vertically per call and reverses an axis once it is outside that square.
 * Touching GameScreen.man sets heroDead, and touching GameScreen.ghost sets ghostDead.
 */
package com;

import com.rennolix.efw.game.EFSprite;

public class PlasmBalls extends EFSprite {
    private int startX;

    private int startY;

    private int currentX;

    private int currentY;

    private int range;

    private int speed;

    private int velocityX;

    private int velocityY;

    /**
     * Frames 0, 1, 2, 3 and back, each held for three calls.
     */
    private int[] frameSequence = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2,
            2, 1, 1, 1 };

    public PlasmBalls(String rPathName, int rStartX, int rStartY, int rRange) {

        super(rPathName,41, 33);
        startX = rStartX;
        startY = rStartY;
        currentX = rStartX;
        currentY = rStartY;
        range = rRange;
        speed = 1;
        setFrameSequence(frameSequence);

        setPosition(rStartX, rStartY);
        velocityX = speed * 2;
        velocityY = speed;
    }

    public void movePlasmBalls() {
        // Reversal is checked before moving, so the ball overshoots by one step. For example, with
        // startX 0 and range 100, x goes 98, 100, 102, then turns back to 100.
        if (currentX < startX || currentX > startX + range) {
            velocityX = -1 * velocityX;
        }
        if (currentY < startY || currentY > startY + range) {
            velocityY = -1 * velocityY;
        }
        currentX += velocityX;
        currentY += velocityY;
        move(velocityX, velocityY);
        nextFrame();
        if (this.collidesWith(GameScreen.man, true)) {
            GameScreen.heroDead = true;
            

        }

        if (this.collidesWith(GameScreen.ghost, true)) {
            GameScreen.ghostDead = true;

        }


    }
}
