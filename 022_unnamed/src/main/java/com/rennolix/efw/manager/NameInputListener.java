package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.HttpLoader;

/**
 * HTTP callback that ignores images. For a non-empty reply it stores the reply as the AdManager's
 * pending URL and has AdParser fetch it, and it clears the requesting flag after every reply,
 * including null or empty ones.
 */
final class NameInputListener extends HttpLoader {
    private final AdManager owner;

    NameInputListener(AdManager am) {
        this.owner = am;
    }

    public final void onImage(Image img) {
    }

    public final void onResponse(String response) {
        if (response != null && !response.equals("")) {

            owner.pendingUrl = response;
            AdParser.getInstance().fetch(owner.pendingUrl);
            owner.requesting = false;
        } else {
            owner.requesting = false;
        }
    }

}
