/*
 * Downloads the bytes at url over an HTTP connection on whatever thread runs it, decodes them into
 * an Image and passes that image to owner.onImageReceived. A SecurityException goes to the owner's
 * listener, if there is one, through HTTPConnection.getListener, while an IOException is only
 * printed. In both cases no image is delivered, because imageData is assigned only after the whole
 * read succeeds.
 */
package com.rennolix.efw.connection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageFetchTask implements Runnable {
    private final String url;
    private final HTTPConnection owner;
    
    ImageFetchTask(final HTTPConnection owner, final String url) {
        this.owner = owner;
        this.url = url;        
    }
    
    public final void run() {
        HttpConnection connection = null;
        DataInputStream dis = null;
        byte[] imageData = null;

        try {
            connection = (HttpConnection)
            Connector.open(url);

            long length = connection.getLength();

            dis = new DataInputStream(connection.openInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            long total = 0;
            int n;
            // With a known length (getLength not negative), each read asks for at most the bytes
            // still missing, and the loop stops once total reaches length. With length -1 it reads
            // full 1024-byte chunks until the end of the stream. For length 2500, if every read is
            // filled, the requests are 1024, 1024 and then 452.
            while ((length < 0 || total < length)
                    && (n = dis.read(buffer, 0, (length < 0)
                            ? buffer.length
                            : (int) Math.min(buffer.length, length - total))) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            imageData = out.toByteArray();
        } catch (SecurityException se) {
            if (HTTPConnection.getListener(owner) != null) {
                HTTPConnection.getListener(owner).errorRaised(se);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            if (imageData != null) {
                owner.onImageReceived(Image.createImage(imageData,
                                                        0, imageData.length));
            }
        }
    }
}
