/*
 * Drives registered Updatables from one background thread, started when the single instance is
 * created. While running, that thread calls update() on each queued item about every 50 ms. pause
 * calls each item's pause() and moves it to suspended; resume calls resume() and moves it back.
 * Nothing is updated until start2 or resume sets running.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class FrameUpdater implements Runnable
{
   private static final FrameUpdater instance = new FrameUpdater();
   private Vector queued = new Vector();
   private Vector suspended = new Vector();
   private int intervalMillis = 50;
   private boolean running = false;
   private long lastTime;
   
   public static FrameUpdater getInstance()
   {
      return instance;
   }
   
   private FrameUpdater()
   {
      Thread t = new Thread(this);
      t.start();
   }
   
   public final void start2(boolean start)
   {
      running = true;
   }
   
   public final void register(Updatable updatable)
   {
      queued.addElement(updatable);
   }
   
   public final void pause()
   {
      running = false;
      Enumeration movables = queued.elements();
      while (movables.hasMoreElements())
      {
         Updatable current = (Updatable) movables.nextElement();
         Updatable paused;
         (paused = current).pause();
         suspended.addElement(paused);
      }
      queued.removeAllElements();
   }
   
   public final void resume()
   {
      Enumeration movables = suspended.elements();
      while (movables.hasMoreElements())
      {
         Updatable current = (Updatable) movables.nextElement();
         Updatable resumed;
         (resumed = current).resume();
         queued.addElement(resumed);
      }
      suspended.removeAllElements();
      running = true;
   }
   
   public final void clear()
   {
      // Only queued items are dropped; suspended items come back on resume.
      queued.removeAllElements();
   }
   
   public final void run()
   {
      while (true)
      {
         lastTime = System.currentTimeMillis();
         if (running)
         {
            // The size is checked again under the Vector's lock because another thread may clear
            // the list partway through a pass. update() itself runs outside the lock.
            for (int i = 0; i < queued.size(); i++)
            {
               Updatable updatable;
               synchronized (queued)
               {
                  if (i >= queued.size())
                  {
                     break;
                  }
                  updatable = (Updatable) queued.elementAt(i);
               }
               updatable.update();
            }
         }
         try
         {
            // Sleeps for whatever remains of the interval; for example, 20 ms of work leaves a 30
            // ms sleep, and a pass longer than 50 ms sleeps 0.
            Thread.sleep(Math.max(0L, intervalMillis - System.currentTimeMillis() + lastTime));
         }
         catch (InterruptedException e)
         {
            e.printStackTrace();
         }
      }
   }
}
