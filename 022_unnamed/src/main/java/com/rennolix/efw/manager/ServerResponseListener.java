package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.Label;
import unnamed.HttpLoader;

/**
 * Handles a reply for one option in a list of request targets; requestType 13 shows the text and
 * 14 formats a score list.
 */
final class ServerResponseListener extends HttpLoader {
    private final String[] options;
    private final int index;
    private final Label listener;
    private final int requestType;
    private final GameAction parent;

    ServerResponseListener(GameAction parent, String[] options, int index, Label listener, int requestType) {
        this.parent = parent;
        this.options = options;
        this.index = index;
        this.listener = listener;
        this.requestType = requestType;
    }

    public final void onImage(Image img) {
    }

    /**
     * Shows the server response; on no response the next option is tried
     */
    public final void onResponse(String response) {
        // A null reply means no response, so the next option is tried at index+1.
        if (response == null) {
            GameAction.forwardRequest(parent, options, index + 1, listener, requestType);

        } else {
            if (requestType == 13) {
                if (listener != null)
                    listener.setText(response);

                // Only the empty-string case can reach here, because response is non-null in this
                // branch.
                if ((response == null || response.equals("")) && listener != null) {
                    listener.setText("An Error Occured. \n Please check your connection");
                }
            }

            if (requestType == 14) {
                int pridx = response.indexOf("1.");
                if (pridx == -1) {
                    if (listener != null) {
                        listener.setText("An Error Occured. \n Please check your connection");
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

                if (listener != null)
                    listener.setText(buffer.toString());
            }
        }
    }

}
