package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches an image over HTTP on its own thread and hands it to the loader; a failed fetch tells
 * the loader's listener and hands on nothing.
 */
final class ImageFetchTask implements Runnable {

    private final AsyncLoader owner;
    private final String url;

    ImageFetchTask(final AsyncLoader owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            final InputStream in = connection.openInputStream();
            final Image image;
            try {
                image = Image.createImage(in);
            } finally {
                in.close();
            }
            owner.onImage(image);
        } catch (IOException e) {
            e.printStackTrace();
            if (AsyncLoader.getListener(owner) != null) {
                AsyncLoader.getListener(owner).run();
            }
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
