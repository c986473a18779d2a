/*
 * Receives the result of a text fetch made for an AdCache. A non-empty result is stored as the
 * cache's load URL and passed to the ad response parser. The cache's loading state is cleared on
 * both the empty and the non-empty path. Image results are ignored.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class NameInputHandler extends AsyncLoader
{
    private final AdCache owner;
    
    NameInputHandler(final AdCache owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(final String loadUrl) {
        // A null or empty result only clears the loading state, so the stored URL keeps its
        // previous value.
        if (loadUrl == null || loadUrl.equals("")) {
            AdCache.clearLoading(this.owner);
            return;
        }
        AdCache.setLoadUrl(this.owner, loadUrl);
        AdResponseParser.getInstance().parse(AdCache.getLoadUrl(this.owner));
        AdCache.clearLoading(this.owner);
    }
    
    @Override
    public final void onImage(final Image image) {
    }
}
