/*
 * Contract for a positioned image that can be shown or hidden, split into frames, with a frame
 * order that can be replaced and a frame sheet that can be reloaded.
 */
package unnamed;

public interface Animatable {
   void setOffset(int x, int y);

   int getOffsetX();

   int getOffsetY();

   void setVisible(boolean visible);

   String getName();

   void setFrame(int sequenceIndex);

   int getFrameCount();

   void setSequence(int[] sequence);

   void load(String imageRes, int frameW, int frameH);
}
