/*
 * Animated sprite cut from one sheet image that ResourceManager holds by name. setup splits the
 * sheet into equal frames numbered row by row and records each frame's corner. sequence maps play
 * positions to frame numbers, and sequenceIndex is the position shown. paint draws that frame's
 * region with the current MIDP transform, while mapX, mapY and applyOrientation keep the position
 * and View size consistent when the frame size changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation extends View implements Animatable {
   private String fileName;
   private int frameCount;
   private int[] frameX;
   private int[] frameY;
   private int sequenceIndex;
   private boolean hasSequence;
   private int frameWidth;
   private int frameHeight;
   private int[] sequence;
   private int tickX;
   private int tickY;
   private int originalWidth;
   private int originalHeight;
   private int orientation;

   public SpriteAnimation(String imageRes, int frameW, int frameH) {
      super(frameW, frameH);
      // The sheet's width and height must be exact multiples of the frame size: a 96x32 sheet with
      // 32x32 frames gives three frames, while a 100-pixel width leaves 4 over and throws.
      if (frameW > 0 && frameH > 0 && ResourceManager.getInstance().getImage(imageRes).getWidth() % frameW == 0 && ResourceManager.getInstance().getImage(imageRes).getHeight() % frameH == 0) {
         this.setup(imageRes, frameW, frameH, false);
         this.resetCursor();
         // reset the transform to none while keeping the reference point in place
         super.x = super.x + this.mapX(0, 0, this.orientation) - this.mapX(0, 0, 0);
         super.y = super.y + this.mapY(0, 0, this.orientation) - this.mapY(0, 0, 0);
         this.applyOrientation(0);
         this.orientation = 0;
      } else {
         throw new IllegalArgumentException();
      }
   }

   public final String getName() {
      return this.fileName;
   }

   /**
    * Takes a position in the sequence, not a frame number.
    */
   public final void setFrame(int sequenceIndex) {
      if (sequenceIndex >= 0 && sequenceIndex < this.sequence.length) {
         this.sequenceIndex = sequenceIndex;
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public final int getFrame() {
      return this.sequenceIndex;
   }

   public final int getFrameCount() {
      return this.sequence.length;
   }

   /**
    * Wraps to the start: with three entries, position 2 goes to 0.
    */
   public final void nextFrame() {
      this.sequenceIndex = (this.sequenceIndex + 1) % this.sequence.length;
   }

   public final void paint(Graphics g) {
      if (g == null) {
         throw new NullPointerException();
      } else {
         if (this.visible) {
            Image image = ResourceManager.getInstance().getImage(this.fileName);
            int regionX = this.frameX[this.sequence[this.sequenceIndex]];
            int regionY = this.frameY[this.sequence[this.sequenceIndex]];
            int regionW = this.frameWidth;
            int regionH = this.frameHeight;
            // Anchor 20 is TOP | LEFT, and orientation is passed as the drawRegion transform.
            g.drawRegion(image, regionX, regionY, regionW, regionH, this.orientation, super.x, super.y, 20);
         }
      }
   }

   /**
    * null restores the identity order 0..frameCount-1. A non-null array must be non-empty with
    * every entry a valid frame number, and it is copied so that later changes by the caller have
    * no effect. Either way, play restarts at position 0.
    */
   public final void setSequence(int[] sequence) {
      if (sequence == null) {
         this.sequenceIndex = 0;
         this.hasSequence = false;
         this.sequence = new int[this.frameCount];

         for(int i = 0; i < this.frameCount; ++i) {
            this.sequence[i] = i;
         }

      } else if (sequence.length <= 0) {
         throw new IllegalArgumentException();
      } else {
         for(int i = 0; i < sequence.length; ++i) {
            if (sequence[i] < 0 || sequence[i] >= this.frameCount) {
               throw new ArrayIndexOutOfBoundsException();
            }
         }

         this.hasSequence = true;
         this.sequence = new int[sequence.length];
         System.arraycopy(sequence, 0, this.sequence, 0, sequence.length);
         this.sequenceIndex = 0;
      }
   }

   public final void load(String imageRes, int frameW, int frameH) {
      if (frameW > 0 && frameH > 0 && ResourceManager.getInstance().getImage(imageRes).getWidth() % frameW == 0 && ResourceManager.getInstance().getImage(imageRes).getHeight() % frameH == 0) {
         int frameCount;
         // fewer frames than before: the current frame and custom sequence are dropped
         boolean preserve = (frameCount = ResourceManager.getInstance().getImage(imageRes).getWidth() / frameW * (ResourceManager.getInstance().getImage(imageRes).getHeight() / frameH)) < this.frameCount ? (this.hasSequence = false) : true;
         int nx;
         int ny;
         // With the same frame size, only the sheet and the frame table change; the position and
         // View size stay as they are.
         if (this.frameWidth == frameW && this.frameHeight == frameH) {
            this.setup(imageRes, frameW, frameH, preserve);
         } else {
            // With a new frame size, the screen point where the transformed frame's top-left pixel
            // lands is saved and the View is resized. x and y are then moved so that point stays
            // put, and the width and height swap is reapplied.
            nx = super.x + this.mapX(0, 0, this.orientation);
            ny = super.y + this.mapY(0, 0, this.orientation);
            this.setWidth(frameW);
            this.setHeight(frameH);
            this.setup(imageRes, frameW, frameH, preserve);
            this.resetCursor();
            super.x = nx - this.mapX(0, 0, this.orientation);
            super.y = ny - this.mapY(0, 0, this.orientation);
            this.applyOrientation(this.orientation);
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Frames are numbered left to right, then top to bottom: a 96x64 sheet with 32x32 frames puts
    * frame 3 at (0, 32).
    */
   private void setup(String imageRes, int frameW, int frameH, boolean preserve) {
      int width = ResourceManager.getInstance().getImage(imageRes).getWidth();
      int height = ResourceManager.getInstance().getImage(imageRes).getHeight();
      int col_count = width / frameW;
      int row_count = height / frameH;
      this.fileName = imageRes;
      this.frameWidth = frameW;
      this.frameHeight = frameH;
      this.frameCount = col_count * row_count;
      this.frameX = new int[this.frameCount];
      this.frameY = new int[this.frameCount];
      if (!preserve) {
         this.sequenceIndex = 0;
      }

      // A custom sequence survives setup; otherwise the loop below fills in a fresh identity
      // order.
      if (!this.hasSequence) {
         this.sequence = new int[this.frameCount];
      }

      int frame = 0;

      for(int j = 0; j < height; j += frameH) {
         for(int i = 0; i < width; i += frameW) {
            this.frameX[frame] = i;
            this.frameY[frame] = j;
            if (!this.hasSequence) {
               this.sequence[frame] = frame;
            }

            ++frame;
         }
      }

   }

   /**
    * Zeros the tick counters and records the View's current size as the original size.
    */
   private void resetCursor() {
      this.tickX = 0;
      this.tickY = 0;
      this.originalWidth = super.width;
      this.originalHeight = super.height;
   }

   /**
    * Transforms 0 to 3 keep the frame's width and height, and 4 to 7 turn it a quarter turn and
    * swap them. Any other value throws.
    */
   private void applyOrientation(int orientation) {
      switch(orientation) {
      case 0:
         super.width = this.frameWidth;
         super.height = this.frameHeight;
         return;
      case 1:
         super.width = this.frameWidth;
         super.height = this.frameHeight;
         return;
      case 2:
         super.width = this.frameWidth;
         super.height = this.frameHeight;
         return;
      case 3:
         super.width = this.frameWidth;
         super.height = this.frameHeight;
         return;
      case 4:
         super.width = this.frameHeight;
         super.height = this.frameWidth;
         return;
      case 5:
         super.width = this.frameHeight;
         super.height = this.frameWidth;
         return;
      case 6:
         super.width = this.frameHeight;
         super.height = this.frameWidth;
         return;
      case 7:
         super.width = this.frameHeight;
         super.height = this.frameWidth;
         return;
      default:
         throw new IllegalArgumentException();
      }
   }

   /**
    * mapX and mapY give where pixel (x, y) of an untransformed frame ends up after the transform.
    * For transform 5, a quarter turn, pixel (0, 0) of a 16x8 frame maps to x = 7, y = 0.
    */
   private int mapX(int x, int y, int transform) {
      switch(transform) {
      case 0:
         return x;
      case 1:
         return x;
      case 2:
         return this.frameWidth - x - 1;
      case 3:
         return this.frameWidth - x - 1;
      case 4:
         return y;
      case 5:
         return this.frameHeight - y - 1;
      case 6:
         return y;
      case 7:
         return this.frameHeight - y - 1;
      default:
         throw new IllegalArgumentException();
      }
   }

   private int mapY(int x, int y, int transform) {
      switch(transform) {
      case 0:
         return y;
      case 1:
         return this.frameHeight - y - 1;
      case 2:
         return y;
      case 3:
         return this.frameHeight - y - 1;
      case 4:
         return x;
      case 5:
         return x;
      case 6:
         return this.frameWidth - x - 1;
      case 7:
         return this.frameWidth - x - 1;
      default:
         throw new IllegalArgumentException();
      }
   }
}
