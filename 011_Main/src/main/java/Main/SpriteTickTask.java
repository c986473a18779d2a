/*
 * While the game is unpaused, each run counts down a MovingSprite's remaining frames and shows the
 * next frame. At zero it marks the sprite finished and cancels itself.
 */
package Main;

import java.util.TimerTask;

final class SpriteTickTask extends TimerTask {

   private final MovingSprite mSprite;

   SpriteTickTask(MovingSprite sprite) {
      mSprite = sprite;
   }

   public final void run() {
      if(!GameCanvas.paused) {
         MovingSprite.tickDown(mSprite);
         if(MovingSprite.getRemaining(mSprite) == 0) {
            mSprite.finished = true;
            this.cancel();
         } else {
            mSprite.nextFrame();
         }
      }
   }
}
