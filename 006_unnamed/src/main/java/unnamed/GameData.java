/*
 * Keeps global lists of levels and items in static vectors; the add methods append to them and the
 * getters read them by index.
 */
package unnamed;

import java.util.Vector;

public final class GameData {
   private static Vector levels;
   private static Vector items;
   public static void addLevel(final Level level) {
      levels.addElement(level);
   }

   public static Level getLevel(final int index) {
      return (Level)levels.elementAt(index);
   }

   public static int getLevelCount() {
      return levels.size();
   }

   public static void addItem(final Item item) {
      items.addElement(item);
   }

   public static Item getItem(final int index) {
      return (Item)items.elementAt(index);
   }

   public static int getItemCount() {
      return items.size();
   }

   static {
      new GameData();
   }

   /**
    * Each construction replaces both vectors with empty ones, dropping everything registered
    * before.
    */
   public GameData() {
      levels = new Vector();
      items = new Vector();
   }
}
