package unnamed;

/**
 * Represents a reward with a name, value and count.
 */
public final class Reward {
   /**
    * The owner is not stored. name stays null and the numbers stay 0 until package code assigns
    * them.
    */
   String name;
   int value;
   int count;

   /**
    * Creates a reward definition.
    *
    * @param owner owner level
    */
   public Reward(Level owner) {}

   /**
    * @return the count
    */
   public int getCount() {
      return this.count;
   }

   /**
    * @return the value
    */
   public int getValue() {
      return this.value;
   }

   /**
    * @return the name
    */
   public String getName() {
      return this.name;
   }
}
