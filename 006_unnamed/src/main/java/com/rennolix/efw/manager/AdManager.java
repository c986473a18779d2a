/*
 * Keeps the current ads, the URL they are requested from, and the ad mode. The constructor sets
 * adType from the stored Mode record or the app properties, then builds the full request URL once
 * from platform, profile, screen size and optional properties. nextAd picks a random stored ad,
 * drops expired ones, and calls fetch when the list is empty and no load is running. fetch clears
 * the list and starts a load whose AdFetchListener refills it through AdFeedParser and addAd,
 * while AdTimeoutListener adds a fallback item on error. The loading flag keeps fetches from
 * overlapping.
 */
package com.rennolix.efw.manager;

import java.util.Random;
import java.util.Vector;

import unnamed.AsyncLoader;
import unnamed.RecordEntry;
import unnamed.RecordStore;
import unnamed.ScreenInfo;

public final class AdManager {

	private static final Random random = new Random();
	// 0 = demo, 1 = full ("f"), 2 = neither
	int adType;

	private Vector ads;
	private String adRequestUrl = "http://ad.gamestudio.example/adrequest.jsp";
	String adText;
	/**
	 * Set by fetch and cleared by AdFetchListener. While it is true, nextAd returns null for an
	 * empty list instead of fetching again.
	 */
	boolean loading;
	private int retryCount = ((EMidlet) EMidlet.getInstance()).retryCount;

	public final static AdManager getInstance() {

		return AdManagerHolder.getInstance();

	}

	AdManager() {
		int timeoutCount = retryCount;
		loading = false;
		RecordStore.getInstance().open(
				((EMidlet) EMidlet.getInstance()).getGameRecName());

		// A stored "f" takes precedence over the properties and forces full mode.
		RecordEntry modeRec = RecordStore.getInstance().getRecord("Mode");
		RecordStore.getInstance().close();

		if (modeRec != null && modeRec.getValue().equals("f")) {
			adType = 1;

		}
		else {
			// Without a stored "f", the property mode decides: "f" gives 1, "d" gives 0, and any
			// other value or null gives 2.
			adType = ((EMidlet) EMidlet.getInstance()).getProperties().mode != null ? ((EMidlet) EMidlet.getInstance()).getProperties().mode
					.equals("f")
					? 1
					: ((EMidlet) EMidlet.getInstance()).getProperties().mode
							.equals("d") ? 0 : 2
					: 2;

		}

		// The JAD "ad-server" names the server to use in place of this one.
		if (((EMidlet) EMidlet.getInstance()).getAppProperty("ad-server") != null) {
			adRequestUrl = ((EMidlet) EMidlet.getInstance()).getAppProperty("ad-server");
		}
		StringBuffer buffer = new StringBuffer(adRequestUrl).append("?");

		// A platform other than "j2me" or "J2ME" is sent as it is. Null or either spelling sends
		// platform=j2me.
		if (((EMidlet) EMidlet.getInstance()).getProperties().platform != null) {
			if (!((EMidlet) EMidlet.getInstance()).getProperties().platform
					.equals("j2me")
					&& !((EMidlet) EMidlet.getInstance()).getProperties().platform
							.equals("J2ME")) {
				buffer
						.append("platform=").append(
								((EMidlet) EMidlet.getInstance())
										.getProperties().platform);
			}
			else {
				buffer.append("platform=j2me");
			}
		}
		else {
			buffer.append("platform=j2me");
		}

		String midp = ((EMidlet) EMidlet.getInstance())
				.getAppProperty("MicroEdition-Profile");
		// Only the last three characters are kept, e.g. "MIDP-2.0" gives "2.0", so the property
		// must be present and at least three characters long.
		midp = midp.substring(midp.length() - 3, midp.length());
		buffer.append("&midp=").append(midp);

		String cldc = ((EMidlet) EMidlet.getInstance())
				.getAppProperty("MicroEdition-Configuration");
		// Same three-character tail, e.g. "CLDC-1.1" gives "1.1".
		cldc = cldc.substring(cldc.length() - 3, cldc.length());

		buffer.append("&cldc=").append(cldc);
		buffer.append("&w=").append(ScreenInfo.getInstance().getWidth());
		buffer.append("&h=").append(ScreenInfo.getInstance().getHeight());
		if (((EMidlet) EMidlet.getInstance()).getProperties().userAgent != null) {
			// Only the user agent is percent-encoded. Partner, extra flag, language and isOpera
			// values are appended unchanged.
			buffer
					.append("&ua=").append(encodeParam(
							((EMidlet) EMidlet.getInstance())
									.getProperties().userAgent));
		}

		if (((EMidlet) EMidlet.getInstance()).getProperties().partner != null) {
			buffer
					.append("&partner=").append(
							((EMidlet) EMidlet.getInstance())
									.getProperties().partner);
		}

		if (((EMidlet) EMidlet.getInstance()).getProperties().extraFlag != null) {
			buffer
					.append("&xxx=").append(
							((EMidlet) EMidlet.getInstance())
									.getProperties().extraFlag);
		}

		if (((EMidlet) EMidlet.getInstance()).getProperties().language != null) {
			buffer
					.append("&lang=").append(
							((EMidlet) EMidlet.getInstance())
									.getProperties().language);
		}

		if (((EMidlet) EMidlet.getInstance()).getProperties().isOpera != null) {
			buffer
					.append("&isopera=").append(
							((EMidlet) EMidlet.getInstance())
									.getProperties().isOpera);
		}

		buffer
				.append("&uid=JB").append(
						((EMidlet) EMidlet.getInstance()).recordId);
		// The field now holds the complete query URL, which every later fetch reuses.
		adRequestUrl = buffer.toString();
		ads = new Vector();
	}

