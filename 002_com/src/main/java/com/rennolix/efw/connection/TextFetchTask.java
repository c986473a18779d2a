/*
 * Reads the whole HTTP response at url into a String and passes it to owner.onTextReceived,
 * turning each byte into one char with no character-set decoding. The callback sits in the finally
 * block, so it also runs after an IOException or SecurityException, carrying whatever was read so
 * far, which may be an empty string. A SecurityException is also sent to the owner's listener when
 * one exists.
 */
package com.rennolix.efw.connection;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class TextFetchTask implements Runnable {
    private final String url;
    private final HTTPConnection owner;
    
    TextFetchTask(final HTTPConnection owner, final String url) {
        this.owner = owner;
        this.url = url;
    }
    
    public final void run() {
        HttpConnection connection = null;
        InputStream in = null;
        StringBuffer data = new StringBuffer();

        try {
            int ch;
            connection = (HttpConnection) Connector.open(url);
            in = connection.openInputStream();
    
            while ((ch = in.read()) != -1) {
                data.append((char)ch);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (SecurityException se) {
            if (HTTPConnection.getListener(owner) != null) {
                HTTPConnection.getListener(owner).errorRaised(se);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            owner.onTextReceived(data.toString());
        }
    }
}
