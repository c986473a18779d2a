/*
 * Reads four strings from the chunk stream in a fixed order and logs them, the first as the author
 * and the other three as description lines.
 */
package unnamed;

public final class GameInfoLogger extends ChunkLoader {
	private final Log logger;

	public GameInfoLogger() {
		logger = Log.get(super.getClass());
	}

	public final void load(MapData mapData) {
		String[] temp = new String[4];

		for (int i = 0; i < temp.length; i++)
			temp[i] = super.readString();
		logger.info("Author      :: " + temp[0]);
		logger.info("Description :: " + temp[1]);
		logger.info("            :: " + temp[2]);
		logger.info("            :: " + temp[3]);
	}
}
