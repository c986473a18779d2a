/*
 * Parses a map's animation-block chunk, a table of 16-byte records stored backwards from the
 * chunk's end and ended by a record whose first byte reads as -1. load counts the records, then
 * decodes each into an AniBlock whose integer sequence is read with readInt, and stores the array
 * on the MapData.
 */
package unnamed;

/**
 *
 * Load the Animation Blocks
 * 
 */
public final class AniBlockLoader extends ChunkLoader {

	/**
	 * The {@link Log} instance to use to output information.
	 */
	private final Log log = Log.get(super.getClass());
	
	public final void load(MapData aniblock) {
		
		int totalAniBlocks = 0;
		
		// Records run from the last 16 bytes towards the start: in a 64-byte chunk the first
		// record is at 48 and the next at 32.
		int position = super.getLength() - 16;
		
		while (super.readByte(position) != -1) {
			totalAniBlocks++;
			position = position - 16;
		}
		
		int divisor    = 1;
		int byteLength = 1;
		
		// Version 0 stores sequence entries as 4-byte units scaled by the header divisor; other
		// versions use divisor 1 and unit 1.
		if (aniblock.getInfo().getVersion() == 0) {
			divisor    = aniblock.getInfo().getDivisor();
			byteLength = 4;
		}
		
		log.info ("Reading [" + totalAniBlocks + "] AniBlock properties...");
		
		AniBlock[] aniBlocks = new AniBlock[totalAniBlocks];

		position = super.getLength() - 16;
		
		int count = 0;
		
		while (super.readByte(position) != -1) {
			
			AniBlock aniBlock = new AniBlock();
			
			Validator.requireInRange(super.readByte(position), "type", 0, 9);
			
			Validator.requireAtLeast(super.readByte(position + 1), "delay", 0);
			Validator.requireAtLeast(super.readByte(position + 2), "count", 0);
			
			int startingOffset = readInt(position + 8);			
			// The ints at +4, +8 and +12 are the base, start and end offsets; for version 0, start
			// 40 and end 56 give 4 entries.
			int sequenceLength = (readInt(position + 12) - startingOffset) / byteLength;			
			int[] sequence = new int[sequenceLength];
			int baseOffset = (readInt(position + 4) - startingOffset) / byteLength;
			
			aniBlock.setSequence(sequence);
			
			if (sequenceLength > 0) {
				aniBlock.setOffset(baseOffset);
			}
			
			if (aniblock.getInfo().getVersion() != 0) {
				startingOffset = (startingOffset << 2) - super.getLength();
			}
						
			StringBuffer buffer = new StringBuffer(sequenceLength << 2);
			for (int i = 0; i < sequenceLength; i++) {
				
				sequence[i] = readInt(super.getLength() + startingOffset - 4);
				
				sequence[i] /= divisor;
								
				startingOffset = startingOffset + 4;
				buffer.append(sequence[i]);
				if (i != sequenceLength - 1) {
					buffer.append(", ");
				}
			}
			
			position = position - 16;
			log.debug("AniBlock [" + count + "] sequence = [" + buffer + "]");
			aniBlocks[count++] = aniBlock;
			
		}
		
		aniblock.setAniBlocks(aniBlocks);
		
		// Consumes the rest of the chunk so MapLoader does not warn about unread bytes.
		super.skip(super.getRemaining());
	}
	
	private int readInt(int startingOffset) {
		
		byte[] b = new byte[4];
		
		b[0] = super.readByte(startingOffset);
		b[1] = super.readByte(startingOffset + 1);
		b[2] = super.readByte(startingOffset + 2);
		b[3] = super.readByte(startingOffset + 3);
		
		// Assembly below is big-endian, so swapping first gives little-endian: bytes 01 02 03 04
		// become 0x04030201 instead of 0x01020304.
		if (ChunkLoader.isLittleEndian()) {
			byte s = b[0]; b[0] = b[3]; b[3] = s;
			s = b[1]; b[1] = b[2]; b[2] = s;
		}
		
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value <<= 8;
			value |= (b[i] & 0xFF);
		}
		
		return value;
	}
}
