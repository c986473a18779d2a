package unnamed;

import java.util.Vector;

/**
 * A single shared stack of layers; later additions sit above earlier ones.
 */
public final class LayerStack  {

	// Implement pattern singleton:
	private static final LayerStack instance = new LayerStack();

	public static LayerStack getInstance() {
		return instance;
	}

	//Store layers
	private Vector layers;

	private LayerStack() {
		layers = new Vector();
	}

	/**
	 * Adds a layer on top of the current layers.
	 */
	public final void add(final Layer layer) {
		layers.addElement(layer);
	}

	/**
	 * Remove all layers
	 */
	public final void clear() {
		// Removing from the end means no remaining element has to shift.
		for (int i = layers.size() - 1; i >= 0; i--) {
			this.layers.removeElementAt(i);
		}
	}
}
