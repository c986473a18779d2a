/*
 * Reads a block of fixed-size object records from the binary stream. A four-int header gives the
 * offset to the records, their count and the byte size of each record. Each record then yields
 * seven values and eight flag bits into an ObjectProperty, with the size taken from the read state
 * when one is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPropsReader extends BinaryReader {
	private final Logger log = Logger.forClass(super.getClass());

	public final void readProperties(final ReadContext ctx) {
		final int defaultObjSize = ctx.getState().getDefaultObjectSize();
		
		int offset;
		// The offset counts from the start of the four-int header, which takes 16 bytes, so a
		// smaller value would point back into it.
		if( (offset=super.readInt()) < 0x10 ) throw new FormatException("Offset to objstr was less than 16.");
		
		final int objCnt = super.readInt();
		if( objCnt < 0 ) throw new FormatException("Object count was negative.");
		super.readInt(); // objstr offset, not used
		final int objStrSize = super.readInt();
		// For example, an offset of 0x20 skips 16 bytes past the header.
		super.skip(offset - 0x10);
		
		final List<ObjectProperty> prop1 = new ArrayList<ObjectProperty>();
		
		log.info("Reading ["+objCnt+"] Object properties...");
		for(int i = 0; i < objCnt; i++) {
			final ObjectProperty p = new ObjectProperty();
		
			int pos = super.getPosition();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			super.readInt();
			
			for(int ii = 1; ii < 8; ii++)
				p.setValue(ii, super.readInt());

			// lower eight bits are individual flags
			int tmp = super.readInt();
			p.setFlag(0, ((tmp&1)!=0));
			p.setFlag(1, ((tmp&2)!=0));
			p.setFlag(2, ((tmp&4)!=0));
			p.setFlag(3, ((tmp&8)!=0));
			p.setFlag(4, ((tmp&0x10)!=0));
			p.setFlag(5, ((tmp&0x20)!=0));
			p.setFlag(6, ((tmp&0x40)!=0));
			p.setFlag(7, ((tmp&0x80)!=0));
			
			// A negative default leaves the size unset.
			if(defaultObjSize >= 0) p.setSize(defaultObjSize);
			prop1.add(p);
			// Keeps records at a fixed stride: 19 ints are read (76 bytes), so an objStrSize of 80
			// skips the remaining 4.
			super.skip(objStrSize-(super.getPosition()-pos));
		}
	}
}
