/*
 * Keeps bonus sprites in an ItemList and casts each fetched entry back to BonusSprite. get yields
 * null where ItemList.get fails, and removeAt shifts later entries down by one.
 */
package unnamed;

/**
 * List of the bonus sprites in the game.
 */
public final class EntityList {

       private ItemList list = new ItemList();

       public final void add(final BonusSprite entity) {
               this.list.add(entity);
       }

       public final void removeAt(final int type) {
               list.removeAt(type);
       }

       public final BonusSprite get(final int type) {
               return (BonusSprite) this.list.get(type);
       }

       public final void clear() {
               this.list.clear();
       }

       public final int size() {
               return this.list.size();
       }

}
