package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 *
 * Load the Map
 * 
 */
public final class MapLoader {

	/**
	 * The {@link Log} instance to use to output information.
	 */
	private static final Log log = Log.get("MapLoader");
	
	/**
	 * The registered Chunk Loaders.
	 */
	private Hashtable chunkLoaders = new Hashtable();
	
	public MapLoader() {
		
		this.registerChunkLoader("ANDT", new AniBlockLoader());
		this.registerChunkLoader("ATHR", new GameInfoLogger());
		this.registerChunkLoader("BGFX", new DefaultChunkLoader());
		this.registerChunkLoader("BKDT", new DefaultChunkLoader());
		this.registerChunkLoader("CMAP", new DefaultChunkLoader());
		this.registerChunkLoader("FORM", new FmapChunk());
		this.registerChunkLoader("MPHD", new MapHeaderParser());
		this.registerChunkLoader("OBDT", new DefaultChunkLoader());
		this.registerChunkLoader("TSTR", new DefaultChunkLoader());
		
		ChunkLoader layerLoader = new LayerLoader();
		this.registerChunkLoader("BODY", layerLoader);
		this.registerChunkLoader("LYR1", layerLoader);
		this.registerChunkLoader("LYR2", layerLoader);
		this.registerChunkLoader("LYR3", layerLoader);
		this.registerChunkLoader("LYR4", layerLoader);
		this.registerChunkLoader("LYR5", layerLoader);
		this.registerChunkLoader("LYR6", layerLoader);
		this.registerChunkLoader("LYR7", layerLoader);
	}
	
	/**
	 * Load a Map from an {@link InputStream}.
	 * 
	 * @param inputStream The {@link InputStream} to read the map from.
	 * @return The loaded {@link MapData} instance.
	 */
	public static MapData load(InputStream inputStream) {
		return new MapLoader().readMap(inputStream);
	}
	
	/**
	 * Loads a {@link MapData} instance from the specified {@link InputStream}.
	 * 
	 * @param inputStream The {@link InputStream} to use to load the {@link MapData} instance.
	 * @return The loaded {@link MapData} instance.
	 */
	private MapData readMap(final InputStream inputStream) {
		
		if (null == inputStream) {
			throw new IllegalArgumentException("Input parameter [inputStream] was null");
		}
				
		log.info("Loading Map from InputStream");
		
		final MapData mapData = new MapData();
		
		try {
			
			ChunkLoader chunkLoader = readChunk(inputStream);
			if (!chunkLoader.getId().equals("FORM")) {
				throw new NestedRuntimeException("Map does not start with chunk [FORM] :: Chunk ID = [" + chunkLoader.getId() + "]");
			}
			
			chunkLoader.load(null);
			
			long outstandingLength = chunkLoader.getLength() - 4;
						
			while (outstandingLength > 0) {
				
				// read the next chunk
				chunkLoader = this.readChunk(inputStream);
				chunkLoader.load(mapData);
				
				// if it hasn't been fully processed, warn
				if (chunkLoader.getRemaining() > 0) {
					log.warn("Chunk [" + chunkLoader.getId() + "] still has [" + chunkLoader.getRemaining() + "] bytes remaining, skipping...");
				}
								
				outstandingLength = outstandingLength - 8L - chunkLoader.getLength();
			}

			// return the resultant map data instance
			return mapData;
			
		} catch (NestedRuntimeException nre) {
			throw nre;
		} catch (Exception e) {
			throw new NestedRuntimeException("Could not load map", e);
		}
	}
	
	/**
	 * Reads a chunk from the specified {@link InputStream}.
	 * 
	 * @param inputStream The {@link InputStream} to read the chunk from.
	 * @return The loaded {@link ChunkLoader} instance. 
	 */
	private ChunkLoader readChunk(InputStream inputStream) {
		
		Validator.requireNonNull(inputStream, "inputStream");
		
		ChunkLoader chunkLoader = null;
		String errorMessage = null;
		
		try {

			byte[] b = new byte[4];

			// Read the Chunk Id

			errorMessage = "Could not read the chunk ID.";
			readFully(inputStream, b, 4);
			String chunkId = new String(b);

			// Read the next 4 bytes (Chunk Length)

			errorMessage = "Could not read the chunk length for Chunk ID [" + chunkId + "]";
			readFully(inputStream, b, 4);
			int tempChunkLength = 0;
			for (int i = 0; i < 4; i++) {
				tempChunkLength <<= 8;
				tempChunkLength |= (b[i] & 0xFF);
			}

			// Load the chunk

			errorMessage = "Could not read the raw chunk data for Chunk ID [" + chunkId + "]";
			byte[] chunkData = new byte[tempChunkLength];

			if (chunkId.equals("FORM")) {
				readFully(inputStream, chunkData, 4);
			} else {
				readFully(inputStream, chunkData, tempChunkLength);
			}			

			errorMessage = "Problem setting Default Chunk Loader attributes.";
			chunkLoader = new DefaultChunkLoader();
			chunkLoader.setup(chunkId, chunkData);
			
			errorMessage = "Could not find a ChunkLoader for ID=[" + chunkId + "].";
			final ChunkLoader registeredLoader = (ChunkLoader) chunkLoaders.get(chunkId);
			if (registeredLoader == null) {
				throw new RuntimeException();
			} else {
				chunkLoader = registeredLoader;
			}
			
			errorMessage = "Problem initialiising Chunk Loader.";
			chunkLoader.setup(chunkId, chunkData);
			
		} catch (Exception e) {
			
			if (chunkLoader == null) {
				throw new ChunkException(errorMessage, e);
			}
			
			log.warn(errorMessage);
		}
		
		log.info(chunkLoader);
		
		return chunkLoader;
	}
	
	/**
	 * Registers a map chunk loader.
	 * 
	 * @param id The ID of the chunk to register against.
	 * @param chunkLoader The {@link ChunkLoader} to register.
	 */
    private void registerChunkLoader(final String id, final ChunkLoader chunkLoader) {
    	this.chunkLoaders.put(id, chunkLoader);
    }
	
	/**
	 * Ensure that an entire block is read.
	 * 
	 * @param inputStream The {@link InputStream} to read data from.
	 * @param b The data array to populate.
	 * @param len The expected number of bytes.
	 * @throws IOException
	 */
	private static void readFully(InputStream inputStream, byte[] b, int len) throws IOException {
		
		int offset = 0;
		
		while (offset >= 0 && offset < len) {
			int count = inputStream.read(b, offset, len - offset);
			if (count < 0) {
				throw new IOException("Unexpected end of stream");
			}
			offset = offset + count;
		}
	}
}
