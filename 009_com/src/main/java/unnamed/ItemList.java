/*
 * Wraps a Vector of MovableSprite entries that are addressed by position.
 */
package unnamed;

import java.util.Vector;

public class ItemList {

	private Vector items;

	public ItemList() {
		this.items = new Vector();
	}

	public final int size() {
		return this.items.size();
	}

	public final void add(final MovableSprite entity) {
		this.items.addElement(entity);
	}

	public final void removeAt(final int type) {
		this.items.removeElementAt(type);
	}

	public final void clear() {
		this.items.removeAllElements();
	}

	public final MovableSprite get(final int type) {
		// Any failure, such as an index out of range, is printed and turned into a null result.
		try {
			return (MovableSprite) this.items.elementAt(type);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
