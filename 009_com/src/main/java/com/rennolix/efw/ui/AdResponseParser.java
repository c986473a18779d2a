/*
 * Parses an ad response XML string with kXML and turns each child of the ad_response root into an
 * AdItem, which it hands to AdCache. parse walks the root's children and sends each one to the
 * helper for its kind. Each helper reads the simple child elements of its ad and ignores names it
 * does not know.
 */
package com.rennolix.efw.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

// Parser event types used below: 1 end of document, 2 start tag, 3 end tag.
final class AdResponseParser {

    private static final AdResponseParser instance = new AdResponseParser();
    /**
     * Wall-clock millis of the last parse that got through every child; a parse that fails earlier
     * leaves the old value.
     */
    public long lastUpdate;

    public static AdResponseParser getInstance() {
        return instance;
    }

    private static void parseTextAd(KXmlParser xp) throws IOException, XmlPullParserException {
        xp.require(2, null, "text_ad");
        AdItem i = new AdItem();
        i.setType(0);
        // nextText leaves the parser on the child's end tag, so each pass reads exactly one child
        // element, and the loop stops at the ad's own end tag. A non-numeric alive_time makes
        // parseInt throw, and parse catches that.
        while (xp.nextTag() != 3) {
            xp.require(2, null, null);
            String name = xp.getName();
            String value = xp.nextText();
            if (name.equals("alive_time")) {
                i.setAliveTime(Integer.parseInt(value));
            } else if (name.equals("text_ad_text")) {
                i.setContent((Object) value);
            } else if (name.equals("text_ad_link")) {
                i.setLink(value);
            }
            xp.require(3, null, name);
        }
        AdCache.getInstance().addAd(i);
    }

    private static void parseImageAd(KXmlParser xp) throws IOException, XmlPullParserException {
        xp.require(2, null, "image_ad");
        AdItem i = new AdItem();
        i.setType(1);
        while (xp.nextTag() != 3) {
            xp.require(2, null, null);
            String name = xp.getName();
            String value = xp.nextText();
            if (name.equals("alive_time")) {
                i.setAliveTime(Integer.parseInt(value));
            } else if (name.equals("image_ad_src")) {
                // setContent is not called for image ads, so the item keeps the type 1 set above.
                i.fetchAsyncImage(value);
            } else if (name.equals("image_ad_link")) {
                i.setLink(value);
            }
            xp.require(3, null, name);
        }
        AdCache.getInstance().addAd(i);
    }

    public final void parse(String source) {
        try {
            KXmlParser xp = new KXmlParser();
            ByteArrayInputStream bArray = new ByteArrayInputStream(source.getBytes());
            xp.setInput(new InputStreamReader(bArray));
            xp.nextTag();
            xp.require(2, null, "ad_response");
            while (true) {
                if (xp.nextTag() != 3) {
                    if (xp.getName().equals("text_ad")) {
                        parseTextAd(xp);
                    } else {
                        parseImageAd(xp);
                    }
                    continue;
                }
                break;
            }
            // Stamped before the root end tag and end of document are checked, so trailing content
            // after the last ad still updates lastUpdate even though require then throws.
            lastUpdate = System.currentTimeMillis();
            xp.require(3, null, "ad_response");
            xp.next();
            xp.require(1, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
