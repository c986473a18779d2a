/*
 * Keeps an ordered, growable list of Layer children and paints them inside a clip rectangle. add
 * and insert remove the layer first, so each layer appears at most once. paint walks from the last
 * index down to 0, so index 0 is drawn last and ends up on top. The clip starts as an unbounded
 * area at (0,0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Container
{
   private int childCount;
   private Layer[] children;
   private int clipX;
   private int clipY;
   private int clipWidth;
   private int clipHeight;

   public Container()
   {
      children = new Layer[4];
      setClip(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   public final void add(Layer layer)
   {
      removeChild(layer);
      insertChild(layer, childCount);
   }

   public final void insert(Layer layer, int index)
   {
      // The index may equal childCount, which appends. A layer that is already present cannot go
      // at childCount, because removing it first shrinks the count by one; for example, with 3
      // children that include the layer, index 3 would be past the end.
      if ((index < 0) || (index > childCount) || (contains(layer) && (index >= childCount)))
      {
         throw new IndexOutOfBoundsException();
      }

      removeChild(layer);
      insertChild(layer, index);
   }

   public final Layer getChild(int index)
   {
      if ((index < 0) || (index >= childCount))
      {
         throw new IndexOutOfBoundsException();
      }
      return children[index];
   }

   public final int getChildCount()
   {
      return childCount;
   }

   public final void remove(Layer layer)
   {
      removeChild(layer);
   }

   public final void paint(Graphics g, int x, int y)
   {
      int cx = g.getClipX();
      int cy = g.getClipY();
      int cw = g.getClipWidth();
      int ch = g.getClipHeight();
      // The clip's origin is moved onto (x, y), so content at clipX lands at screen x. The saved
      // clip and the reverse translate then restore the caller's Graphics.
      g.translate(x - clipX, y - clipY);
      g.clipRect(clipX, clipY, clipWidth, clipHeight);
      int i = childCount;
      while (--i >= 0)
      {
         Layer layer;
         if ((layer = children[i]).visible)
         {
            layer.paint(g);
         }
      }

      g.translate(clipX - x, clipY - y);
      g.setClip(cx, cy, cw, ch);
   }

   public final void setClip(int x, int y, int width, int height)
   {
      if ((width < 0) || (height < 0))
      {
         throw new IllegalArgumentException();
      }
      clipX = x;
      clipY = y;
      clipWidth = width;
      clipHeight = height;
   }

   private boolean contains(Layer layer)
   {
      if (layer != null)
      {
         int i = childCount;
         while (--i >= 0)
         {
            if (children[i] == layer)
            {
               return true;
            }
         }
      }
      return false;
   }

   private void insertChild(Layer layer, int index)
   {
      // When full, the array grows by 4 slots, copying the head and shifting the tail one place
      // right in a single pass; for example, 4 children with an insert at index 1 give an 8-slot
      // array.
      if (childCount == children.length)
      {
         Layer[] newChildren = new Layer[childCount + 4];
         System.arraycopy(children, 0, newChildren, 0, childCount);
         System.arraycopy(children, index, newChildren, index + 1, childCount - index);
         children = newChildren;
      }
      else
      {
         System.arraycopy(children, index, children, index + 1, childCount - index);
      }

      children[index] = layer;
      childCount++;
   }

   private void removeChild(Layer layer)
   {
      if (layer == null)
      {
         throw new NullPointerException();
      }

      int i = childCount;
      while (--i >= 0)
      {
         if (children[i] == layer)
         {
            System.arraycopy(children, i + 1, children, i, childCount - i - 1);
            children[--childCount] = null;
         }
      }
   }
}
