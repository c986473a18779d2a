package unnamed;

/**
 * The type Map header parser.
 */
public final class MapHeaderParser extends ChunkLoader {

	/** The logger. */
	private final Log logger = Log.get(getClass());
	/**
	 * The constructor.
	 */
	public MapHeaderParser() {
		super();
	}

	/**
	 * Parse header.
	 *
	 * @param mapData the map data
	 */
	public final void load(final MapData mapData) {

		// Get map version
		final byte mapVersionMajor = readByte();
		final byte mapVersionMinor = readByte();
		
		// Check the map version is supported
		if (mapVersionMajor > 0x01) {
			fail("Map version is unsupported :: version=[" + mapVersionMajor + "." + mapVersionMinor  + "]");
		}
		
		// Get the LSB first byte flag
		final boolean lsbFirst = readByte() == 0x01;
		
		// Set the ChunkLoader lsb first flag
		setLsbFirst(lsbFirst);
		
		// Get the map type
		final byte mapType = readByte();
		
		// Check the map type is supported
		if (mapType > 0x03) {
			fail("Map type is unsupported :: type=[" + mapType + "]");
		}
		
		// Get the map dimensions
		final short mapWidth = readShort();
		final short mapHeight = readShort();
		
		// Reserved values
		final short reserved1 = readShort();
		final short reserved2 = readShort();

		// Get the block width (in pixels)
		final short blockWidth = readShort();
		final short blockHeight = readShort();
		
		// Get the colour depth
		final short colourDepth = readShort();
		
		// Get the block data size
		final short blockSize = readShort();
		
		// Get the block/image count lengths
		final short blockCount = readShort();
		final short imageCount = readShort();
		
		// Get the ckey values (if we have the space in the header allocated)
		int cKey8Bit = 0;
		int cKeyRed = 0;
		int cKeyGreen = 0;
		int cKeyBlue = 0;
		if (getHeaderLength() >= 4) {
			cKey8Bit = readInt();
			cKeyRed = readInt();
			cKeyGreen = readInt();
			cKeyBlue = readInt();
		}

		// Get the extended header parameters
		short blockGapX = blockWidth;
		short blockGapY = blockHeight;
		short blockStaggerX = (short) 0;
		short blockStaggerY = (short) 0;
		short clickMask = (short) 0xFFFFFFFF;
		short pillars = (short) 0xFFFFFFFF;
		if (getHeaderLength() >= 12) {

			// Get the block gap (in pixels) - defaults to block width/height
			blockGapX = readShort();
			blockGapY = readShort();

			// Get the block stagger values - defaults to 0
			blockStaggerX = readShort();
			blockStaggerY = readShort();

			// Get the default click mask
			clickMask = readShort();

			// Get the pillar info
			pillars = readShort();

		}
		
		// Log details
		logger.info("FMP Version     = [" + mapVersionMajor  + "." + mapVersionMinor + "]");
		logger.info("LSB             = [" + lsbFirst + "]");
		logger.info("Map Type        = [" + mapType + "]");
		logger.info("Map Width       = [" + mapWidth + "]");
		logger.info("Map Height      = [" + mapHeight + "]");
		logger.info("Reserved 1      = [" + reserved1 + "]");
		logger.info("Reserved 2      = [" + reserved2 + "]");
		logger.info("Block Width     = [" + blockWidth + "]");
		logger.info("Block Height    = [" + blockHeight + "]");
		logger.info("Colour Depth    = [" + colourDepth + "]");
		logger.info("Block Size      = [" + blockSize + "]");
		logger.info("No. Of Blocks   = [" + blockCount + "]");
		logger.info("No. Of Images   = [" + imageCount + "]");
		logger.info("CKey 8 Bit      = [" + cKey8Bit + "]");
		logger.info("CKey Red        = [" + cKeyRed + "]");
		logger.info("CKey Green      = [" + cKeyGreen + "]");
		logger.info("CKey Blue       = [" + cKeyBlue + "]");
		
		// Log the extended parameters
		logger.info("Block Gap X     = [" + blockGapX + "]");
		logger.info("Block Gap Y     = [" + blockGapY + "]");
		logger.info("Block Stagger X = [" + blockStaggerX + "]");
		logger.info("Block Stagger Y = [" + blockStaggerY + "]");
		logger.info("Click Mask      = [" + clickMask + "]");
		logger.info("Pillars         = [" + pillars + "]");

		// Get the map info reference and populate fields
		final MapInfo mapInfo = mapData.getInfo();
		mapInfo.setVersion(mapVersionMajor);
		mapInfo.setMapType(mapType);
		mapInfo.setMapWidth(mapWidth);
		mapInfo.setMapHeight(mapHeight);
		mapInfo.setBlockWidth(blockWidth);
		mapInfo.setBlockHeight(blockHeight);
		mapInfo.setColourDepth(colourDepth);
		mapInfo.setBlockSize(blockSize);
		mapInfo.setBlockCount(blockCount);
		mapInfo.setImageCount(imageCount);
		mapInfo.setCKeyIndex(cKey8Bit);
		mapInfo.setCKeyArgb(255 << 24 | (cKeyRed << 8 | cKeyGreen) << 8 | cKeyBlue);
		// Set the stagger parameters
		mapInfo.setStaggerX(blockStaggerX);
		mapInfo.setStaggerY(blockStaggerY);
		
	}

}
