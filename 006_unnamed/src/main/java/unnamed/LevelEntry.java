package unnamed;

/**
 * One entry placed in a level.
 */
public final class LevelEntry {
   /**
    * Fields are filled directly by Level.addEntry. Until then they hold null and 0.
    */
   String label;
   int kind;
   int x;
   int y;
   int width;
   int height;
   int speed;

   /**
    * Creates an empty level entry placeholder.
    *
    * @param level owner level
    */
   public LevelEntry(Level level) {}

   /**
    * @return the width
    */
   public int getWidth() {
      return this.width;
   }

   /**
    * @return the y
    */
   public int getY() {
      return this.y;
   }

   /**
    * @return the x
    */
   public int getX() {
      return this.x;
   }

   /**
    * @return the speed
    */
   public int getSpeed() {
      return this.speed;
   }

   /**
    * @return the height
    */
   public int getHeight() {
      return this.height;
   }

   /**
    * @return the label
    */
   public String getLabel() {
      return this.label;
   }

   /**
    * @return the kind
    */
   public int getKind() {
      return this.kind;
   }
}
