package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches a URL over HTTP on its own thread and hands the answer to onText, or null when the
 * fetch failed. fetchImage reads an image the same way, on the caller's thread.
 */
public abstract class ContentLoader {

    public abstract void onText(String text);

    public abstract void onImage(Image image);

    public final void request(final String url) {
        new Thread() {
            public void run() {
                String text = null;
                try {
                    text = new String(fetch(url), "UTF-8");
                } catch (IOException e) {
                    System.out.println("Not fetched: " + url + " (" + e + ")");
                }
                onText(text);
            }
        }.start();
    }

    /** The image at the URL, or null when it could not be had. */
    protected static Image fetchImage(String url) {
        try {
            byte[] data = fetch(url);
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("Not fetched: " + url + " (" + e + ")");
            return null;
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.close();
        }
    }
}
