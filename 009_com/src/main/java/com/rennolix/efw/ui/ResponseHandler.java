/*
 * Async callback for one entry in a list of URLs: a null response passes the request on to index+1
 * through ActionCommand.sendRequestFrom, and a real one is written into the status TextArea
 * according to requestType.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;
import unnamed.Sprite;

final class ResponseHandler extends AsyncLoader {

    private final int requestType;

    private final TextArea statusLabel;

    private final String[] urls;

    private final ActionCommand owner;

    private final int index;

    ResponseHandler(final ActionCommand owner, final String[] urls,
            final int index, final TextArea statusLabel, final int requestType) {
        this.owner = owner;
        this.urls = urls;
        this.index = index;
        this.statusLabel = statusLabel;
        this.requestType = requestType;
    }

    public void onResult(final String response) {
        if (response == null) {
            ActionCommand.sendRequestFrom(owner, urls,
                    index + 1, statusLabel, requestType);
        } else {

            // Type 13 shows the raw response, with an empty string replaced by the connection
            // error text.
            if ((requestType == 13)) {
                (statusLabel).setText(response);
                if ((response == null) || (response.equals(""))) {
                    (statusLabel)
                            .setText("An Error Occured. \n Please check your connection");
                }
            }

            if ((requestType == 14)) {
                int i = response.indexOf("1.");
                if (i == -1) {
                    (statusLabel)
                            .setText("An Error Occured. \n Please check your connection");
                    return;
                }
                String rawLines = response.substring(i);
                String rawLines1 = rawLines.substring(0, rawLines.length() - 2);

                String[] lines = Sprite.split(rawLines1, "@");
                StringBuffer textBuffer = new StringBuffer(lines[0]);
                for (int k = 1; k < lines.length; k++) {
                    textBuffer.append(" \n ").append(lines[k]);
                }
                (statusLabel).setText(textBuffer.toString());

            }

        }
    }

    public void onImage(final Image image) {

    }
}
