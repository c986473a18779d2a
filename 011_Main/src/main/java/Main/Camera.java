package Main;

import unnamed.AnimatedSprite2;
import unnamed.TileMapLayer;

/**
 * Keeps a view rectangle over the world, centred on a seek point that follows a sprite or is
 * nudged away from it.
 */
public final class Camera {
   private AnimatedSprite2 target;   // follows this Sprite
   public boolean following;     // is camera following something
   public int viewX;               // actual position of camera view
   public int viewY;               // actual position of camera view
   private int viewWidth;           // screen view width in pixels
   private int viewHeight;          // screen view height in pixels
   private int targetX;             // current seek-x position
   private int targetY;             // current seek-y position
   private int followSpeed;         // camera follow speed/pixels
   private int targetWidth;         // target sprites width
   private int targetHeight;        // target sprites height
   private int worldWidth;          // world width in pixels
   private int worldHeight;         // world height in pixels

   public Camera(AnimatedSprite2 followSprite, TileMapLayer world, int screenWidth, int screenHeight) {
      target = followSprite;
      viewWidth = screenWidth;
      viewHeight = screenHeight;
      worldWidth = world.getWidth();
      worldHeight = world.getHeight();
      targetWidth = followSprite.getWidth();
      targetHeight = followSprite.getHeight();
      followSpeed = 3;
      following = false;
   }


   /**
    * Moves the seek point toward the sprite by followSpeed on each axis. Within followSpeed counts
    * as arrived, and following ends only when both axes have arrived.
    */
   public final void smoothFollow() {
      if (following) {
         boolean isFollowing = false;
         if (targetX > target.getX()+followSpeed) {
            targetX -= followSpeed;
         } else if (targetX < target.getX()-followSpeed) {
            targetX += followSpeed;
         } else {
            isFollowing = true;
         }

         if (targetY > target.getY()+followSpeed) {
            targetY -= followSpeed;
         } else if (targetY < target.getY()-followSpeed) {
            targetY += followSpeed;
         } else if (isFollowing) {
            following = false;
         }
      } else {
         // When not following, the seek point snaps to the sprite.
         targetX = target.getX();
         targetY = target.getY();
      }
   }


   /**
    * Keeps the seek point at least half a view from the world edges: a 240 view in a 600-pixel
    * world keeps targetX between 120 and 480.
    */
   public final void nudge(int distX, int distY) {
      following = true;
      targetX += distX;
      targetY += distY;
      if (targetX < (viewWidth/2)) {
         targetX = viewWidth/2;
      } else
      if (targetX > (worldWidth-(viewWidth/2))) {
         targetX = (worldWidth-(viewWidth/2));
      }

      if (targetY < (viewHeight/2)) {
         targetY = viewHeight/2;
      } else
      if (targetY > (worldHeight-(viewHeight/2))) {
         targetY = (worldHeight-(viewHeight/2));
      }
   }


   /**
    * Centres the view on the seek point plus half the target's size, pinned so viewX stays within
    * 0 to worldWidth - viewWidth. With view 240, world 600 and a 20-wide target at targetX 200,
    * the centre is 210 and viewX is 90.
    */
   public final void clampView() {
      // A centre exactly half a view from an edge is pinned to that edge.
      if (((targetX+(targetWidth/2)) > viewWidth/2) && ((targetX+(targetWidth/2)) < (worldWidth-(viewWidth/2)))) {
         viewX = targetX+(targetWidth/2)-(viewWidth /2);
      }
      // left edge is clamped to zero
      if ((targetX + (targetWidth / 2)) <= (viewWidth / 2)) {
         viewX = 0;
      }
      // adjust based on right edge
      if ((targetX+(targetWidth/2)) >= (worldWidth-(viewWidth/2))) {
         viewX = worldWidth - viewWidth;
      }

      // when y position is big enough to start moving...
      if (((targetY+(targetHeight / 2)) > viewHeight/2) && ((targetY+(targetHeight / 2)) < (worldHeight-(viewHeight/2)))) {
         viewY = targetY + (targetHeight / 2) - (viewHeight /2);
      }
      // top edge is clamped to zero
      if ((targetY + (targetHeight / 2)) <= (viewHeight /2)) {
         viewY = 0;
      }
      // adjust based on bottom edge
      if ((targetY + (targetHeight / 2)) >= (worldHeight-(viewHeight /2))) {
         viewY = worldHeight - viewHeight;
      }
   }
}
