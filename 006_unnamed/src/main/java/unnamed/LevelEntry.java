package unnamed;

/**
 * One entry placed in a level.
 */
public final class LevelEntry {
   /**
    * Fields are filled directly by Level.addEntry. Until then they hold null and 0.
    */
   String label;
   int speed;
   int value;
   int width;
   int height;
   int tamedWidth;
   int tamedHeight;

   /**
    * Creates an empty level entry placeholder.
    *
    * @param level owner level
    */
   public LevelEntry(Level level) {}

   /**
    * @return the height
    */
   public int getHeight() {
      return this.height;
   }

   /**
    * @return the width
    */
   public int getWidth() {
      return this.width;
   }

   /**
    * @return the value
    */
   public int getValue() {
      return this.value;
   }

   /**
    * @return the tamedHeight
    */
   public int getTamedHeight() {
      return this.tamedHeight;
   }

   /**
    * @return the tamedWidth
    */
   public int getTamedWidth() {
      return this.tamedWidth;
   }

   /**
    * @return the label
    */
   public String getLabel() {
      return this.label;
   }

   /**
    * @return the speed
    */
   public int getSpeed() {
      return this.speed;
   }
}
