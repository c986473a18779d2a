/*
 * Fetches a URL over HTTP when run, reading the body in 1 KB chunks, and passes an Image decoded
 * from the bytes to the AsyncLoader given at construction. A SecurityException goes to onError on
 * the object AsyncLoader.getListener returns, when that object is non-null. An IOException is only
 * printed, and neither case delivers an image.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Downloads an image from a network URL in a background thread.
 */
final class ImageDownloader implements Runnable {
   private final AsyncLoader listener;
   private final String url;

   /**
    * Creates the downloader. When download finishes, the listener is notified.
    *
    * @param listener object that should receive the downloaded image
    * @param url image URL
    */
   ImageDownloader(final AsyncLoader listener, final String url) {
      this.listener = listener;
      this.url = url;
   }

   public final void run() {
      HttpConnection con = null;
      byte[] data = null;
      DataInputStream is = null;

      try {
         con = (HttpConnection)Connector.open(this.url);

         is = new DataInputStream(con.openInputStream());

         final ByteArrayOutputStream out = new ByteArrayOutputStream();
         final byte[] buffer = new byte[1024];
         int read;
         // read returns -1 only at end of stream.
         while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
         }
         data = out.toByteArray();
      } catch (SecurityException e) {
         if (AsyncLoader.getListener(this.listener) != null) {
            AsyncLoader.getListener(this.listener).onError();
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Errors while closing are printed and do not stop delivery of data already read.
         try {
            if (con != null) {
               con.close();
            }

            if (is != null) {
               is.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         if (data != null) {
            // Image.createImage throws IllegalArgumentException if the bytes cannot be decoded,
            // and that exception escapes run.
            this.listener.onImageLoaded(Image.createImage(data, 0, data.length));
         }
      }
   }
}
