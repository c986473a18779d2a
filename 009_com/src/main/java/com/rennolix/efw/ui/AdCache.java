/*
 * Builds an ad-request URL once, at construction, from application properties, midlet fields and
 * the viewport size, and sets the product mode from the record store or the midlet's mode string.
 * nextAd hands out a random cached AdItem. It drops ads whose alive time has passed and starts an
 * asynchronous reload through loadAds when the cache runs empty. The loader and its listener are
 * both given this instance. The static accessors let other classes clear the loading flag, keep
 * the load URL and count down remainingCount, which starts at the midlet's state value.
 */
package com.rennolix.efw.ui;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import unnamed.AsyncLoader;
import unnamed.KeyValueRecord;
import unnamed.RecordStorage;
import unnamed.Viewport;

/**
 * Holds cache data and provides data for ads. 
 */
public final class AdCache {

    /**
     * One shared generator picks among cached ads for every instance.
     */
    private static final Random random = new Random();
    /**
     * Set only in the constructor: 1 for full, 0 for demo, 2 for everything else.
     */
    int mode;
    /**
     * Starts equal to initialCount and is lowered only through decrementRemaining.
     */
    private int remainingCount;
    private int initialCount;
    private Vector ads;
    Timer timer;
    private String loadUrl;
    /**
     * True from loadAds until clearLoading runs; while true, nextAd will not start another load.
     */
    private boolean loading = false;
    /**
     * Base address; the constructor replaces it with the complete request URL including its query
     * string.
     */
    private String adUrl = "http://ad.adserver.example/adrequest.jsp";

    public static AdCache getInstance() {
        return StatsHolder.getStats();
    }

    AdCache() {
        // The JAD "ad-server" names the ad server to use in place of the built-in one.
        if (EMidlet.getInstance().getAppProperty("ad-server") != null) {
            adUrl = EMidlet.getInstance().getAppProperty("ad-server");
        }
        initialCount = EMidlet.getInstance().state;
        remainingCount = initialCount;

        // A purchase stores Mode "f" in the game's record store, which makes it the full version
        // (1). Otherwise "full" variants map to 1 and "demo" variants to 0. Any other value,
        // including null and the empty string, maps to 2.
        KeyValueRecord stored;
        // Holding the storage singleton's lock across open, find and close keeps any other block
        // that locks the same object from switching the open store in between.
        synchronized (RecordStorage.getInstance()) {
            RecordStorage.getInstance().open(EMidlet.getInstance().getGameRecName());
            stored = RecordStorage.getInstance().findRecord("Mode");
            RecordStorage.getInstance().close();
        }
        if (stored != null && stored.getValue().equals("f")) {
            mode = 1;
        } else if (EMidlet.getInstance().mode != null) {
            if (EMidlet.getInstance().mode.equals("full") || EMidlet.getInstance().mode.equals("FULL") || EMidlet.getInstance().mode.equals("f")) {
                mode = 1;
            } else if (EMidlet.getInstance().mode.equals("demo") || EMidlet.getInstance().mode.equals("DEMO") || EMidlet.getInstance().mode.equals("d")) {
                mode = 0;
            } else if (EMidlet.getInstance().mode.equals("ad") || EMidlet.getInstance().mode.equals("AD") || EMidlet.getInstance().mode.equals("a") || EMidlet.getInstance().mode.equals("")) {
                mode = 2;
            } else {
                mode = 2;
            }
        } else {
            mode = 2;
        }

        StringBuffer url = new StringBuffer();
        url.append(adUrl).append("?");
        // A null platform or either spelling "j2me"/"J2ME" sends "j2me"; any other value,
        // including mixed case such as "J2me", is sent unchanged.
        if (EMidlet.getInstance().platform != null && !EMidlet.getInstance().platform.equals("j2me") && !EMidlet.getInstance().platform.equals("J2ME")) {
            url.append("platform=").append(EMidlet.getInstance().platform);
        } else {
            url.append("platform=").append("j2me");
        }
        String midp = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters of the profile, so "MIDP-2.0" becomes "2.0"; this
        // assumes the property is present and at least three characters long.
        midp = midp.substring(midp.length() - 3, midp.length());
        url.append("&midp=").append(midp);
        String cldc = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        // Same trimming for the configuration, so "CLDC-1.1" becomes "1.1".
        cldc = cldc.substring(cldc.length() - 3, cldc.length());
        url.append("&cldc=").append(cldc);
        
        url.append("&w=").append(Viewport.getInstance().getContentWidth());
        url.append("&h=").append(Viewport.getInstance().getContentHeight());
        if (EMidlet.getInstance().userAgent != null) {
            // Only the user agent is percent-encoded; partner, extra property, language and
            // isOpera values are appended exactly as stored.
            url.append("&ua=").append(encodeParam(EMidlet.getInstance().userAgent));
        }
        if (EMidlet.getInstance().partner != null) {
            url.append("&partner=").append(EMidlet.getInstance().partner);
        }
        if (EMidlet.getInstance().extraProperty != null) {
            url.append("&xxx=").append(EMidlet.getInstance().extraProperty);
        }
        if (EMidlet.getInstance().language != null) {
            url.append("&lang=").append(EMidlet.getInstance().language);
        }
        
        if (EMidlet.getInstance().isOpera != null) {
            url.append("&isopera=").append(EMidlet.getInstance().isOpera);
        }

        url.append("&uid=JB").append(EMidlet.getInstance().gameId);

        // From here on adUrl is the full request, and every loadAds call from nextAd fetches this
        // same string.
        adUrl = url.toString();

        ads = new Vector();
    }

