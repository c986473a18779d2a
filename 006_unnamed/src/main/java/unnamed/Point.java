/*
 * Integer 2D coordinate with shared direction constants. copy and add return new points, while
 * normalize and the setters change this point in place.
 */
package unnamed;

/**
 * a point class keeps the XY integer valued coordinates.
 */
public final class Point {
   /**
    * These constants can be changed through the setters, so changing one changes it for every
    * user.
    */
   public final static Point ZERO = new Point(0, 0);
   public final static Point RIGHT = new Point(1, 0);
   public final static Point DOWN = new Point(0, 1);
   public final static Point LEFT;
   public final static Point UP;
   private int x;
   private int y;

   static {
      new Point(1, 1);
      LEFT = new Point(-1, 0);
      UP = new Point(0, -1);
   }

   public Point(final int x, final int y) {
      this.x = 0;
      this.y = 0;
      this.x = x;
      this.y = y;
   }

   public final Point copy() {
      return new Point(this.x, this.y);
   }

   public final Point add(final Point point) {
      return new Point(this.x + point.x, this.y + point.y);
   }

   /**
    * Uses an integer square root and integer division: (5, 0) becomes (1, 0), but (3, 4) has
    * length 5 and becomes (0, 0), as does (3, 3) with length 4.
    */
   public final void normalize() {
      if (0 == this.x * this.x + this.y * this.y) {
         this.x = 0;
         this.y = 0;
      } else {
         final int length = (int)Math.sqrt(this.x * this.x + this.y * this.y);
         this.x /= length;
         this.y /= length;
      }
   }

   public final int getX() {
      return this.x;
   }

   public final void setX(final int x) {
      this.x = x;
   }

   public final int getY() {
      return this.y;
   }

   public final void setY(final int y) {
      this.y = y;
   }

   public final String toString() {
      return new StringBuffer().append("{").append(this.x).append(", ").append(this.y).append('}').toString();
   }

   /**
    * True only when other has exactly this runtime class and the same x and y.
    */
   public final boolean equals(final Object other) {
      if (other.getClass() == this.getClass()) {
         final Point point = (Point)other;

         return this.x == point.x && this.y == point.y;
      }

      return false;
   }
}
