/*
 * Moves a sprite with 24×24 frames around a rectangular area. A Timer started in the constructor
 * fires a MoveTask every 500 ms, and move() performs one step. A RandomDirection supplies a new
 * velocity when it is flagged as changed, and edge checks turn the velocity back inward. The frame
 * is then picked from the direction of travel before the sprite is translated. The static helpers
 * expose the tick counter and the turn interval to the task.
 */
package unnamed;

import java.util.Timer;

public final class ChaseSprite extends AnimatedSprite2
{
   private boolean running;
   private int currentX;
   private int currentY;
   private int minX;
   private int minY;
   private int areaWidth;
   private int areaHeight;
   private int id;
   private Timer timer;
   private int velX;
   private int velY;
   private RandomDirection input;
   private int ticks = 1;
   private int turnInterval = 0;

   public ChaseSprite(String image, int x, int y, int width, int height)
   {
      super(image, 24, 24);
      this.setPosition(x, y);
      running = false;
      minX = 0;
      minY = 0;
      areaWidth = width;
      areaHeight = height;
      input = new RandomDirection();
      velX = 0;
      velY = 0;
      timer = new Timer();
      TimerRegistry.getInstance().register(timer);
      timer.schedule(new MoveTask(this), 0L, 500L);
   }

   public final void setRunning(boolean value)
   {
      running = value;
   }

   public final void move()
   {
      currentX = (this.getX());
      currentY = (this.getY());
      
      if (running)
      {
         // The velocity is replaced only after a course change has been flagged, as changeCourse
         // does; otherwise the previous step's velocity is used again.
         if (input.isChanged())
         {
            velX = (input.nextDx());
            velY = (input.nextDy());
         }

         // The velocity is turned away from the edge within 20 px of the low edge or beyond
         // size - 40. For example, with areaWidth 240 it is turned when x < 20 or x > 200.
         if (currentX < minX + 20)
         {
            velX = Math.abs(velX);
         }
         else if (currentX > areaWidth - 20 * 2)
         {
            velX = -Math.abs(velX);
         }

         if (currentY < minY + 20)
         {
            velY = Math.abs(velY);
         }
         else if (currentY > areaHeight - 20 * 2)
         {
            velY = -Math.abs(velY);
         }
        
         // Frames 0 to 7 follow the eight directions clockwise, starting from straight up
         // (negative velY). When both velocities are zero, none of the tests match and the current
         // frame stays.
         if ((velX == 0) && (velY < 0))
            this.setFrame(0);
         if ((velX > 0) && (velY < 0))
            this.setFrame(1);
         if ((velX > 0) && (velY == 0))
            this.setFrame(2);
         if ((velX > 0) && (velY > 0))
            this.setFrame(3);
         if ((velX == 0) && (velY > 0))
            this.setFrame(4);
         if ((velX < 0) && (velY > 0))
            this.setFrame(5);
         if ((velX < 0) && (velY == 0))
            this.setFrame(6);
         if ((velX < 0) && (velY < 0))
            this.setFrame(7);

         translate(velX, velY);
      }
   }
   
   public final void moveToTile(int x, int y)
   {
      // tileX and tileY are indexed row first. Each value is divided by 24 before it is multiplied
      // by 20, so integer division drops the remainder; for example, 50 becomes 2 and then 40.
      this.setPosition((LevelData.tileX[y][x] / 24) * 20, (LevelData.tileY[y][x] / 24) * 20);
   }
   
   // The level argument is ignored; the speed is always set to 2.
   public final void speedUp(int level)
   {
      input.setSpeed(2);
   }
   
   public final void setId(int id)
   {
      this.id = id;
   }
   
   public final int getId()
   {
      return id;
   }
   
   /**
    * This only sets the flag; the new velocity is taken on the next move() while the sprite is
    * running.
    */
   public final void changeCourse(boolean random)
   {
      input.setChanged(true);
   }
   
   public final void setTurnInterval(int newInterval)
   {
      turnInterval = newInterval;
   }
   
   public final void stopTimer()
   {
      timer.cancel();
   }
   
   static int ticksOf(ChaseSprite s) { return s.ticks;       }
   static int nextTick(ChaseSprite s) { return s.ticks++;     }
   static int turnIntervalOf(ChaseSprite s) { return s.turnInterval;   }
   static int resetTicks(ChaseSprite s, int v) { s.ticks = 0;   return 0;   }
}
