package com.rennolix.framework.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParserException;
import unnamed.XmlReader;

/**
 * Singleton that parses the ad XML and queues one AdEntry per child element.
 */
final class AdManager {
	public long lastUpdateTime;
	private static final AdManager INSTANCE= new AdManager();

	public static AdManager getInstance() {
		return INSTANCE;
	}

	private static void parseTextAd(final XmlReader xmlReader)
	throws IOException, XmlPullParserException {
		final AdEntry adEntry = new AdEntry();
		adEntry.setType(0);

		// 3: end of the current element
		while(xmlReader.next() != 3) {
			final String currentTag = xmlReader.name();
			final String elementValueText = xmlReader.text();
			
			if(currentTag.equals("alive_time")) {
				// A non-numeric value throws NumberFormatException, which ends the whole parse.
				// Entries already queued stay queued.
				adEntry.setDuration(Integer.parseInt(elementValueText));
			} else if(currentTag.equals("text_ad_text")) {
				adEntry.setContent(elementValueText);
			} else if(currentTag.equals("text_ad_link")) {
				
				if(elementValueText.indexOf("http://") == -1 && elementValueText.indexOf("https://") == -1)
					adEntry.setLink("http://" + elementValueText);
				else adEntry.setLink(elementValueText);
			} 
		}

		AdQueue.getInstance().addEntry(adEntry);
	}

	private static void parseImageAd(final XmlReader xmlReader)
	throws IOException, XmlPullParserException {
		final AdEntry adEntry = new AdEntry();
		adEntry.setType(1);

		while(xmlReader.next() != 3) {
			final String currentTag = xmlReader.name();
			final String elementValue = xmlReader.text();
			
			if(currentTag.equals("alive_time")) {
				adEntry.setDuration(Integer.parseInt(elementValue));
			} else if(currentTag.equals("image_ad_src")) {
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
			final XmlReader xmlReader = new XmlReader();
			final ByteArrayInputStream stream = new ByteArrayInputStream(source.getBytes());

			xmlReader.open(new InputStreamReader(stream));

			// Skips the root start tag. A child named text_ad is a text ad and any other child is
			// an image ad.
			xmlReader.next();

			while(xmlReader.next() != 3) {
				if(xmlReader.name().equals("text_ad"))
					parseTextAd(xmlReader);
				else parseImageAd(xmlReader);
			}

			// Set only after a complete parse, so a failed parse leaves the previous time.
			// Exceptions are printed and swallowed.
			this.lastUpdateTime = System.currentTimeMillis();
			xmlReader.close();
		} catch(final Exception exception) {
			exception.printStackTrace();
		}
	}
}
