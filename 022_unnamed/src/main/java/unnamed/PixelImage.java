package unnamed;

/**
 * The type Pixel image.
 */
public class PixelImage {

	/**
	 * Instantiates a new Pixel image.
	 *
	 * @param rawPixelData the raw pixel data
	 * @param hasAlpha     the has alpha
	 */
	public PixelImage(int[] rawPixelData, boolean hasAlpha) {
		this(rawPixelData, new byte[0], hasAlpha);
	}

	/**
	 * Instantiates a new Pixel image.
	 *
	 * @param rawPixelData  the raw pixel data
	 * @param cmapPixelData the cmap pixel data
	 * @param hasAlpha      the has alpha
	 */
	public PixelImage(int[] rawPixelData, byte[] cmapPixelData, boolean hasAlpha) {

		// Check that parameters are not null
		Validator.requireNonNull(rawPixelData, "rawPixelData");
		Validator.requireNonNull(cmapPixelData, "cmapPixelData");

	}

	/**
	 * Private constructor
	 */
	private PixelImage() {
		// No code required
	}

	/**
	 * Blends two colours, weighting the first by ratio1 / ratio2 and the second by the rest.
	 * The alpha channel of the result is zero.
	 *
	 * @param argbColour1 the argb colour 1
	 * @param argbColour2 the argb colour 2
	 * @param ratio1      the ratio 1
	 * @param ratio2      the ratio 2
	 * @return the blended rgb colour
	 */
	public static int blendColours(int argbColour1, int argbColour2, int ratio1, int ratio2) {
		// Red factor
		return ((argbColour1 >> 16 & 0xFF) * ratio1 + (argbColour2 >> 16 & 0xFF) * (ratio2 - ratio1)) / ratio2 << 16
				// Green factor
				| ((argbColour1 >> 8 & 0xFF) * ratio1 + (argbColour2 >> 8 & 0xFF) * (ratio2 - ratio1)) / ratio2 << 8
				// Blue factor
				| ((argbColour1 & 0xFF) * ratio1 + (argbColour2 & 0xFF) * (ratio2 - ratio1)) / ratio2;
	}

}
