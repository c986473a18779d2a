/*
 * Abstract fixed-size sprite whose subclasses supply setup, per-tick update, painting and
 * disposal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
   final int width;
   final int height;

   public Sprite(int sw, int sh) {
      this.width = sw;
      this.height = sh;
      // Runs while the subclass is still being constructed, before the subclass's field
      // initializers have run.
      this.initialize();
   }

   abstract void initialize();

   abstract void update();

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public abstract void paint(Graphics g, int x, int y, boolean active);

   public abstract void dispose();
}
