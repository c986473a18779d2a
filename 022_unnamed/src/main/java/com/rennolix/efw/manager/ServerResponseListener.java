package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.Label;
import unnamed.HttpLoader;

/**
 * Handles a reply for one URL in a list of request URLs; requestType 13 shows the text and
 * 14 formats a score list.
 */
final class ServerResponseListener extends HttpLoader {
    private final String[] urls;
    private final int index;
    private final Label resultLabel;
    private final int requestType;
    private final GameAction parent;

    ServerResponseListener(GameAction parent, String[] urls, int index, Label resultLabel, int requestType) {
        this.parent = parent;
        this.urls = urls;
        this.index = index;
        this.resultLabel = resultLabel;
        this.requestType = requestType;
    }

    public final void onImage(Image img) {
    }

    /**
     * Shows the server response; on no response the next URL is tried
     */
    public final void onResponse(String response) {
        // A null reply means no response, so the next URL is tried at index+1.
        if (response == null) {
            GameAction.forwardRequest(parent, urls, index + 1, resultLabel, requestType);

        } else {
            if (requestType == 13) {
                if (resultLabel != null)
                    resultLabel.setText(response);

                // Only the empty-string case can reach here, because response is non-null in this
                // branch.
                if ((response == null || response.equals("")) && resultLabel != null) {
                    resultLabel.setText("An Error Occured. \n Please check your connection");
                }
            }

            if (requestType == 14) {
                int pridx = response.indexOf("1.");
                if (pridx == -1) {
                    if (resultLabel != null) {
                        resultLabel.setText("An Error Occured. \n Please check your connection");
                    }
                    return;
                }
                response = response.substring(pridx, response.length() - 2);
                // Entries separated by "@" are put on separate lines.
                String[] scoreinfo = AppProperties.split(response, "@");
                StringBuffer buffer = new StringBuffer(scoreinfo[0]);

                for (int i = 1; i < scoreinfo.length; i++) {
                    buffer.append(" \n ").append(scoreinfo[i]);
                }

                if (resultLabel != null)
                    resultLabel.setText(buffer.toString());
            }
        }
    }

}
