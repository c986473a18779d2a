package com.rennolix.efw.manager;

import com.rennolix.efw.connection.HTTPConnection;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

/**
 * The game mode and the ads. A stored "Mode" of "f" (bought) gives 1; otherwise the JAD "mode":
 * "f" 1, "d" 0 (demo), anything else or none 2. Modes 0 and 2 show ads, fetched from the ad server
 * that the JAD "ad-server" names: a feed of text_ad and image_ad elements, each with an
 * alive_time in seconds, a text or an image address, and a link.
 */
public class GameModeHandler {

    private static GameModeHandler instance;
    private static final Random RANDOM = new Random();
    public int mode;
    private String adServer;
    private Vector ads = new Vector();
    private boolean loadingAds;
    private long loadTime;

    public static GameModeHandler getInstance() {
        if (instance == null) {
            instance = new GameModeHandler();
        }
        return instance;
    }

    private GameModeHandler() {
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        KeyValuePair stored = RecordHandler.getInstance().getRecord("Mode");
        RecordHandler.getInstance().closeRecordStore();
        String jadMode = EMidlet.getInstance().getProperties().getMode();
        if (stored != null && stored.getValue().equals("f")) {
            mode = 1;
        } else if (jadMode != null) {
            mode = jadMode.equals("f") ? 1 : jadMode.equals("d") ? 0 : 2;
        } else {
            mode = 2;
        }
        adServer = EMidlet.getInstance().getAppProperty("ad-server");
    }

    public int getMode() {
        return mode;
    }

    public boolean isLoadingAds() {
        return loadingAds;
    }

    /**
     * One of the fetched ads; null while there are none, and then a new feed is asked for.
     */
    public Advertisement getAd() {
        if (ads.isEmpty()) {
            if (!loadingAds && adServer != null) {
                requestAds();
            }
            return null;
        }
        return (Advertisement) ads.elementAt((RANDOM.nextInt() >>> 1) % ads.size());
    }

    /**
     * Whether the ad's alive time since the feed came has not run out; an ad that has run out is
     * dropped when remove is set.
     */
    public boolean isAlive(Advertisement ad, boolean remove) {
        if (System.currentTimeMillis() - loadTime < ad.aliveTime * 1000L) {
            return true;
        }
        if (remove) {
            ads.removeElement(ad);
        }
        return false;
    }

    private void requestAds() {
        loadingAds = true;
        new HTTPConnection() {
            public void onTextReceived(String text) {
                try {
                    KXmlParser parser = new KXmlParser();
                    parser.setInput(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));
                    parser.nextTag();
                    while (parser.nextTag() == KXmlParser.START_TAG) {
                        readAd(parser);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                loadTime = System.currentTimeMillis();
                loadingAds = false;
            }

            public void onImageReceived(Image image) {
            }
        }.askRemoteText(adServer + "?uid=" + EMidlet.getInstance().getGameRecName());
    }

    /**
     * Reads one text_ad or image_ad element; an image ad joins the ads once its image came.
     */
    private void readAd(KXmlParser parser) throws Exception {
        final Advertisement ad = new Advertisement();
        ad.adType = parser.getName().equals("image_ad") ? 1 : 0;
        String image = null;
        while (parser.nextTag() == KXmlParser.START_TAG) {
            String name = parser.getName();
            String value = parser.nextText();
            if (name.equals("alive_time")) {
                ad.aliveTime = Integer.parseInt(value.trim());
            } else if (name.endsWith("_text")) {
                ad.adData = value;
            } else if (name.endsWith("_src")) {
                image = value;
            } else if (name.endsWith("_link")) {
                ad.address = value.indexOf("http://") == -1 && value.indexOf("https://") == -1
                        ? "http://" + value : value;
            }
        }
        if (image == null) {
            ads.addElement(ad);
        } else {
            new HTTPConnection() {
                public void onTextReceived(String text) {
                }

                public void onImageReceived(Image received) {
                    ad.adData = received;
                    ads.addElement(ad);
                }
            }.askRemoteImage(image);
        }
    }
}
