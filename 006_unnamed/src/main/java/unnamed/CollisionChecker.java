package unnamed;

/**
 * Simple collision detection helper based on entity bounding boxes.
 */
public final class CollisionChecker {
   static {
      // The copies are discarded; the only lasting effect is that Point gets loaded.
      Point.ZERO.copy();
      Point.ZERO.copy();
      Point.ZERO.copy();
   }

   /**
    * Checks whether two entities intersect using their behavior bounds.
    *
    * @param entity1 first entity
    * @param entity2 second entity
    *
    * @return {@code true} if both boxes exist and overlap
    */
   public static boolean collides(final Entity entity1,
                                  final Entity entity2) {
      final CollisionBox boundingBox1 = entity1.getBehavior();
      final CollisionBox boundingBox2 = entity2.getBehavior();

      // An entity with no behavior box never collides.
      if ((boundingBox1 == null) || (boundingBox2 == null)) {
         return false;
      }

      final int minx1 = boundingBox1.getBoxX();
      final int minx2 = boundingBox2.getBoxX();
      final int maxx1 = boundingBox1.getBoxX() + boundingBox1.getBoxWidth();
      final int maxx2 = boundingBox2.getBoxX() + boundingBox2.getBoxWidth();
      final int miny1 = boundingBox1.getBoxY();
      final int miny2 = boundingBox2.getBoxY();
      final int maxy1 = boundingBox1.getBoxY() + boundingBox1.getBoxHeight();
      final int maxy2 = boundingBox2.getBoxY() + boundingBox2.getBoxHeight();
      // The comparisons are strict, so boxes that only touch count as colliding. For example, y
      // 0..10 and y 10..20 collide.
      if (maxy1 < miny2) {
         return false;
      }

      if (miny1 > maxy2) {
         return false;
      }

      if (maxx1 < minx2) {
         return false;
      }

      if (minx1 > maxx2) {
         return false;
      }

      return true;
   }
}
