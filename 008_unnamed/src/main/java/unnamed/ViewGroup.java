/*
 * Ordered list of Views painted through one viewport. Each child appears once, appended at the
 * end, and paint shifts the Graphics origin and clip for the pass, then restores both afterward.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ViewGroup {
   private int count;
   private View[] children;
   private int viewX;
   private int viewY;
   private int viewWidth;
   private int viewHeight;

   /**
    * The viewport starts at (0, 0) with Integer.MAX_VALUE size, so its clip adds no limit beyond
    * the caller's clip.
    */
   public ViewGroup() {
      int width = Integer.MAX_VALUE;
      int height = Integer.MAX_VALUE;
      int vx = 0;
      int vy = 0;
      this.children = new View[4];
      this.viewX = vx;
      this.viewY = vy;
      this.viewWidth = width;
      this.viewHeight = height;
   }

   /**
    * Removing the view first keeps it from appearing twice, so re-adding an existing child moves
    * it to the end. The storage grows by four slots when full.
    */
   public final void add(View view) {
      this.removeChild(view);
      int index = this.count;
      View child = view;
      ViewGroup local = this;
      if(this.count == this.children.length) {
         View[] newArray = new View[local.count + 4];
         System.arraycopy(local.children, 0, newArray, 0, local.count);
         System.arraycopy(local.children, index, newArray, index + 1, local.count - index);
         this.children = newArray;
      } else {
         System.arraycopy(this.children, index, this.children, index + 1, this.count - index);
      }

      this.children[index] = child;
      ++this.count;
   }

   public final void remove(View view) {
      this.removeChild(view);
   }

   public final void paint(Graphics g, int sx, int sy) {
      int clip_x = g.getClipX();
      int clip_y = g.getClipY();
      int clip_w = g.getClipWidth();
      int clip_h = g.getClipHeight();
      g.translate(sx - this.viewX, sy - this.viewY);
      g.clipRect(this.viewX, this.viewY, this.viewWidth, this.viewHeight);

      // the last added child is painted first
      int index = this.count;
      while(--index >= 0) {
         View child;
         if((child = this.children[index]).visible) {
            child.paint(g);
         }
      }

      // The translation is undone before setClip, because setClip works in the current translated
      // coordinates.
      g.translate(this.viewX - sx, this.viewY - sy);
      g.setClip(clip_x, clip_y, clip_w, clip_h);
   }

   /**
    * Scans from the end and closes the gap over each match, nulling the freed slot so the array
    * holds no stale reference. A null view throws NullPointerException.
    */
   private void removeChild(View view) {
      if(view == null) {
         throw new NullPointerException();
      } else {
         int index = this.count;

         while(true) {
            while(true) {
               do {
                  if(--index < 0) {
                     return;
                  }
               } while(this.children[index] != view);

               System.arraycopy(this.children, index + 1, this.children, index, this.count - index - 1);
               this.children[--this.count] = null;
            }
         }
      }
   }
}
