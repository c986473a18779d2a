/*
 * Queue item that handles a fetched reply for a CommandAction. A null reply goes back to
 * CommandAction.fetchUrlFor with the next index into texts. Mode 13 puts the reply into the target
 * panel. Mode 14 reformats a high-score list. Any other mode ignores the reply, and images are
 * ignored.
 */
package com.rennolix.framework.ui;

import unnamed.Animation;
import unnamed.QueueItem;
import javax.microedition.lcdui.Image;

final class ResponseHandler extends QueueItem {

  private final String[] texts;

  private final int index;

  private final TextPanel2 callbackTarget;

  private final int mode;

  private final CommandAction owner;

  ResponseHandler(CommandAction owner, String[] texts, int index, TextPanel2 callbackTarget, int mode) {
    this.owner = owner;
    this.texts = texts;
    this.index = index;
    this.callbackTarget = callbackTarget;
    this.mode = mode;
  }

  public final void onResponse(String response) {
    // Each null reply advances the index by one, so the addresses in texts are tried in order.
    if (response == null) {
      // try the next address
      CommandAction.fetchUrlFor(owner, texts, index + 1, callbackTarget, mode);
      return;
    }

    if (mode == 13) {
      if (callbackTarget != null) {
        callbackTarget.setText(response);
      }

      // An empty reply overwrites the text just set with the connection error message.
      if (callbackTarget != null && (response == null || response.equals(""))) {
        callbackTarget.setText("An Error Occured. \n Please check your connection");
      }
    }

    if (mode == 14) {
      // The score list is taken from the first "1." onward. Without it, only the error message is
      // shown.
      int startIndex = response.indexOf("1.");
      if (startIndex == -1) {
        if (callbackTarget != null) {
          callbackTarget.setText("An Error Occured. \n Please check your connection");
        }
        return;
      }

      // process response
      response = response.substring(startIndex);
      // Because "1." is present, the remainder has at least two characters and the cut stays
      // valid. The pieces are split at "@" and joined with " \n ", so pieces A and B become "A \n
      // B".
      response = response.substring(0, response.length() - 2);

      String[] highScores = Animation.split(response, "@");
      StringBuffer s = new StringBuffer(highScores[0]);
      for (int i = 1; i < highScores.length; i++) {
        s.append(" \n ").append(highScores[i]);
      }

      if (callbackTarget != null) {
        callbackTarget.setText(s.toString());
      }
    }
  }

  public final void onImage(Image img) {
  }
}
