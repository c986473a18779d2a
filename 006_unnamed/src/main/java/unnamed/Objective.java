package unnamed;

/**
 * Represents a single objective in a level.
 * Holds a title, hint text, level, cost and count.
 */
public final class Objective {
   /**
    * The owner is not stored. Fields stay null and 0 until package code assigns them.
    */
   String title;
   String hint;
   int level;
   int cost;
   int count;

   public Objective(final Level owner) {}

   public int getLevel() {
      return this.level;
   }

   public int getCost() {
      return this.cost;
   }

   public String getTitle() {
      return this.title;
   }

   public String getHint() {
      return this.hint;
   }

   public int getCount() {
      return this.count;
   }
}
