package Main;

import java.util.Random;
import java.util.Timer;

import unnamed.AnimatedSprite2;

/**
 * A sprite that moves one fixed step at a time on a 30-pixel tile grid, with one animation per
 * direction, and plays its death frames once when a step ends on an idleFrames tile.
 */
public final class MovingSprite extends AnimatedSprite2 {
   private Timer animTimer;            // drives the death animation
   private int[][] collisionFrames;    // collision map for this Sprite
   private int[] tileLayer;                  // current tileLayer for this Sprite
   private int[] idleFrames;           // tiles checked after each completed step
   private int[] rightFrames;          // animation for moving right
   private int[] leftFrames;           // animation for moving left
   private int[] upFrames;             // animation for moving up
   private int[] downFrames;           // animation for moving down
   private int[] deathFrames;          // animation for death sequence
   public boolean finished;            // if the death animation is finished
   private boolean firstRun;           // death sequence not yet started
   public boolean stepped;             // set while a step is in progress
   public boolean moving;              // indicates if currently moving
   private int framesLeft;             // frames left to iterate
   private int currentAnim;            // current (non-death) animation type
   private int stepSize;               // size of one move step
   public int completedSteps;          // count of completed steps in the sequence
   private int dx;                     // how much to move x-position
   private int dy;                     // how much to move y-position
   private int accumX;                 // movement per tick on the x-axis
   private int accumY;                 // movement per tick on the y-axis
   private int travelX;                // how much has the sprite moved in the x-direction
   private int travelY;                // how much has the sprite moved in the y-direction
   private int slowFactor;             // slow-down division factor
   private int posX;                   // TRUE position of sprites reference frame
   private int posY;                   // TRUE position of sprites reference frame
   private int spriteWidth;            // pixel width of sprite
   private int spriteHeight;           // pixel height of sprite
   private int tileWidth;              // width of a tile
   private int tileHeight;             // height of a tile

   static {
      new Random();
   }

   /**
    * moveStep is the pixel length of one step and each tick covers moveStep/9, so a moveStep below
    * 9 gives 0 per tick and a step that never completes.
    */
   public MovingSprite(String imagePath, int numFrames, int rate, int moveStep) {
      super(imagePath, numFrames, rate);
      stepSize = moveStep;
      finished = false;
      firstRun = true;
      stepped = false;
      completedSteps = 0;
      currentAnim = 0;
      accumX = 0;
      accumY = 0;
      slowFactor = 9;
      spriteWidth = getWidth();
      spriteHeight = getHeight();
      moving = false;
   }


   /**
    * Call before placeAt and any move. tileW and tileH are not used; tiles are always 30 by 30.
    */
   public final void loadLevel(int[][] tileMap, int[] layer, int[] frames, int tileW, int tileH, int[] rightSet, int[] leftSet, int[] upSet, int[] downSet, int[] deathSet) {
      collisionFrames = tileMap;
      tileLayer = layer;
      idleFrames = frames;
      // tile size is fixed
      tileWidth = 30;
      tileHeight = 30;
      rightFrames = rightSet;
      leftFrames = leftSet;
      upFrames = upSet;
      downFrames = downSet;
      deathFrames = deathSet;
   }


   public final void placeAt(int tileTargetX, int tileTargetY) {
      // Centres the sprite on a tile counted from 1: tile 3 with a 20-pixel sprite gives 90 - 15 -
      // 10 = 65, so its centre is at 75, the middle of pixels 60 to 90.
      posX = (tileTargetX * tileWidth) - (tileWidth / 2) - (spriteWidth / 2);
      posY = (tileTargetY * tileHeight) - (tileHeight / 2) - (spriteHeight / 2);
      setPosition(posX, posY);
   }


   private void tryMove() {      // starts a step unless it would collide
      // On a blocked move the direction is cleared and moving keeps its previous value.
      if (ScoreDisplay.collides(getX(), getY(), getWidth(), getHeight(), dx, dy, tileWidth, tileHeight, tileLayer, collisionFrames)) {
         dx = dy = 0;
      } else {
         moving = true;
         stepped = true;
         // This is added to, not assigned, and is reset only when a step completes. Java division
         // truncates toward zero, so 30/9 and -30/9 give 3 and -3.
         accumX += dx/slowFactor;
         accumY += dy/slowFactor;

      }
   }

   public final void update() {
      if (moving) {
         travelX += accumX;
         travelY += accumY;
         // With dx 30 at 3 per tick, travel is 30 after 10 ticks, which is not yet greater; the
         // 11th tick completes the step.
         if ((Math.abs(travelX) > Math.abs(dx)) || (Math.abs(travelY) > Math.abs(dy))) {
            completedSteps++;
            // Clearing the per-tick values before move() makes the completing tick move by 0, so
            // the step covers 30 pixels, not 33.
            travelX = accumX = travelY = accumY = 0;
            moving = false;
            stepped = false;
            // The zero offset tests the tile the sprite now stands on against idleFrames; stepped
            // stays true while it stands on one.
            if (ScoreDisplay.collides(getX(), getY(), getWidth(), getHeight(), 0, 0, tileWidth, tileHeight, idleFrames, collisionFrames)) {
               stepped = true;
               // The death timer is created only once per sprite.
               if (firstRun) {
                  firstRun = false;
                  framesLeft = deathFrames.length;
                  setFrameOrder(deathFrames);
                  animTimer = new Timer();
                  unnamed.TimerRegistry.getInstance().register(animTimer);
                  // The first frame comes at once, then one every 110 ms, while SpriteTickTask
                  // counts framesLeft down to 0.
                  animTimer.schedule(new SpriteTickTask(this), 0, 110);
               }
            }
         }
         // Frames advance only while a step is in progress.
         nextFrame();
         move(accumX, accumY);
      }
   }


   public final void moveLeft(int unused) {
      // The frame sequence is replaced only when the direction changes.
      if (currentAnim != 4) {
         currentAnim = 4;
         setFrameOrder(leftFrames);
      }
      dx = -stepSize;
      dy = 0;
      tryMove();
   }


   public final void moveRight(int unused) {
      if (currentAnim != 32) {
         currentAnim = 32;
         setFrameOrder(rightFrames);
      }
      dx = stepSize;
      dy = 0;
      tryMove();
   }


   public final void moveUp(int unused) {
      if (currentAnim != 2) {
         currentAnim = 2;
         setFrameOrder(upFrames);
      }
      dx = 0;
      dy = -stepSize;
      tryMove();
   }


   public final void moveDown(int unused) {
      if (currentAnim != 64) {
         currentAnim = 64;
         setFrameOrder(downFrames);
      }
      dx = 0;
      dy = stepSize;
      tryMove();
   }


   /**
    * Returns the value before the decrement.
    */
   static int tickDown(MovingSprite sprite) {
      return sprite.framesLeft--;
   }


   static int getRemaining(MovingSprite sprite) {
      return sprite.framesLeft;
   }
}
