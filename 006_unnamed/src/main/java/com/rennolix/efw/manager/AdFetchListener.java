package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class AdFetchListener extends AsyncLoader {

	private final AdManager manager;

	AdFetchListener(AdManager adManager) {
		this.manager = adManager;
	}

	public final void onTextLoaded(String arg0) {

		// With no ads parsed, loading is cleared so the next nextAd call fetches again.
		if (arg0 == null || arg0.equals("")) {
			manager.loading = false;
			return;
		}

		manager.adText = arg0;
		// Parsing adds the ads before loading is cleared.
		AdFeedParser.getInstance().parse(manager.adText);
		manager.loading = false;
	}

	public final void onImageLoaded(Image arg0) {
	}

}
