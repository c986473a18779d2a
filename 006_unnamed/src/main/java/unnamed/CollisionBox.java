/*
 * Keeps a rectangle around one wrapped entity and recomputes it from that entity's position and
 * size when constructed, on each update and on each moveTo. The inset depends on the wrapped
 * object's exact runtime class. An Agent gets a narrowed box from its top-left corner, a Fire a
 * full-size box centred on its position, a Wanderer a two-thirds box centred on its position, and
 * any other class a three-fifths box inset from its position. The getters expose the last computed
 * rectangle, and render outlines it in red.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CollisionBox extends Entity {
   /**
    * Source of all box geometry; it must be non-null, since the constructor already reads it.
    */
   private Entity innerObject;
   private int boxX;
   private int boxY;
   private int boxW;
   private int boxH;
   /**
    * Filled lazily on first use in updateBox and shared by all instances.
    */
   private static Class biClass;
   private static Class boClass;
   private static Class bqClass;
   private static Class blClass;

   public CollisionBox(final Entity innerObject) {
      this.boxX = 0;
      this.boxY = 0;
      this.boxW = 0;
      this.boxH = 0;
      this.innerObject = innerObject;
      this.updateBox();
   }

   public final void render(final Graphics graphics) {
      graphics.setColor(255, 0, 0);
      // Under the MIDP drawRect contract, the outline covers boxW + 1 by boxH + 1 pixels.
      graphics.drawRect(this.boxX, this.boxY, this.boxW, this.boxH);
   }

   public final void update(final int delta) {
      this.updateBox();
   }

   /**
    * The argument is not read; the box is rebuilt from the wrapped entity's current position.
    */
   public final void moveTo(final Point position) {
      this.updateBox();
   }

   public final void onCollide(final Entity other) {}

   // Box size depends on the concrete class of the wrapped entity; classes
   // without a special case use the default box.
   private void updateBox() {
      // The classes are cached in static fields. The match is exact, so subclasses fall through to
      // the default box.
      if (this.innerObject.getClass().equals((biClass == null) ? (biClass = Agent.class) : biClass)) {
         // Example: width 50 at x 100 gives boxX 110 and boxW 30, the middle three fifths
         // horizontally, with full height from the top.
         this.boxX = ((Agent)this.innerObject).getPosition2().getX() + this.innerObject.getWidth2() / 5;
         this.boxY = ((Agent)this.innerObject).getPosition2().getY();
         this.boxW = (3 * ((Agent)this.innerObject).getWidth2()) / 5;
         this.boxH = ((Agent)this.innerObject).getHeight2();
         return;
      }

      // A Hazard skips the Fire and Wanderer cases and gets the default box.
      if (!this.innerObject.getClass().equals((boClass == null) ? (boClass = Hazard.class) : boClass)) {
         if (this.innerObject.getClass().equals((bqClass == null) ? (bqClass = Fire.class) : bqClass)) {
            // Example: position (100, 80) and size 40 by 20 give the box (80, 70, 40, 20).
            this.boxX = this.innerObject.getPosition().getX() - this.innerObject.getWidth2() / 2;
            this.boxY = this.innerObject.getPosition().getY() - this.innerObject.getHeight2() / 2;
            this.boxW = this.innerObject.getWidth2();
            this.boxH = this.innerObject.getHeight2();
            return;
         }

         if (this.innerObject.getClass().equals((blClass == null) ? (blClass = Wanderer.class) : blClass)) {
            this.boxX = this.innerObject.getPosition().getX() - this.innerObject.getWidth2() / 3;
            this.boxY = this.innerObject.getPosition().getY() - this.innerObject.getHeight2() / 3;
            this.boxW = (2 * this.innerObject.getWidth2()) / 3;
            this.boxH = (2 * this.innerObject.getHeight2()) / 3;
            return;
         }
      }

      // Example: position (0, 0) and size 50 by 25 give (10, 5, 30, 15) after integer division.
      this.boxX = this.innerObject.getPosition().getX() + this.innerObject.getWidth2() / 5;
      this.boxY = this.innerObject.getPosition().getY() + this.innerObject.getHeight2() / 5;
      this.boxW = (3 * this.innerObject.getWidth2()) / 5;
      this.boxH = (3 * this.innerObject.getHeight2()) / 5;
   }

   /**
    * Values stay as of the last updateBox call until the next update or moveTo.
    */
   public final int getBoxHeight() {
      return this.boxH;
   }

   public final int getBoxWidth() {
      return this.boxW;
   }

   public final int getBoxX() {
      return this.boxX;
   }

   public final int getBoxY() {
      return this.boxY;
   }

   public final String toString() {
      return "CollisionBox{" + "innerObj=" + this.innerObject + "x=" + this.boxX + "y=" + this.boxY + "w=" + this.boxW + "h=" + this.boxH + '}';
   }

   private static Class loadClass(final String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage());
      }
   }
}
