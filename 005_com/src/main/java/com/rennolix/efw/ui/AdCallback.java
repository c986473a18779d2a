/*
 * Receives loaded text for an AdManager. The text is stored as the owner's last URL, then parsed
 * as an ad response, and the owner's loading flag is cleared.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;
import unnamed.ContentLoader;

final class AdCallback extends ContentLoader {
    private final AdManager owner;

    AdCallback(AdManager owner) {
        this.owner = owner;
    }

    public final void onText(String url) {
        AdManager.setLastUrl(owner, url);
        AdManager2.getInstance().parseResponse(AdManager.getLastUrl(owner));
        AdManager.resetLoading(owner, false);
    }

    public final void onImage(Image image) {
    }

}
