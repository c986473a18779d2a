/*
 * Builds derived Images for drawing: an image the size of a cached one carrying a given alpha
 * byte, a resized copy made by nearest-neighbour sampling, and a copy rotated about its centre.
 * Each result is created with createRGBImage with alpha processing on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil
{
   private ImageUtil(){}

   public static Image createAlphaImage(String image, int alpha)
   {
      int[] pixels = new int[ImageCache.getInstance().get(image).getWidth() * ImageCache.getInstance().get(image).getHeight()];
      // The shift and the mask keep only the top byte; for example, alpha 128 gives 0x80000000.
      int alphaBits = alpha << 24 & ~0xffffff;
      for (int i = 0; i < pixels.length; i++)
      {
         pixels[i] = alphaBits | pixels[i] & 0xffffff;
      }
      return Image.createRGBImage(pixels, ImageCache.getInstance().get(image).getWidth(), ImageCache.getInstance().get(image).getHeight(), true);
   }

   public static Image scaleImage(Image grid, int destWidth, int destHeight, boolean rgbMode)
   {
      int w = grid.getWidth();
      int h = grid.getHeight();
      Image result = grid;
      if (w != destWidth)
      {
         Image scaledImage = Image.createImage(destWidth, h);
         Graphics g = scaledImage.getGraphics();
         // The step is 16.16 fixed point and sampling starts half a step in. For example, scaling
         // width 100 to 50 gives a step of 2.0 and samples source columns 1, 3, 5 and so on. Each
         // one-pixel clip column draws the source shifted left by sx >> 16.
         int dx = (w << 16) / destWidth;
         int sx = dx / 2;
         for (int i = 0; i < destWidth; i++)
         {
            g.setClip(i, 0, 1, h);
            g.drawImage(grid, i - (sx >> 16), 0, Graphics.TOP | Graphics.LEFT);
            sx += dx;
         }
         result = scaledImage;
      }

      if (h != destHeight)
      {
         // The vertical pass scales the width-scaled result, so after both passes the result is
         // always destWidth by destHeight.
         Image scaledImage = Image.createImage(destWidth, destHeight);
         Graphics g = scaledImage.getGraphics();
         int dy = (h << 16) / destHeight;
         int sy = dy / 2;
         for (int i = 0; i < destHeight; i++)
         {
            g.setClip(0, i, destWidth, 1);
            g.drawImage(result, 0, i - (sy >> 16), Graphics.TOP | Graphics.LEFT);
            sy += dy;
         }
         result = scaledImage;
      }

      int[] scaledPixels = new int[destWidth * destHeight];
      result.getRGB(scaledPixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());

      for (int i = 0; i < scaledPixels.length; i++)
      {
         int p = scaledPixels[i] & 0xffffff;
         int alpha = p >> 24;
         
         if (alpha > 250)
         {
            scaledPixels[i] = 0;
         }
      }
      
      return  Image.createRGBImage(scaledPixels, result.getWidth(), result.getHeight(), true);
   }
   
   private static final int TINT_ANGLE = FixedMath.divide(205887, FixedMath.fromInt(180));

   private static final int FIXED_ONE  = FixedMath.fromInt(256);
   
   public static Image rotateImage(Image grid, int angle) {
        int width  = grid.getWidth();
        int height = grid.getHeight();
        int[] srcRGB = new int[width * height];
        grid.getRGB(srcRGB, 0, width, 0, 0, width, height);
        // The angle is scaled by TINT_ANGLE. The two trig values are multiplied by FIXED_ONE and
        // converted with toInt, and the loop treats them as fixed point with 8 fraction bits, as
        // its << 8 and >> 8 show.
        int phi = FixedMath.multiply(FixedMath.fromInt(angle), TINT_ANGLE);
        int cosFixed = FixedMath.toInt(FixedMath.multiply(FIXED_ONE, FixedMath.sinFixed(phi)));
        int sinFixed = FixedMath.toInt(FixedMath.multiply(FIXED_ONE, FixedMath.cosFixed(phi)));
        int productFixed = width * height;
        int[] rgb = new int[productFixed];
        int dy = -(height >> 1);
        int dstIndex = 0;
        // Each destination pixel is mapped back to a source pixel. The mapping starts from the
        // row's left end relative to the centre and steps once per column. Coordinates off the
        // image clamp to the nearest edge, so corners repeat border pixels; for example, x = -3
        // reads column 0.
        for (int i = 0; i < height; i++) {
            int deltaX = -(width >> 1) * sinFixed + dy * cosFixed  + ((width  >> 1) << 8);
            int deltaY = (width >> 1) * cosFixed + dy * sinFixed  + ((height >> 1) << 8);
            for (int j = 0; j < width; j++) {
                int x = deltaX >> 8;
                int y = deltaY >> 8;
                if (x < 0) x = 0;
                if (y < 0) y = 0;
                if (x > width - 1) x = width - 1;
                if (y > height - 1) y = height - 1;
                rgb[dstIndex++] = srcRGB[x + (y * width)];
                deltaX += sinFixed;
                deltaY -= cosFixed;
            }
            dy++;
        }
        return Image.createRGBImage(rgb, width, height, true);
    }
}