	/**
	 * Percent-encodes the UTF-8 bytes of s, keeping letters, digits and -_.~ as they are. E.g. a
	 * space (0x20) becomes %20 and "é" (0xC3 0xA9) becomes %C3%A9. If UTF-8 is unavailable, the
	 * default encoding is used.
	 */
	private static String encodeParam(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (Exception e) {
			bytes = s.getBytes();
		}
		final String hex = "0123456789ABCDEF";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns negative bytes into 0 to 255, so b >> 4 and b & 0xF both index a hex
			// digit.
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~') {
				sb.append((char) b);
			} else {
				sb.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 0xF));
			}
		}
		return sb.toString();
	}

	public final boolean isLoading() {
		return loading;
	}

	public final int getAdType() {
		return adType;
	}

	private void fetch(String url) {

		// A new Vector replaces the old one. AdItems held elsewhere stay usable but are no longer
		// listed.
		ads.removeAllElements();
		ads = null;
		ads = new Vector();
		loading = true;
		AsyncLoader listener = new AdFetchListener(this);

		// AdTimeoutListener's onError runs when the load fails, while AdFetchListener gets the
		// loaded text.
		listener.setListener(new AdTimeoutListener(this));
		listener.loadTextAsync(url);

	}

	public final AdItem nextAd() {

		if (ads.size() == 0) {

			// With an empty list a fetch starts only if none is running, and null is returned in
			// both cases.
			if (!loading) {
				fetch(adRequestUrl);
				nextAd();
			}

			return null;
		}

		// The unsigned shift makes the value non-negative, so the index falls in 0..size-1. E.g.
		// with 3 ads, a draw of 7 gives 7 % 3 = 1.
		int selectedAdIndex = ads.size() == 1
				? 0
				: Math.abs((random.nextInt() >>> 1) % ads.size());

		// Every item is timed from the same lastFetchTime, e.g. aliveTime 30 expires an item once
		// more than 30000 ms have passed since the last fetch.
		long timeNow = System.currentTimeMillis();
		AdItem item = ads.size() == 0
				? null
				: (AdItem) ads.elementAt(selectedAdIndex);

		// An expired item is removed from the list; the next ad, or null while a new fetch runs,
		// is returned in its place.
		if (timeNow - AdFeedParser.getInstance().lastFetchTime > item
				.getAliveTime() * 1000) {

			removeAd(item);

			if (ads.size() != 0) {
				// Each pass removes one expired item, so the recursion stops at a live item or an
				// empty list.
				return nextAd();
			}
			else {
				// With the list emptied and a load started, the recursive call returns null unless
				// the load has already refilled the list.
				fetch(adRequestUrl);
				return nextAd();
			}

		}

		return item;
	}

	/**
	 * Called by AdFeedParser and AdTimeoutListener, and package-private, so only this package adds
	 * ads.
	 */
	final void addAd(AdItem adItem) {
		ads.addElement(adItem);
	}

	private void removeAd(AdItem adItem) {
		ads.removeElement(adItem);
	}

	// returns true while the ad is still alive, otherwise removes it
	public final boolean isAdExpired(AdItem adItem) {
		long timeNow = System.currentTimeMillis();

		// Uses the same window as nextAd but with a strict comparison, so at exactly aliveTime *
		// 1000 ms the item is removed here.
		if (timeNow - AdFeedParser.getInstance().lastFetchTime < adItem
				.getAliveTime() * 1000) {
			return true;
		}

		removeAd(adItem);
		return false;
	}

}
