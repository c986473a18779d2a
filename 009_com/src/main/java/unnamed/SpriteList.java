/*
 * List of BubbleSprites backed by an ItemList. Every call is passed straight through, and get()
 * casts the stored item back to BubbleSprite.
 */
package unnamed;

public final class SpriteList
{
    private ItemList sprites;
    
    public SpriteList() {
        this.sprites = new ItemList();
    }
    
    public final void add(final BubbleSprite bubbleSprite) {
        this.sprites.add(bubbleSprite);
    }
    
    public final void removeAt(final int n) {
        this.sprites.removeAt(n);
    }
    
    public final BubbleSprite get(final int n) {
        return (BubbleSprite) this.sprites.get(n);
    }
    
    public final void clear() {
        this.sprites.clear();
    }
    
    public final int size() {
        return this.sprites.size();
    }
}
