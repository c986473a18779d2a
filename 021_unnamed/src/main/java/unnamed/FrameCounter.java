/*
 * Counts frames in a cycle from 1 to 15; advancing past 15 wraps to 1, so 15 becomes 1.
 */
package unnamed;

public final class FrameCounter
{
   private int frame = 1;

   public final void setFrame(int newFrame)
   {
      frame = newFrame;
   }

   public final int getFrame()
   {
      return frame;
   }

   public final void advance()
   {
      frame++;
      if (frame == 16)
      {
         frame = 1;
      }
   }

   public final void reset()
   {
      frame = 1;
   }
}
