package com.rennolix.efw.connection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 *
 * Handles the simple HTTP connections with listeners
 */
public abstract class HTTPConnection {

    /**
     * Subclasses receive results through onTextReceived and onImageReceived. Both run on the
     * worker thread that made the request, not on the caller's thread.
     */
    private IErrorListener errorListener;

    /**
     *
     * @return ErrorListener fields
     */
    public IErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     *
     * @param errorListener Sets the error listener
     */
    public void setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    static IErrorListener getListener(HTTPConnection connection) {
        return connection.errorListener;
    }

    /**
     * The abstract method response of subclass for received text
     * @param s Received text
     */
    public abstract void onTextReceived(String s);

    /**
     * The abstract method response of subclass for received image
     * @param image Received image
     */
    public abstract void onImageReceived(Image image);

    /**
     * Gets the remote text
     * @param url Url of remote text
     */
    public void askRemoteText(final String url) {
        // Runs the request on its own thread so the caller is not blocked. Every call starts a new
        // thread.
        Thread t = new Thread(new Runnable() {

            public void run() {
                HttpConnection hc = null;
                InputStream in = null;
                int ch;

                StringBuffer response = new StringBuffer();

                try {
                    hc = (HttpConnection) Connector.open(url);
                    in = hc.openInputStream();

                    InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                    while ((ch = reader.read()) != -1) {
                        response.append((char) ch);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    response.setLength(0);
                    return;
                } catch (SecurityException e) {
                    // A SecurityException is raised when network access is refused. It is reported
                    // only if an error listener is set.
                    if(errorListener != null)
                        errorListener.errorRaised(e);
                    return;
                }finally{
                        try {
                            if (in != null) in.close();
                            if (hc != null) hc.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // The finally block runs even after a catch returns. So this is always
                        // called; after an error with an empty text, which callers take for a failure.
                        onTextReceived(response.toString());
                }
            }
        });
        t.start();
    }

    /**
     * Gets the remote image
     * @param url Url of remote image
     */
    public void askRemoteImage(final String url) {

        Thread t = new Thread(new Runnable() {

            public void run() {
                HttpConnection conn = null;
                byte[] raw = null;
                DataInputStream dis = null;

                try {
                    conn = (HttpConnection) Connector.open(url);
                    // The buffer is sized from the Content-Length header, and readFully blocks
                    // until it is filled. Without that header the stream is read to its end.
                    int length = (int) (conn.getLength());
                    dis = new DataInputStream(conn.openInputStream());
                    if (length < 0) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int b;
                        while ((b = dis.read()) != -1) {
                            bos.write(b);
                        }
                        raw = bos.toByteArray();
                    } else {
                        raw = new byte[length];
                        dis.readFully(raw);
                    }

                } catch (SecurityException e) {
                    if(errorListener != null)
                        errorListener.errorRaised(e);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    try {
                        // Closes the connection and stream before the image is decoded from the
                        // bytes already read.
                        if (conn != null) conn.close();
                        if (dis != null) dis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                onImageReceived(Image.createImage(raw, 0, raw.length));
            }
        });
        t.start();

    }
}
