/*
 * Reads a string table whose three-int header gives its size, string count and character size. The
 * rest of the header is skipped, then each string is stored on the context.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TextStringReader extends BinaryReader {
	private final Logger log = Logger.forClass(super.getClass());

	public final void readStrings(final ReadContext ctx) {
		final ReadState state = ctx.getState();

		int nameSize = super.readInt();
		int nameCount = super.readInt();
		int nameCharSize = super.readInt();
		
		if(nameCount < 0) throw new FormatException("TextString count was negative.");
		
		final List<String> names = new ArrayList<String>();
		
		nameSize -= 12; // "offset size"
		super.skip(nameSize);
		
		// Strings are read in file order, so index i in the stored array is string i.
		for(int i = 0; i < nameCount; i++) {
			final String name = super.readString();
			names.add(name);
			log.debug((Object) ("TextString ["+i+"] :: "+name));
		}
		
		state.setTextCharSize(nameCharSize);
		ctx.setTextStrings(names.toArray(new String[names.size()]));
		super.skip(super.getPosition());
	}
	
}
