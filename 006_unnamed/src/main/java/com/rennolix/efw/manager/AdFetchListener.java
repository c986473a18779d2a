/*
 * Receives the loaded ad feed text for AdManager, keeps it in adText and parses it into ads. Null
 * or empty text only clears the loading flag.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class AdFetchListener extends AsyncLoader {

	private final AdManager manager;

	AdFetchListener(AdManager adManager) {
		this.manager = adManager;
	}

	public final void onTextLoaded(String text) {

		if (text == null || text.equals("")) {
			manager.loading = false;
			return;
		}

		manager.adText = text;
		AdFeedParser.getInstance().parse(manager.adText);
		// loading is cleared only after parsing, so nextAd cannot start another fetch while ads
		// are still being added.
		manager.loading = false;
	}

	public final void onImageLoaded(Image image) {
	}

}
