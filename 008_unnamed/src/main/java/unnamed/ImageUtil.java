/*
 * Pixel-level helpers for MIDP images: alpha replacement, nearest-neighbour resizing and rotation.
 * Each one reads pixels with getRGB, edits the int ARGB array and returns a new RGB image with
 * alpha processing on, leaving the input image as it was.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
   // PI / 180 in fixed point, converts degrees to radians
   private static final int ROTATION_BASE = MathUtil.divide(205887, MathUtil.toFixed(180));
   /**
    * Multiplier used in rotate so that the integer cos and sin keep eight fractional bits for the
    * >> 8 shifts.
    */
   private static final int FIXED_ONE = MathUtil.toFixed(256);

   private ImageUtil() {
   }

   /**
    * Copies the cached image's pixels and forces every pixel to one alpha, so pixels that were
    * transparent in the source take that alpha too.
    */
   public static Image createAlphaImage(String imageRes, int alpha) {
      int[] rgb = new int[ImageCache.getInstance().getImage(imageRes).getWidth() * ImageCache.getInstance().getImage(imageRes).getHeight()];
      ImageCache.getInstance().getImage(imageRes).getRGB(rgb, 0, ImageCache.getInstance().getImage(imageRes).getWidth(), 0, 0, ImageCache.getInstance().getImage(imageRes).getWidth(), ImageCache.getInstance().getImage(imageRes).getHeight());

      for(int i = 0; i < rgb.length; ++i) {
         // Only the low eight bits of alpha survive the mask: 128 gives 0x80 over the original
         // RGB, while 300 (0x12C) wraps to 0x2C.
         rgb[i] = alpha << 24 & -16777216 | rgb[i] & 16777215;
      }

      return Image.createRGBImage(rgb, ImageCache.getInstance().getImage(imageRes).getWidth(), ImageCache.getInstance().getImage(imageRes).getHeight(), true);
   }

   public static Image scale(Image source, int newWidth, int newHeight, boolean transparent) {
      int srcWidth = source.getWidth();
      int srcHeight = source.getHeight();
      Image image1 = source;
      // nearest-neighbour scaling, one column at a time
      if(srcWidth != newWidth) {
         Graphics g = (image1 = Image.createImage(newWidth, srcHeight)).getGraphics();
         // Step and position are 16.16 fixed point: shrinking 8 columns to 4 gives step 131072
         // (2.0) and pos starting at 65536, so column 0 takes source column 1 and column 1 takes
         // column 3.
         int step = (srcWidth << 16) / newWidth;
         int pos = step / 2;

         for(int off = 0; off < newWidth; ++off) {
            g.setClip(off, 0, 1, srcHeight);
            // The clip admits one destination column, and shifting the whole source left by pos >>
            // 16 puts the chosen source column under it.
            g.drawImage(source, off - (pos >> 16), 0, Graphics.TOP | Graphics.LEFT);
            pos += step;
         }
      }

      Image image2 = image1;
      // then one row at a time
      if(srcHeight != newHeight) {
         // The vertical pass reads the horizontally scaled image1, so the two passes together give
         // newWidth by newHeight.
         Graphics g = (image2 = Image.createImage(newWidth, newHeight)).getGraphics();
         int step = (srcHeight << 16) / newHeight;
         int pos = step / 2;

         for(int off = 0; off < newHeight; ++off) {
            g.setClip(0, off, newWidth, 1);
            g.drawImage(image1, 0, off - (pos >> 16), Graphics.TOP | Graphics.LEFT);
            pos += step;
         }
      }

      int[] rgb = new int[newWidth * newHeight];
      image2.getRGB(rgb, 0, image2.getWidth(), 0, 0, image2.getWidth(), image2.getHeight());

      for(int i = 0; i < rgb.length; ++i) {
         if((rgb[i] & 16777215) >> 24 > 250) {
            rgb[i] = 0;
         }
      }

      return Image.createRGBImage(rgb, image2.getWidth(), image2.getHeight(), true);
   }

   /**
    * Each destination pixel is filled by inverse mapping: its source position is stepped along in
    * eight-bit fixed point, and positions outside the image are clamped to the nearest edge, so
    * uncovered areas repeat border pixels instead of turning transparent.
    */
   public static Image rotate(Image image, int angle) {
      int width = image.getWidth();
      int height = image.getHeight();
      int[] data = new int[width * height];
      image.getRGB(data, 0, width, 0, 0, width, height);
      int[] result = new int[width * height];
      int rad = MathUtil.multiply(MathUtil.toFixed(angle), ROTATION_BASE);
      // cosine and sine scaled by 256
      int _cos = MathUtil.toInt(MathUtil.multiply(FIXED_ONE, MathUtil.cos(rad)));
      int _sin = MathUtil.toInt(MathUtil.multiply(FIXED_ONE, MathUtil.sin(rad)));
      int halfWidth = width >> 1;
      int halfHeight = height >> 1;
      int y2 = -halfHeight;

      for(int row = 0; row < height; ++row) {
         int offset = row * width;
         // Start of this row's source walk, with the half sizes added back at the << 8 scale.
         int sx = y2 * _cos - halfWidth * _sin + (halfWidth << 8);
         int sy = y2 * _sin + halfWidth * _cos + (halfHeight << 8);

         for(int col = 0; col < width; ++col) {
            int newX = sx >> 8;
            int newY = sy >> 8;
            if(newX < 0) {
               newX = 0;
            }

            if(newY < 0) {
               newY = 0;
            }

            if(newX > width - 1) {
               newX = width - 1;
            }

            if(newY > height - 1) {
               newY = height - 1;
            }

            result[offset++] = data[newX + newY * width];
            sx += _sin;
            sy -= _cos;
         }

         ++y2;
      }

      return Image.createRGBImage(result, width, height, true);
   }
}
