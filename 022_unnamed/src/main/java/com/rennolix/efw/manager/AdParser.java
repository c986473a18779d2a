/*
 * Parses an ad-server XML reply into Ad objects and hands each one to AdManager.addAd. fetch walks
 * the root element's children and sends text_ad elements to parseTextAd and every other element to
 * parseImageAd; each of these reads child elements up to the ad's closing tag. lastUpdate is
 * stamped only after the whole document has parsed, and AdManager measures every ad's lifetime
 * from it.
 */
package com.rennolix.efw.manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

final class AdParser {
    private static final AdParser instance;
    public long lastUpdate;

    static {
        instance = new AdParser();
    }

    public static AdParser getInstance() {
        return instance;
    }

    /**
     * Value 3 is the pull parser's END_TAG, so the loop stops at the ad's closing tag, while
     * nextText leaves the parser on each child's end tag. Unknown children are skipped, and a
     * non-integer alive_time throws and aborts the whole fetch.
     */
    private static void parseTextAd(final KXmlParser xmlParser) throws IOException, XmlPullParserException {
        final Ad ad = new Ad();
        ad.setType(0);
        while (xmlParser.nextTag() != 3) {
            final String keyName = xmlParser.getName();
            final String keyValue = xmlParser.nextText().trim();
            if (keyName.equals("alive_time")) {
                ad.setAliveTime(Integer.parseInt(keyValue));
            }
            else {
                if (keyName.equals("text_ad_text")) {
                    // The Object cast selects the setContent overload that also sets the type.
                    ad.setContent((Object) keyValue);
                    continue;
                }
                if (!keyName.equals("text_ad_link")) {
                    continue;
                }
                if (keyValue.indexOf("http://") == -1 && keyValue.indexOf("https://") == -1) {
                    ad.setLink(new StringBuffer("http://").append(keyValue).toString());
                }
                else {
                    ad.setLink(keyValue);
                }
            }
        }
        AdManager.getInstance().addAd(ad);
    }

    private static void parseImageAd(final KXmlParser xmlParser) throws IOException, XmlPullParserException {
        final Ad ad = new Ad();
        ad.setType(1);
        while (xmlParser.nextTag() != 3) {
            final String keyName = xmlParser.getName();
            final String keyValue = xmlParser.nextText().trim();
            if (keyName.equals("alive_time")) {
                ad.setAliveTime(Integer.parseInt(keyValue));
            }
            else {
                if (keyName.equals("image_ad_src")) {
                    ad.setSource(keyValue);
                    continue;
                }
                if (!keyName.equals("image_ad_link")) {
                    continue;
                }
                if (keyValue.indexOf("http://") == -1 && keyValue.indexOf("https://") == -1) {
                    ad.setLink(new StringBuffer("http://").append(keyValue).toString());
                }
                else {
                    ad.setLink(keyValue);
                }
            }
        }
        AdManager.getInstance().addAd(ad);
    }

    /**
     * Any exception is printed and stops parsing: ads added before it stay in AdManager's list,
     * but lastUpdate keeps its old value. The content is turned into bytes with the platform
     * default encoding.
     */
    public final void fetch(final String content) {
        try {
            final KXmlParser xmlParser = new KXmlParser();
            final ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
            final InputStreamReader reader = new InputStreamReader(stream);
            xmlParser.setInput(reader);
            // The first nextTag lands on the root start tag; the loop then reads each child until
            // the root's end tag.
            int incomingId = xmlParser.nextTag();
            while (true) {
                incomingId = xmlParser.nextTag();
                if (incomingId == 3) {
                    break;
                }
                if (xmlParser.getName().equals("text_ad")) {
                    parseTextAd(xmlParser);
                }
                else {
                    parseImageAd(xmlParser);
                }
            }
            this.lastUpdate = System.currentTimeMillis();
            reader.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
