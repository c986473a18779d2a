package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a URL over HTTP on its own thread and hands the body to the loader; a failed fetch tells
 * the loader's listener and hands on null.
 */
final class TextFetchTask implements Runnable {

    private final AsyncLoader owner;
    private final String url;

    TextFetchTask(final AsyncLoader owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        String text = null;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            final InputStream in = connection.openInputStream();
            final StringBuffer data = new StringBuffer();
            try {
                final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                for (int c = reader.read(); c != -1; c = reader.read()) {
                    data.append((char) c);
                }
            } finally {
                in.close();
            }
            text = data.toString();
        } catch (IOException e) {
            System.out.println("No answer from " + url + ": " + e);
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (text == null && AsyncLoader.getListener(owner) != null) {
            AsyncLoader.getListener(owner).run();
        }
        owner.onResult(text);
    }
}