    /**
     * Percent-encodes the UTF-8 bytes of s, falling back to the platform's default encoding if
     * UTF-8 is refused. Letters, digits and "-_.~" pass through, and every other byte becomes %XX
     * in upper-case hex, so a space gives "%20" and "é" gives "%C3%A9".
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
            // Masking turns negative bytes into 0..255, so b >> 4 and b & 0xF both index 0..15 in
            // the hex table.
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

    public final int getMode() {
        return mode;
    }

    public final int getRemainingCount() {
        return remainingCount;
    }

    /**
     * Discards every cached ad, then sets loading before the fetch starts so that a nextAd call
     * during the fetch returns null instead of starting a second request.
     */
    private void loadAds(String url) {
        ads.removeAllElements();
        ads = null;
        ads = new Vector();

        loading = true;
        AsyncLoader loader = new NameInputHandler(this);
        loader.setListener(new MoreGamesAction(this));
        loader.fetchAsync(url);
    }

    /**
     * Returns null while the cache is empty, and an empty cache with no load running starts one.
     * Otherwise it returns a random ad that has not yet expired.
     */
    public final AdItem nextAd() {
        if (ads.size() == 0) {
            if (!loading) {
                loadAds(adUrl);
                nextAd();
            }
            return null;
        }

        int index;
        if (ads.size() == 1) {
            index = 0;
        } else {
            // The unsigned shift makes the random value non-negative, so the modulo gives
            // 0..size-1; with three ads, index is 0, 1 or 2.
            index = (random.nextInt() >>> 1) % ads.size();
            if (index < 0) {
                index = -index;
            }
        }
        long now = System.currentTimeMillis();
        AdItem ad = ads.size() == 0 ? null : (AdItem) ads.elementAt(index);
        // Age is measured from the parser's single lastUpdate time, not per ad, and alive time is
        // in seconds: an alive time of 30 expires the ad 30000 ms after the last update. If no ads
        // are left after removal, loadAds sets loading and the recursive call returns null.
        if ((now - AdResponseParser.getInstance().lastUpdate) > ad.getAliveTime() * 1000) {
            removeAd(ad);
            if (ads.size() != 0) {
                return nextAd();
            } else {
                loadAds(adUrl);
                return nextAd();
            }
        }

        return ad;
    }

    public final void addAd(AdItem ad) {
        ads.addElement(ad);
    }

    public final void removeAd(AdItem ad) {
        ads.removeElement(ad);
    }

    /**
     * The refresh task runs at once and then every 1000 ms; each call creates a new Timer.
     */
    public final void startTimer() {
        timer = new Timer();
        timer.schedule(new RefreshTask(this), 0L, 1000L);
    }

    /**
     * Opens the menu when the midlet has a ticker, otherwise changes screen; both commands carry
     * the argument "demo".
     */
    public final void showMenu() {
        if (EMidlet.getInstance().ticker != null) {
            new ActionCommand(this, "OPENMENU", "demo").run();
        } else {
            new ActionCommand(this, "CHANGESCREENTO", "demo").run();
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearLoading(AdCache cache) {
        cache.loading = false;
        return false;
    }

    static String setLoadUrl(AdCache cache, String url) {
        cache.loadUrl = url;
        return url;
    }

    static String getLoadUrl(AdCache cache) {
        return cache.loadUrl;
    }

    /**
     * Post-decrement: with remainingCount at 3 this returns 3 and leaves 2.
     */
    static int decrementRemaining(AdCache cache) {
        return cache.remainingCount--;
    }

    static int remainingOf(AdCache cache) {
        return cache.remainingCount;
    }
}
