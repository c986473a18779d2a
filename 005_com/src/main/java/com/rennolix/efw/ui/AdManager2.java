/*
 * Parses an XML ad response with kXML and passes each parsed ad to AdManager. parseResponse
 * expects an ad_response root whose child elements are text_ad or image_ad. Each of those holds
 * simple fields that are read into a new AdItem. The numbers given to require and compared with
 * nextTag are XmlPullParser event types: 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
 */
package com.rennolix.efw.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

final class AdManager2 {
    private static final AdManager2 instance;
    public long lastFetchTime;

    static {
        instance = new AdManager2();
    }

    public static AdManager2 getInstance() {
        return instance;
    }

    private static void parseTextAd(KXmlParser parser) throws IOException,
            XmlPullParserException {
        parser.require(2, null, "text_ad");
        AdItem ad = new AdItem();
        ad.setKind(0);
        // Reads child elements until the closing text_ad tag, and ignores unknown names.
        // alive_time must be a decimal integer, or parseInt throws and the rest of the response is
        // dropped.
        while (parser.nextTag() != 3) {
            parser.require(2, null, null);
            String key = parser.getName();
            String value = parser.nextText();
            if (key.equals("alive_time")) {
                ad.setAliveTime(Integer.parseInt(value));
            } else if (key.equals("text_ad_text")) {
                ad.setContent(value);
            } else if (key.equals("text_ad_link")) {
                ad.setLink(value);
            }
            parser.require(3, null, key);
        }
        AdManager.getInstance().addAd(ad);
    }

    private static void parseImageAd(KXmlParser parser) throws IOException,
            XmlPullParserException {
        parser.require(2, null, "image_ad");
        AdItem ad = new AdItem();
        ad.setKind(1);
        while (parser.nextTag() != 3) {
            parser.require(2, null, null);
            String key = parser.getName();
            String value = parser.nextText();
            if (key.equals("alive_time")) {
                ad.setAliveTime(Integer.parseInt(value));
            } else if (key.equals("image_ad_src")) {
                // The image ad gets its content from setSource rather than setContent, so its kind
                // stays at the 1 set above.
                ad.setSource(value);
            } else if (key.equals("image_ad_link")) {
                ad.setLink(value);
            }
            parser.require(3, null, key);
        }
        AdManager.getInstance().addAd(ad);
    }

    public final void parseResponse(String content) {
        try {
            KXmlParser parser = new KXmlParser();
            ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
            parser.setInput(new InputStreamReader(stream));
            parser.nextTag();
            parser.require(2, null, "ad_response");
            while (parser.nextTag() != 3) {
                if (parser.getName().equals("text_ad")) {
                    parseTextAd(parser);
                } else {
                    parseImageAd(parser);
                }
            }
            // This is set once all children are read, before the closing and end-of-document
            // checks. An exception thrown earlier leaves it unchanged and is only printed, and any
            // ads already added stay added.
            lastFetchTime = System.currentTimeMillis();
            parser.require(3, null, "ad_response");
            parser.next();
            parser.require(1, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
