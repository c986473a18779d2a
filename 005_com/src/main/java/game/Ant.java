/*
 * Moves a sprite that walks sideways and jumps along an integer ballistic arc, swapping sprite
 * sheets to match its state. faceRight and faceLeft step it by 5 along move's second axis. jump
 * gives it a positive vertical speed, and each update subtracts gravity and moves it by that speed
 * along move's first axis until setStopped(true) freezes the jump. animState reports 1 while
 * jumping and 0 otherwise.
 */
package game;

import unnamed.ImageCache;
import unnamed.Sprite;

public final class Ant extends Sprite {

    private int verticalSpeed = 0;
    private int speed = 0;
    private int launchAngle = 0;
    private int gravity = 0;
    private boolean stopped = false;
    private boolean jumping = false;
    private boolean facingRight = false;
    private boolean facingLeft = false;

    private int animState;

    public Ant() {

          // The walking sheet holds seven frames stacked vertically, so each frame is one seventh
          // of the image height.
          super("/res/game/level1/antWalk.png",ImageCache.getInstance().getImage("/res/game/level1/antWalk.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antWalk.png").getHeight() / 7);

        this.speed = 3;
        launchAngle = 45;
        gravity = 1;
        setVisible(true);
        setPosition(100,50); 
    }

    /**
     * While jumping, picks the rising or falling sheet (two frames each) by the sign of
     * verticalSpeed, and keeps the current image when the speed is 0.
     */
    public final void faceRight(int p_dir) {
        if (!jumping)
            setImage("/res/game/level1/antWalk.png",ImageCache.getInstance().getImage("/res/game/level1/antWalk.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antWalk.png").getHeight() / 7);
        else
            if (verticalSpeed > 0)
                setImage("/res/game/level1/antUpR.png",ImageCache.getInstance().getImage("/res/game/level1/antUpR.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antUpR.png").getHeight() / 2);
            else
                if (verticalSpeed < 0)
                    setImage("/res/game/level1/antFallR.png",ImageCache.getInstance().getImage("/res/game/level1/antFallR.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antFallR.png").getHeight() / 2);
        move(0, 5);

        facingRight= true;
        facingLeft = false;
    }

    public final void faceLeft(int p_dir) {
        if (!jumping)
            setImage("/res/game/level1/antWalkL.png",ImageCache.getInstance().getImage("/res/game/level1/antWalkL.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antWalkL.png").getHeight() / 7);
        else
            if (verticalSpeed > 0)
                setImage("/res/game/level1/antUpL.png",ImageCache.getInstance().getImage("/res/game/level1/antUpL.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antUpL.png").getHeight() / 2);
            else
                if(verticalSpeed < 0)
                    setImage("/res/game/level1/antFallL.png",ImageCache.getInstance().getImage("/res/game/level1/antFallL.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antFallL.png").getHeight() / 2);
        move(0, -5);

        facingLeft = true;
        facingRight = false;

    }

    public final void update() {

        if (stopped == false) {
            // Speed drops by gravity on each call: starting from 11 the moves are 10, 9 and so on,
            // turning negative after the peak.
            verticalSpeed -= gravity;
            move(verticalSpeed, 0);
        } else {
            // Stopping zeroes the speed, ends the jump and resets the facing to right.
            verticalSpeed = 0;
            jumping = false;

            facingRight= true;
            facingLeft = false;
        }

        // facingRight and facingLeft both start false, so a jump before any face call keeps the
        // current image.
        if (jumping) {
            animState = 1;
            if (facingRight){
                if(verticalSpeed < 0)
                    setImage("/res/game/level1/antFallR.png",ImageCache.getInstance().getImage("/res/game/level1/antFallR.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antFallR.png").getHeight() / 2);
                else
                    setImage("/res/game/level1/antUpR.png",ImageCache.getInstance().getImage("/res/game/level1/antUpR.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antUpR.png").getHeight() / 2);
            }
            

            if (facingLeft){
                if(verticalSpeed < 0)
                    setImage("/res/game/level1/antFallL.png",ImageCache.getInstance().getImage("/res/game/level1/antFallL.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antFallR.png").getHeight() / 2);
                else
                    setImage("/res/game/level1/antUpL.png",ImageCache.getInstance().getImage("/res/game/level1/antUpL.png").getWidth(),ImageCache.getInstance().getImage("/res/game/level1/antUpL.png").getHeight() / 2);
            }
        } else {

            animState = 0;
        }
    }

    public final void jump(int jumpCount) {
        this.speed = 13;
        // Math.sin takes radians, so speed 13 and angle 45 give (int)(13 * 0.8509) = 11.
        verticalSpeed=(int) (speed * Math.sin(launchAngle));
        this.stopped = false;
        this.jumping = true;

    }

    /**
     * Only true freezes vertical motion in update; jump clears it again.
     */
    public final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final boolean isJumping() {
        return this.jumping;
    }

    /**
     * Zeroes the vertical speed, so the next unstopped update moves by -gravity.
     */
    public final void halt(int p_dir){
        verticalSpeed =0;
   }

    public final int getAnimState() {
        return animState;
    }
}
