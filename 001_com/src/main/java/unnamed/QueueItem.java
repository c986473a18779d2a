package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches a URL over HTTP on a thread of its own: fetch hands the text to onResponse, fetchImage
 * the image to onImage; a failed fetch hands on null.
 */
public class QueueItem {

    public final void fetch(final String url) {
        new Thread(new Runnable() {
            public void run() {
                byte[] body = get(url);
                onResponse(body == null ? null : new String(body));
            }
        }).start();
    }

    public final void fetchImage(final String url) {
        new Thread(new Runnable() {
            public void run() {
                byte[] body = get(url);
                Image image = null;
                if (body != null) {
                    try {
                        image = Image.createImage(body, 0, body.length);
                    } catch (IllegalArgumentException e) {
                        System.out.println("Image decode failed: " + url + " " + e);
                    }
                }
                onImage(image);
            }
        }).start();
    }

    public void onResponse(String response) {
    }

    public void onImage(Image image) {
    }

    private static byte[] get(String url) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            try {
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        } catch (IOException e) {
            System.out.println("Fetch failed: " + url + " " + e);
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
