package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches a URL over HTTP on its own thread: load hands the reply text to onResponse, setSource
 * hands the image to onImage. On a failure onResponse gets null and the listener, if any, is
 * invoked.
 */
public class HttpLoader {
    private Callback listener;

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    public void onResponse(String response) {
    }

    public void onImage(Image image) {
    }

    public final void load(final String url) {
        new Thread(new Runnable() {
            public void run() {
                byte[] data = fetch(url);
                onResponse(data == null ? null : new String(data));
            }
        }).start();
    }

    public final void setSource(final String url) {
        new Thread(new Runnable() {
            public void run() {
                byte[] data = fetch(url);
                if (data != null) {
                    onImage(Image.createImage(data, 0, data.length));
                }
            }
        }).start();
    }

    /**
     * The body of a 200 reply, else null after the listener is invoked.
     */
    private byte[] fetch(String url) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = connection.openInputStream();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int c;
                    while ((c = in.read()) != -1) {
                        out.write(c);
                    }
                    return out.toByteArray();
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            System.out.println("Request failed: " + url + " " + e);
        } catch (RuntimeException e) {
            System.out.println("Request failed: " + url + " " + e);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.invoke();
        }
        return null;
    }
}
