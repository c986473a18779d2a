/*
 * Holds a name, price and count fixed at construction, and counts created instances in a static
 * field.
 */
package unnamed;

public final class Item {
   private String name;
   private int price;
   private int count;
   private static int instanceCount;

   public Item(final String name, final int price, final int count) {
      this.name = name;
      this.price = price;
      this.count = count;
      ++Item.instanceCount;
   }

   public final String getName() {
      return this.name;
   }

   public final int getPrice() {
      return this.price;
   }

   public final int getCount() {
      return this.count;
   }
}
