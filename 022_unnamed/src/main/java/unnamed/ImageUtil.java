package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {

	private ImageUtil() { 
		/* empty */
	}
	
	/**
	 * Creates an image the size of the named image in which every pixel
	 * is black with the specified alpha value.
	 * 
	 * @param key The name of the image.
	 * @param alpha The alpha channel values.
	 * @return The created {@link Image} instance.
	 */
	public static Image loadImageWithAlpha(String key, int alpha) {
		
		int[] rgb = new int[ImageLoader.getInstance().getImage(key).getWidth() * ImageLoader.getInstance().getImage(key).getHeight()];
		
		for (int index = 0; index < rgb.length; index++) {
			rgb[index] = ((alpha << 24) & 0xFF000000) | (rgb[index] & 0xFFFFFF);
		}
		
		return Image.createRGBImage(rgb, ImageLoader.getInstance().getImage(key).getWidth(), ImageLoader.getInstance().getImage(key).getHeight(), true);
	}
	
	/**
	 * Scales the specified {@link Image} instance to new dimensions.
	 * 
	 * @param image The {@link Image} to scale.
	 * @param newWidth The new width.
	 * @param newHeight The new height.
	 * @param keepAlpha Not used.
	 * @return The resized {@link Image} instance.
	 */
	public static Image scaleImage(Image image, int newWidth, int newHeight, boolean keepAlpha) {
	
		// perform horizontal scaling
		int oldWidth  = image.getWidth();
		int oldHeight = image.getHeight();
		Image nextImage = image;
		if (oldWidth != newWidth) {
			nextImage = Image.createImage(newWidth, oldHeight);
			Graphics g = nextImage.getGraphics();
			
			int stepDistance = (oldWidth << 16) / newWidth;
			int startX = stepDistance / 2;
			for (int x = 0; x < newWidth; x++) {
				g.setClip(x, 0, 1, oldHeight);
				g.drawImage(image, x - (startX >> 16), 0, Graphics.TOP | Graphics.LEFT);
				startX += stepDistance;
			}
			
		}
		
		// perform vertical scaling
		Image nextImage2 = nextImage;
		if (oldHeight != newHeight) {
			nextImage2 = Image.createImage(newWidth, newHeight);
			Graphics g = nextImage2.getGraphics();
			
			int stepDistance = (oldHeight << 16) / newHeight;
			int startY = stepDistance / 2;
			for (int y = 0; y < newHeight; y++) {
				g.setClip(0, y, newWidth, 1);
				g.drawImage(nextImage, 0, y - (startY >> 16), Graphics.TOP | Graphics.LEFT);
				startY += stepDistance;
			}
			
		}
		
		int[] rgb = new int[newWidth * newHeight];
		nextImage2.getRGB(rgb, 0, nextImage2.getWidth(), 0, 0, nextImage2.getWidth(), nextImage2.getHeight());
		
		for (int i = 0; i < rgb.length; i++) {
			int alpha = (rgb[i] & 0xFFFFFF) >> 24;
			if (alpha > 250) {
				rgb[i] = 0x00000000;
			}
		}
		
		return Image.createRGBImage(rgb, nextImage2.getWidth(), nextImage2.getHeight(), true);
	}
	
	/**
	 * The base value used during image rotation calculations.
	 */
	private static final int rotationBase = FixedMath.div(205887, FixedMath.toFixed(180));
	
	/**
	 * The fixed-point scale used during image rotation calculations.
	 */
	private static final int fixedScale = FixedMath.toFixed(256);
	
	/**
	 * Rotates the specified {@link Image} instance by the specified numbers of degrees.
	 * 
	 * @param image The {@link Image} instance to rotate.
	 * @param degrees The numbers of degrees to rotate the image. 
	 * @return The rotated <code>Image</code> instance.
	 */
	public static Image rotateImage(Image image, int degrees) {
		
		int width  = image.getWidth();
		int height = image.getHeight();
		
		// create a temporary pixel array for all the pixels
		int[] src = new int[width * height];
		image.getRGB(src, 0, width, 0, 0, width, height);
		
		int[] dst = new int[width * height];
		
		// convert degrees to radians
		int radians = FixedMath.mul(FixedMath.toFixed(degrees), ImageUtil.rotationBase);
		
		// calculate cosine and sine
		int cos = FixedMath.mul(ImageUtil.fixedScale, FixedMath.cos(radians));
		cos = FixedMath.toInt(cos);
		int sin = FixedMath.mul(ImageUtil.fixedScale, FixedMath.sin(radians));
		sin = FixedMath.toInt(sin);
		
		int y = -(height >> 1);
		int offset = 0;
		
		// loop through the height
		for (int j = 0; j < height; j++) {
			int x  = y * cos - (width >> 1) * sin + ((width >> 1) << 8);
			int rx = y * sin + (width >> 1) * cos + ((height >> 1) << 8);
			for (int i = 0; i < width; i++) {
				int u = x >> 8;
				int v = rx >> 8;
				if (u < 0) {
					u = 0;
				}
				if (v < 0) {
					v = 0;
				}
				if (u > width - 1) {
					u = width - 1;
				}
				if (v > height - 1) {
					v = height - 1;
				}
				dst[offset++] = src[u + v * width];
				x += sin;
				rx -= cos;
			}
			y++;
		}
		
		return Image.createRGBImage(dst, width, height, true);
	}
}
