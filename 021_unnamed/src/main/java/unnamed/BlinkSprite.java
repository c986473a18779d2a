/*
 * Runs a sprite with 35×35 frames whose stepping is driven by its own Timer. The Timer fires a
 * StepTask every 100 ms from construction on. The package-level static helpers let that task read
 * the active flag, advance frames and count ticks.
 */
package unnamed;

import java.util.Timer;

public final class BlinkSprite extends AnimatedSprite2
{
   private Timer timer;
   private boolean active;
   private int tick = 0;

   public BlinkSprite(String image)
   {
      super(image, 35, 35);
      timer = new Timer();
      TimerRegistry.getInstance().register(timer);
      timer.schedule(new StepTask(this), 0L, 100L);
      active = false;
   }

   public final void setPlaying(boolean value)
   {
      active = value;
      setVisible(value);
   }

   public final boolean isPlaying()
   {
      return active;
   }

   /**
    * A cancelled Timer cannot be rescheduled, so the sprite's scheduled stepping cannot restart
    * after this call.
    */
   public final void stopTimer()
   {
      timer.cancel();
   }
   
   static boolean activeOf(BlinkSprite s) { return s.active;               }
   static void advanceFrame(BlinkSprite s)    { s.nextFrame();                 }
   static int nextTick(BlinkSprite s)     { return s.tick++;               }
   static int tickOf(BlinkSprite s)     { return s.tick;                 }
   static int resetTick(BlinkSprite s, int v) { s.tick = 0;   return 0;     }
}
