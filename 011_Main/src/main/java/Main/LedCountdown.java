/*
 * Shows a number as LED-style digit tiles beside a time graphic, and uses a java.util.Timer that
 * fires once per second. Call getTimeImage() before getDigits(), because the digit layer is placed
 * at the image's width. requestRestart() only sets a flag. The next start() then cancels the
 * current task and schedules a new one, picked by running. Static package-level helpers let other
 * classes read, step and redraw the private value.
 */
package Main;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimatedSprite2;
import unnamed.TileMapLayer;

public final class LedCountdown {
   private Timer timer;            // countdown timer
   private TimerTask task;         // task currently scheduled on the timer
   private TileMapLayer digits;        // LED-like digits
   private AnimatedSprite2 timeImage;   // "time image" graphic
   private int value;               // value shown on the display
   private boolean running;        // selects the countdown task over the tick task
   private boolean pendingRestart; // schedule the timer on the next start()
   private int[] digitFrames;     // frames for the displayed digits

   private int digitSize;          // digit size in pixels
   private int digitSpacing;       // custom digit positioning
   private int digitCount = 4;     // how many digits on display
   private int digitIndex = 1;

   private int tickCounter;
   private int tickLimit;

   public LedCountdown(int digitPosX, int digitPosY, int digitSizeInPixels, int imageSpacing, int initVal, boolean roundTimer) {
      digitSize = 12;
      digitSpacing = 15;

      value = initVal;
      running = false;
      tickCounter = 0;
      tickLimit = 0;
      pendingRestart = false;
      timer = new Timer();
      unnamed.TimerRegistry.getInstance().register(timer);
   }


   public final TileMapLayer getDigits() {
      // The layer is built only once. The first call draws the current value and needs
      // getTimeImage() to have run already, or timeImage is null here.
      if (digits == null) {
         digits = new TileMapLayer(digitCount, digitIndex, "/image/LED_digit.png", digitSize, digitSpacing);
         refreshFrames();
         digits.setPosition(timeImage.getWidth(), 0);
      }
      return digits;
   }

   public final AnimatedSprite2 getTimeImage() {
      if (timeImage == null) {
         timeImage = new AnimatedSprite2("/image/LED_time.png");
         timeImage.setPosition(0, 0);
      }
      return timeImage;
   }

   /**
    * Rebuilds the digit frames from value on every call, so it must only run after digits exists.
    */
   private void refreshFrames() {
      digitFrames = ScoreDisplay.toDigits(value);
      ScoreDisplay.drawDigits(digits, digitFrames);
   }

   public final int getValue() {
      return value;
   }

   /**
    * Timer.cancel() cannot be undone: a later start() with a restart pending throws
    * IllegalStateException when it schedules on this timer.
    */
   public final void stop() {
      timer.cancel();
   }

   public final void start() {
      if (pendingRestart) {
         // Only the task held in task is cancelled. Its replacement is scheduled with no delay and
         // a 1000 ms period.
         if (task != null) {
            task.cancel();
         }
         if (running) {
            timer.schedule(task = new CountdownTask(this), 0, 1000 );
         } else {
            timer.schedule(task = new TickTask(this), 0, 1000 );
         }
         pendingRestart = false;
      }
   }

   public final void requestRestart(boolean init) {
      pendingRestart = true;
   }

   static void redraw(LedCountdown countdown) {
      countdown.refreshFrames();
   }

   /**
    * Post-increment returns the value from before the change, e.g. 5 is returned and value becomes
    * 6. decrementValue works the same way downwards.
    */
   static int incrementValue(LedCountdown countdown) {
      return countdown.value++;
   }

   static int currentValue(LedCountdown countdown) {
      return countdown.value;
   }

   static int decrementValue(LedCountdown countdown) {
      return countdown.value--;
   }

}
