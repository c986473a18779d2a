package unnamed;

/**
 * The type Map info.
 */
public final class MapInfo {

	/** The map type. */
	private int mapType;
	/** The map width. */
	private int mapWidth;
	/** The map height. */
	private int mapHeight;
	/** The block width. */
	private int blockWidth;
	/** The block height. */
	private int blockHeight;
	/** The colour depth. */
	private int colourDepth;
	/** The block size. */
	private int blockSize;
	/** The block count. */
	private int blockCount;
	/** The image count. */
	private int imageCount;
	/** C key index. */
	private int cKeyIndex;
	/** C key argb. */
	private int cKeyArgb;
	/** Stagger x. */
    private int staggerX;
	/** Stagger y. */
	private int staggerY;
	/** The click mask */
	private int clickMask = 0xFFFFFFFF;
	/** The major version of the map format. */
	private int version;


    /**
	 * Instantiates a new map info.
	 */
	public MapInfo() {
		// No code required
	}

	/**
	 * Gets the major version of the map format.
	 *
	 * @return the version
	 */
	public final int getVersion() {
		return version;
	}

	/**
	 * Sets the major version of the map format.
	 *
	 * @param version the version
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Gets what block offsets of an FMP 0.5 map are divided by: the block data size.
	 *
	 * @return the divisor
	 */
	public final int getDivisor() {
		return blockSize;
	}

	/**
	 * Gets block width.
	 *
	 * @return the block width
	 */
	public final int getBlockWidth() {
		return blockWidth;
	}

	/**
	 * Gets c key index.
	 *
	 * @return the c key index
	 */
	public final int getCKeyIndex() {
		return cKeyIndex;
	}

	/**
	 * Gets block count.
	 *
	 * @return the block count
	 */
	public final int getBlockCount() {
		return blockCount;
	}

	/**
	 * Gets map type.
	 *
	 * @return the map type
	 */
	public final int getMapType() {
		return mapType;
	}

	/**
	 * Gets map width.
	 *
	 * @return the map width
	 */
	public final int getMapWidth() {
		return mapWidth;
	}

	/**
	 * Gets c key argb.
	 *
	 * @return the c key argb
	 */
	public final int getCKeyArgb() {
		return cKeyArgb;
	}

	/**
	 * Gets image count.
	 *
	 * @return the image count
	 */
	public final int getImageCount() {
		return imageCount;
	}

	/**
	 * Gets block height.
	 *
	 * @return the block height
	 */
	public final int getBlockHeight() {
		return blockHeight;
	}

	/**
	 * Gets block size.
	 *
	 * @return the block size
	 */
	public final int getBlockSize() {
		return blockSize;
	}

	/**
	 * Gets colour depth.
	 *
	 * @return the colour depth
	 */
	public final int getColourDepth() {
		return colourDepth;
	}

	/**
	 * Gets map height.
	 *
	 * @return the map height
	 */
	public final int getMapHeight() {
		return mapHeight;
	}

	/**
	 * Gets the click mask that currently applies.
	 *
	 * @return the click mask
	 */
	public final int getClickMask() {
		return clickMask;
	}

	/**
	 * Sets block width.
	 *
	 * @param blockWidth the block width
	 */
	public final void setBlockWidth(int blockWidth) {
		this.blockWidth = blockWidth;
	}

	/**
	 * Sets c key index.
	 *
	 * @param cKeyIndex the c key index
	 */
	public final void setCKeyIndex(int cKeyIndex) {
		this.cKeyIndex = cKeyIndex;
	}

	/**
	 * Sets block count.
	 *
	 * @param blockCount the block count
	 */
	public final void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	/**
	 * Sets image count.
	 *
	 * @param imageCount the image count
	 */
	public final void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	/**
	 * Sets stagger y.
	 *
	 * @param staggerY the stagger y
	 */
	public final void setStaggerY(int staggerY) {
		this.staggerY = staggerY;
	}

	/**
	 * Sets map type.
	 *
	 * @param mapType the map type
	 */
	public final void setMapType(int mapType) {
		this.mapType = mapType;
	}

	/**
	 * Sets map width.
	 *
	 * @param mapWidth the map width
	 */
	public final void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	/**
	 * Sets c key argb.
	 *
	 * @param cKeyArgb the c key argb
	 */
	public final void setCKeyArgb(int cKeyArgb) {
		this.cKeyArgb = cKeyArgb;
	}

	/**
	 * Sets stagger x.
	 *
	 * @param staggerX the stagger x
	 */
	public final void setStaggerX(int staggerX) {
		this.staggerX = staggerX;
	}

	/**
	 * Sets block height.
	 *
	 * @param blockHeight the block height
	 */
	public final void setBlockHeight(int blockHeight) {
		this.blockHeight = blockHeight;
	}

	/**
	 * Sets block size.
	 *
	 * @param blockSize the block size
	 */
	public final void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * Sets colour depth.
	 *
	 * @param colourDepth the colour depth
	 */
	public final void setColourDepth(int colourDepth) {
		this.colourDepth = colourDepth;
	}

	/**
	 * Sets map height.
	 *
	 * @param mapHeight the map height
	 */
	public final void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}

	/**
	 * Sets the click mask.
	 *
	 * @param clickMask the click mask
	 */
	public final void setClickMask(int clickMask) {
		this.clickMask = clickMask;
	}
}
