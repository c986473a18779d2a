package unnamed;

/**
 *
 * Contains Layer Settings
 */
public final class LayerSettings {

	private int[] layerImages;
	private int[] slotValues;
	private boolean[] keyFlags;
	private boolean[] flags;

	/**
	 * Instantiate a new {@link LayerSettings} instance.
	 */
	public LayerSettings() {
		this.layerImages = new int[4];
		this.slotValues	 = new int[7];
		this.keyFlags 	 = new boolean[4];
		this.flags 		 = new boolean[4];
	}

	/**
	 * Sets an image layer's value.
	 *
	 * @param layerId The id of the layer.
	 * @param value The value of the layer.
	 */
	 public final void setImageLayer(int layerId, int value) {
		 Validator.requireInRange(layerId, "imageLayer", 0, 3);
		 this.layerImages[layerId] = value;
	 }

	 /**
	  * Gets an image layer's value.
	  *
	  * @param layerId The id of the layer.
	  * @return The value of the image layer.
	  */
	 public final int getImageLayer(int layerId) {

		 if (layerId < 0 || layerId > 3) {
			 throw new IllegalArgumentException("Input parameter [imageLayer :: " + layerId + "] was out of bounds :: " + 0 + " >= imageLayer =< " + 3);
		 }

		 return this.layerImages[layerId];
	 }

	 /**
	  * Sets the value of a slot (1 to 7).
	  *
	  * @param slotId The id of the slot to be set.
	  * @param value The value of the slot.
	  */
	 public final void setSlot(int slotId, int value) {
		 Validator.requireInRange(slotId, "index", 1, 7);
		 this.slotValues[slotId - 1] = value;
	 }

	 /**
	  * Gets the value of a slot (1 to 7).
	  *
	  * @param index The id of the slot.
	  * @return The value of the slot.
	  */
	 public final int getSlot(int index) {

		 if (index <= 0 || index > 7) {
			 throw new IllegalArgumentException("Input parameter [index :: " + index + "] was out of bounds :: " + 1 + " >= index =< " + 7);
		 }

		 return this.slotValues[index - 1];
	 }

	 /**
	  * Sets a layer setting flag.
	  *
	  * @param flagId The id of the flag.
	  * @param value The value.
	  */
	 public final void setFlag(int flagId, boolean value) {
		 Validator.requireInRange(flagId, "flag", 0, 3);
		 this.flags[flagId] = value;
	 }

	 /**
	  * Sets the value of a keyflag.
	  *
	  * @param id The id of the flag (20, 24, 36 or 40).
	  * @param value The value of the flag.
	  */
	 public final void setKeyFlag(int id, boolean value) {

		 int index = -1;

		 if (id == 20) index = 0;
		 if (id == 24) index = 1;
		 if (id == 36) index = 2;
		 if (id == 40) index = 3;

		 if (index == -1) {
			 throw new IllegalArgumentException("Input parameter [flag] was out of bounds :: flag=[" + id + "]");
		 }

		 this.keyFlags[index] = value;
	 }
}
