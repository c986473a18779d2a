/*
 * When an ad load fails, stamps lastFetchTime and adds a fallback text ad, so AdManager has
 * something to show.
 */
package com.rennolix.efw.manager;

import unnamed.LoadListener;

final class AdTimeoutListener implements LoadListener {

	AdTimeoutListener(AdManager adManager) {
	}

	public final void onError() {
		AdFeedParser.getInstance().lastFetchTime = System
				.currentTimeMillis();
		AdItem adItem = new AdItem();
		adItem.setType(AdItem.TEXT_AD);
		// Alive time is in seconds, so this item lasts 6000 s from the stamp set above.
		adItem.setAliveTime(6000);
		adItem.setContent("More Games");
		adItem.setLink("http://www.gamestudio.example");
		AdManager.getInstance().addAd(adItem);
	}
}
