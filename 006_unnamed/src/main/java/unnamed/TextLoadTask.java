package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Reads the text at a network URL on its own thread and hands it to the loader: null when the
 * connection fails, and the loader's listener is told when the network is refused.
 */
final class TextLoadTask implements Runnable {

    private final AsyncLoader loader;
    private final String url;

    TextLoadTask(AsyncLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public final void run() {
        HttpConnection con = null;
        InputStream in = null;
        StringBuffer text = new StringBuffer();
        try {
            con = (HttpConnection) Connector.open(url);
            in = con.openInputStream();
            int ch;
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            while ((ch = reader.read()) != -1) {
                text.append((char) ch);
            }
        } catch (SecurityException e) {
            if (AsyncLoader.getListener(loader) != null) {
                AsyncLoader.getListener(loader).onError();
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            text = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loader.onTextLoaded(text == null ? null : text.toString());
    }
}
