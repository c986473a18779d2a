/*
 * Cuts a cached image into equal frames in row-major order and draws one frame at a time. The
 * frame is chosen through a sequence that is either the identity order or a custom list. Position,
 * size and visibility come from Sprite2. This class tracks an orientation code from 0 to 7, which
 * is passed to drawRegion as the transform and sets the collision rectangle's offset and size.
 * setImage swaps the sheet while keeping the sprite anchored, and collidesWith compares these
 * rectangles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sprite extends Sprite2 implements AnimatedSprite
{
   private String imageName;
   private int frameCount;
   /**
    * frameX and frameY hold each frame's top-left corner in the sheet, indexed by raw frame
    * number.
    */
   private int[] frameX;
   private int[] frameY;
   private int frameWidth;
   private int frameHeight;
   /**
    * frameOrder maps sequence positions to raw frame numbers, and frameIndex is the current
    * position in it. customOrder marks a caller-supplied list, which loadImage must keep.
    */
   private int[] frameOrder;
   private int frameIndex;
   private boolean customOrder;
   /**
    * scrollX, scrollY, cellWidth and cellHeight place the collision cell inside the frame.
    * offsetX, offsetY, boundsWidth and boundsHeight are that cell after the orientation is
    * applied.
    */
   private int scrollX;
   private int scrollY;
   private int cellWidth;
   private int cellHeight;
   private int orientation;
   private int offsetX;
   private int offsetY;
   private int boundsWidth;
   private int boundsHeight;

   public Sprite(String image)
   {
      // The whole image is one frame, so the sequence has a single entry.
      super(ImageCache.getInstance().get(image).getWidth(), ImageCache.getInstance().get(image).getHeight());
      loadImage(image, ImageCache.getInstance().get(image).getWidth(), ImageCache.getInstance().get(image).getHeight(), false);
      resetAnimation();
      resetTransform(0);
   }

   public Sprite(String image, int frameWidth, int frameHeight)
   {
      super(frameWidth, frameHeight);

      // The sheet must divide evenly into frames; for example, a 96×48 image with 24×24 frames
      // gives 4 columns and 2 rows, while 25-pixel-wide frames throw.
      if ((frameWidth <= 0) || (frameHeight <= 0) || ((ImageCache.getInstance().get(image).getWidth() % frameWidth) != 0) || ((ImageCache.getInstance().get(image).getHeight() % frameHeight) != 0))
      {
         throw new IllegalArgumentException();
      }

      loadImage(image, frameWidth, frameHeight, false);
      resetAnimation();
      resetTransform(0);
   }

   public final String getImageName()
   {
      return imageName;
   }

   public final void setFrame(int sequenceIndex)
   {
      // The index is a position in frameOrder, not a raw frame number.
      if ((sequenceIndex < 0) || (sequenceIndex >= frameOrder.length))
      {
         throw new IndexOutOfBoundsException();
      }

      frameIndex = sequenceIndex;
   }

   public final int getFrameCount()
   {
      return frameOrder.length;
   }

   public final void nextFrame()
   {
      // Wraps back to the start; for example, with a 3-entry sequence, position 2 goes to 0.
      frameIndex = (frameIndex + 1) % frameOrder.length;
   }

   public final void paint(Graphics g)
   {
      if (g == null)
      {
         throw new NullPointerException();
      }

      if (this.visible)
      {
         g.drawRegion(ImageCache.getInstance().get(imageName), frameX[frameOrder[frameIndex]], frameY[frameOrder[frameIndex]], frameWidth, frameHeight, orientation, posX, posY, Graphics.TOP | Graphics.LEFT);
      }
   }

   public final void setFrameOrder(int[] sequence)
   {
      if (sequence == null)
      {
         // Null restores the identity sequence 0 to frameCount-1 and clears the custom flag.
         frameIndex = 0;
         customOrder = false;
         frameOrder = new int[frameCount];
         for (int i = 0; i < frameCount; i++)
         {
            frameOrder[i] = i;
         }
         return;
      }

      if (sequence.length <= 0)
      {
         throw new IllegalArgumentException();
      }

      // Every entry must name an existing frame. The array is copied, so later changes made by the
      // caller do not alter the sequence.
      for (int i = 0; i < sequence.length; i++)
      {
         if ((sequence[i] < 0) || (sequence[i] >= frameCount))
         {
            throw new ArrayIndexOutOfBoundsException();
         }
      }

      customOrder = true;
      frameOrder = new int[sequence.length];
      System.arraycopy(sequence, 0, frameOrder, 0, sequence.length);
      frameIndex = 0;
   }

   public final void setImage(String image, int frameWidth, int frameHeight)
   {
      if ((frameWidth <= 0) || (frameHeight <= 0) || ((ImageCache.getInstance().get(image).getWidth() % frameWidth) != 0) || ((ImageCache.getInstance().get(image).getHeight() % frameHeight) != 0))
      {
         throw new IllegalArgumentException();
      }

      int nextCount = (ImageCache.getInstance().get(image).getWidth() / frameWidth) * (ImageCache.getInstance().get(image).getHeight() / frameHeight);
      boolean retainAnimation = true;
      // A sheet with fewer frames could leave sequence entries or the position out of range, so
      // both restart from the identity order. With at least as many frames, the old sequence stays
      // valid.
      if (nextCount < frameCount)
      {
         retainAnimation = false;
         customOrder = false;
      }

      // When the frame size is unchanged, only the frame table is rebuilt; position and collision
      // data stay as they are.
      if ((this.frameWidth == frameWidth) && (this.frameHeight == frameHeight))
      {
         loadImage(image, frameWidth, frameHeight, retainAnimation);
         return;
      }

      // The screen point of local pixel (0,0) under the current orientation stays fixed. For
      // example, with orientation 2 and a frame width changing from 24 to 32, oldCenterX is posX +
      // 23 and the new posX is oldCenterX - 31, a move of 8 to the left.
      int oldCenterX = (posX + mapX(0, 0, orientation));
      int oldCenterY = (posY + mapY(0, 0, orientation));
      this.setWidth(frameWidth);
      this.setHeight(frameHeight);
      loadImage(image, frameWidth, frameHeight, retainAnimation);
      // resetAnimation makes the collision cell the full new frame before applyOrientation
      // recomputes the bounds.
      resetAnimation();
      posX = (oldCenterX - mapX(0, 0, orientation));
      posY = (oldCenterY - mapY(0, 0, orientation));
      applyOrientation(orientation);
   }

   public final boolean collidesWith(Sprite sprite, boolean accurate)
   {
      if ((!sprite.visible) || (!this.visible))
      {
         return false;
      }

      int otherLeft = (sprite.posX + sprite.offsetX);
      int otherTop = (sprite.posY + sprite.offsetY);
      int otherRight = otherLeft + sprite.boundsWidth;
      int otherBottom = otherTop + sprite.boundsHeight;
      int leftX = posX + offsetX;
      int topY = posY + offsetY;
      int rightX = leftX + boundsWidth;
      int bottomY = topY + boundsHeight;
      // Edges are half-open, so rectangles that only touch do not collide; for example, a sprite
      // ending at x 24 does not collide with one starting at 24.
      boolean intersects = leftX < otherRight && topY < otherBottom && rightX > otherLeft && bottomY > otherTop;
      if (intersects)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   private void loadImage(String image, int frameWidth, int frameHeight, boolean retainAnimation)
   {
      int imageWidth = ImageCache.getInstance().get(image).getWidth();
      int imageHeight = ImageCache.getInstance().get(image).getHeight();
      int cols = imageWidth / frameWidth;
      int rows = imageHeight / frameHeight;
      imageName = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      frameCount = cols * rows;
      frameX = new int[frameCount];
      frameY = new int[frameCount];
      if (!retainAnimation)
      {
         frameIndex = 0;
      }
      // Unless a custom sequence is in use, frameOrder is rebuilt at the new size and filled with
      // the identity order below.
      if (!customOrder)
      {
         frameOrder = new int[frameCount];
      }
      int index = 0;
      // Frames are numbered row by row; for example, in a 4×2 sheet of 24×24 frames, frame 5 sits
      // at (24, 24).
      for (int y = 0; y < imageHeight; y += frameHeight)
      {
         for (int x = 0; x < imageWidth; x += frameWidth)
         {
            frameX[index] = x;
            frameY[index] = y;
            if (!customOrder)
            {
               frameOrder[index] = index;
            }
            index++;
         }
      }
   }

   private void resetAnimation()
   {
      scrollX = 0;
      scrollY = 0;
      // width and height hold the frame size at this point, so the collision cell covers the whole
      // frame with no scroll.
      cellWidth = width;
      cellHeight = height;
   }

   private void resetTransform(int dirty)
   {
      // Shifts the position by how far the current orientation moves local pixel (0,0) compared
      // with orientation 0, then sets orientation 0.
      posX += mapX(0, 0, orientation) - mapX(0, 0, 0);
      posY += mapY(0, 0, orientation) - mapY(0, 0, 0);
      applyOrientation(0);
      orientation = 0;
   }

   // Orientation codes 0-3 keep the frame axes, codes 4-7 swap width and height.
   private void applyOrientation(int newDir)
   {
      // The offsets place the collision cell inside the transformed frame. With the default
      // full-frame cell and no scroll, every offset is 0. For example, case 2 with frameWidth 24
      // and a 16-wide cell at scrollX 0 gives offsetX 8.
      switch (newDir)
      {
         case 0:
            offsetX = 0;
            offsetY = 0;
            boundsWidth = cellWidth;
            boundsHeight = cellHeight;
            this.width = frameWidth;
            this.height = frameHeight;
            return;

         case 1:
            offsetY = (frameHeight - (scrollY + cellHeight));
            offsetX = (0);
            boundsWidth = cellWidth;
            boundsHeight = cellHeight;
            this.width = frameWidth;
            this.height = frameHeight;
            return;
            
         case 2:
            offsetX = (frameWidth - (scrollX + cellWidth));
            offsetY = (0);
            boundsWidth = cellWidth;
            boundsHeight = cellHeight;
            this.width = frameWidth;
            this.height = frameHeight;
            return;
            
         case 3:
            offsetX = frameWidth - cellWidth;
            offsetY = frameHeight - cellHeight;
            boundsWidth = cellWidth;
            boundsHeight = cellHeight;
            this.width = frameWidth;
            this.height = frameHeight;
            return;
            
         case 4:
            offsetY = (0);
            offsetX = (0);
            boundsHeight = cellWidth;
            boundsWidth = cellHeight;
            this.width = frameHeight;
            this.height = frameWidth;
            return;
            
         case 5:
            offsetX = (frameHeight - (scrollY + cellHeight));
            offsetY = (0);
            boundsHeight = cellWidth;
            boundsWidth = cellHeight;
            this.width = frameHeight;
            this.height = frameWidth;
            return;
            
         case 6:
            offsetX = (0);
            offsetY = (frameWidth - (scrollX + cellWidth));
            boundsHeight = cellWidth;
            boundsWidth = cellHeight;
            this.width = frameHeight;
            this.height = frameWidth;
            return;
            
         case 7:
            offsetX = (frameHeight - (scrollY + cellHeight));
            offsetY = (frameWidth - (scrollX + cellWidth));
            boundsHeight = cellWidth;
            boundsWidth = cellHeight;
            this.width = frameHeight;
            this.height = frameWidth;
            return;
            
         // Codes outside 0 to 7 throw IllegalArgumentException here, and also in mapX and mapY.
         default:
            throw new IllegalArgumentException();
      }
   }

   /**
    * Maps a local frame pixel to its x position after the transform; for example, code 2 sends
    * localX 0 to 23 for a 24-pixel-wide frame, and codes 4 to 7 take x from localY.
    */
   private int mapX(int localX, int localY, int dir)
   {
      int mappedX = localX;
      switch (dir)
      {
         case 0:
         case 1:
            break;
            
         case 2:
            mappedX = frameWidth - localX - 1;
            break;
            
         case 3:
            mappedX = frameWidth - localX - 1;
            break;
            
         case 4:
            mappedX = localY;
            break;

         case 5:
            mappedX = frameHeight - localY - 1;
            break;

         case 6:
            mappedX = localY;
            break;

         case 7:
            mappedX = frameHeight - localY - 1;
            break;

         default:
            throw new IllegalArgumentException();
      }

      return mappedX;
   }

   private int mapY(int localX, int localY, int dir)
   {
      // The value starts as localX, which codes 4 and 5 keep because those transforms swap the
      // axes.
      int mappedY = localX;
      switch (dir)
      {
         case 0:
            mappedY = localY;
            break;

         case 1:
            mappedY = frameHeight - localY - 1;
            break;

         case 2:
            mappedY = localY;
            break;

         case 3:
            mappedY = frameHeight - localY - 1;
            break;

         case 4:
            break;

         case 5:
            break;

         case 6:
            mappedY = frameWidth - localX - 1;
            break;

         case 7:
            mappedY = frameWidth - localX - 1;
            break;

         default:
            throw new IllegalArgumentException();
      }

      return mappedY;
   }
}
