/*
 * Turns an XML ad feed held in a String into AdEntry objects appended to the AdQueue singleton.
 * parse steps onto the root element, then hands each child to parseTextAd when it is named
 * "text_ad" and to parseImageAd otherwise. Each helper reads child elements until the ad's end tag
 * and queues one entry. Any exception is printed and swallowed, so entries queued before the
 * failure stay queued and lastUpdateTime keeps its old value.
 */
package com.rennolix.framework.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.kxml2.io.KXmlParser;

final class AdManager {
	/**
	 * Wall-clock milliseconds of the last parse that ran to completion; 0 until then.
	 */
	public long lastUpdateTime;
	private static final AdManager INSTANCE= new AdManager();

	public static AdManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Expects the parser on the start tag of a text_ad element. Each child must hold text only,
	 * since nextText is used. Unknown tags are read and ignored, and a non-numeric alive_time
	 * throws into parse's catch.
	 */
	private static void parseTextAd(final KXmlParser xmlReader)
	throws IOException, XmlPullParserException {
		final AdEntry adEntry = new AdEntry();
		adEntry.setType(0);

		while(xmlReader.nextTag() != XmlPullParser.END_TAG) {
			final String currentTag = xmlReader.getName();
			final String elementValueText = xmlReader.nextText();
			
			if(currentTag.equals("alive_time")) {
				adEntry.setDuration(Integer.parseInt(elementValueText));
			} else if(currentTag.equals("text_ad_text")) {
				// setContent with a String also sets the type to 0, matching the type set above.
				adEntry.setContent(elementValueText);
			} else if(currentTag.equals("text_ad_link")) {
				
				if(elementValueText.indexOf("http://") == -1 && elementValueText.indexOf("https://") == -1)
					adEntry.setLink("http://" + elementValueText);
				else adEntry.setLink(elementValueText);
			} 
		}

		AdQueue.getInstance().addEntry(adEntry);
	}

	private static void parseImageAd(final KXmlParser xmlReader)
	throws IOException, XmlPullParserException {
		final AdEntry adEntry = new AdEntry();
		adEntry.setType(1);

		while(xmlReader.nextTag() != XmlPullParser.END_TAG) {
			final String currentTag = xmlReader.getName();
			final String elementValue = xmlReader.nextText();
			
			if(currentTag.equals("alive_time")) {
				adEntry.setDuration(Integer.parseInt(elementValue));
			} else if(currentTag.equals("image_ad_src")) {
				// Only starts fetching the image; the entry is queued at once, and its content
				// stays unset until onImage delivers it.
				adEntry.setSource(elementValue);
			} else if(currentTag.equals("image_ad_link")) {
				if(elementValue.indexOf("http://") == -1 && elementValue.indexOf("https://") == -1)
					adEntry.setLink("http://" + elementValue);
				else adEntry.setLink(elementValue);
			} 
		}

		AdQueue.getInstance().addEntry(adEntry);
	}

	public final void parse(final String source) {
		try {
			final KXmlParser xmlReader = new KXmlParser();
			// getBytes and the reader below both use the platform default encoding, so the text
			// decodes back the way it was encoded.
			final ByteArrayInputStream stream = new ByteArrayInputStream(source.getBytes());

			final InputStreamReader reader = new InputStreamReader(stream);
			xmlReader.setInput(reader);

			// Moves onto the root start tag; the root's name is not checked.
			xmlReader.nextTag();

			// Stops at the root's end tag, after the last ad.
			while(xmlReader.nextTag() != XmlPullParser.END_TAG) {
				if(xmlReader.getName().equals("text_ad"))
					parseTextAd(xmlReader);
				else parseImageAd(xmlReader);
			}

			this.lastUpdateTime = System.currentTimeMillis();
			reader.close();
		} catch(final Exception exception) {
			exception.printStackTrace();
		}
	}
}
