/*
 * Turns an ad feed XML string into AdItem objects and hands each to AdManager.addAd. parse walks
 * the root's children, sending "text_ad" elements to parseTextAd and every other element to
 * parseImageAd, and each of these fills a new AdItem from simple child elements. After a full
 * parse it records lastFetchTime, which AdManager compares with each item's alive time to judge
 * expiry. Any exception is printed and swallowed, which leaves lastFetchTime unchanged and keeps
 * the ads added before the failure.
 */
package com.rennolix.efw.manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

final class AdFeedParser {

	private static final AdFeedParser instance = new AdFeedParser();
	/**
	 * Time in milliseconds of the last complete parse. AdTimeoutListener also sets it when a load
	 * fails.
	 */
	public long lastFetchTime;

	public final static AdFeedParser getInstance() {
		return instance;
	}

	/**
	 * Reads child elements until reader.nextTag() returns END_TAG, matching each child by name. Unknown
	 * names are skipped.
	 */
	private static void parseTextAd(KXmlParser reader) throws IOException,
			XmlPullParserException {

		AdItem adItem1 = new AdItem();
		adItem1.setType(AdItem.TEXT_AD);

		while (reader.nextTag() != KXmlParser.END_TAG) {

			String u = reader.getName();
			// nextText reads the element's text and leaves the parser on its end tag, so the next
			// nextTag reaches the following sibling or the closing tag of the ad.
			String val = reader.nextText();

			if (u.equals("alive_time")) {
				// A non-numeric value throws NumberFormatException, which parse catches; this ad
				// is then never added.
				adItem1.setAliveTime(Integer.parseInt(val));
				continue;
			}

			if (u.equals("text_ad_text")) {
				adItem1.setContent(val);
				continue;
			}

			if (u.equals("text_ad_link")) {
				if (val.indexOf("http://") == -1 && val.indexOf("https://") == -1) {
					val = new StringBuffer("http://").append(val).toString();
					adItem1.setLink(val);
				}
				else {
					adItem1.setLink(val);
				}
				continue;
			}
		}

		// The ad is added only once its closing tag has been reached.
		AdManager.getInstance().addAd(adItem1);

	}

	private static void parseImageAd(KXmlParser reader) throws IOException,
			XmlPullParserException {

		AdItem adItem2 = new AdItem();
		adItem2.setType(AdItem.IMAGE_AD);

		while (reader.nextTag() != KXmlParser.END_TAG) {
			String u2 = reader.getName();
			String val2 = reader.nextText();
			if (u2.equals("alive_time")) {
				adItem2.setAliveTime(Integer.parseInt(val2));
				continue;
			}

			if (u2.equals("image_ad_src")) {
				adItem2.loadImageAsync(val2);
				continue;
			}

			if (u2.equals("image_ad_link")) {

				if (val2.indexOf("http://") == -1 && val2.indexOf("https://") == -1) {
					val2 = new StringBuffer("http://").append(val2).toString();
					adItem2.setLink(val2);
				}
				else {
					adItem2.setLink(val2);
				}

				continue;
			}
		}

		AdManager.getInstance().addAd(adItem2);

	}

	/**
	 * The first nextTag() steps past the root. Any child element not named "text_ad" is parsed as an
	 * image ad.
	 */
	public final void parse(String response) {
		try {
			KXmlParser reader = new KXmlParser();
			ByteArrayInputStream bais = new ByteArrayInputStream(response
					.getBytes());

			InputStreamReader input = new InputStreamReader(bais);
			reader.setInput(input);
			reader.nextTag();

			while (reader.nextTag() != KXmlParser.END_TAG) {
				if (reader.getName().equals("text_ad")) {
					parseTextAd(reader);
				}
				else {
					parseImageAd(reader);
				}
			}

			// Reached only when the whole feed parsed without an exception.
			lastFetchTime = System.currentTimeMillis();
			input.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}

}
