/*
 * Builds one ad-request URL from application properties, platform fields and screen size, then
 * hands out AdItem objects from a pool at random. An empty pool starts a fetch through AdCallback
 * and sets loading, and nextAd returns null until the pool is filled again. The single instance is
 * made at class load, so EMidlet.getInstance() and its properties must be ready when AdManager is
 * first used. The static helpers give other package classes access to lastUrl, loading and
 * remaining.
 */
package com.rennolix.efw.ui;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

public final class AdManager {

    private static final AdManager instance = new AdManager();
    private static final Random rnd = new Random();
    private Vector ads;
    private int mode;
    private int interval;
    private int remaining;
    /**
     * Set by fetchAds and cleared only through resetLoading; while true, an empty pool makes
     * nextAd return null without another request.
     */
    private boolean loading = false;
    private String adUrl = "http://ad.vendor.example/adrequest.jsp";
    private Timer timer;
    private String lastUrl;

    // getInstance()
    public static AdManager getInstance() {
        return instance;
    }

    // AdManager()
    private AdManager() {
        mode = 2;
        interval = 300;
        remaining = interval;

        // The JAD "ad-server" names the ad server to use in place of the built-in one.
        if (EMidlet.getInstance().getAppProperty("ad-server") != null) {
            adUrl = EMidlet.getInstance().getAppProperty("ad-server");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(adUrl).append("?");

        // A missing platform, or j2me in either case, is sent as lowercase j2me.
        if ((EMidlet.getInstance().platform == null) || (EMidlet.getInstance().platform.equals("j2me")) || (EMidlet.getInstance().platform.equals("J2ME"))) {

            sb.append("platform=").append("j2me");
        } else {
            sb.append("platform=").append(EMidlet.getInstance().platform);
        }

        String midp = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters, e.g. MIDP-2.0 gives 2.0, so the property must exist and
        // be at least three characters long; the configuration below is cut the same way.
        midp = midp.substring(midp.length() - 3, midp.length());
        sb.append("&midp=").append(midp);

        String cldc = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        cldc = cldc.substring(cldc.length() - 3, cldc.length());
        sb.append("&cldc=").append(cldc);

        sb.append("&w=").append(unnamed.ScreenInfo.getInstance().getScreenWidth());
        sb.append("&h=").append(unnamed.ScreenInfo.getInstance().getScreenHeight());

        if (EMidlet.getInstance().userAgent != null) {
            // Only the user agent is percent-encoded; the later values are appended as they are.
            sb.append("&ua=").append(encodeParam(EMidlet.getInstance().userAgent));
        }

        if (EMidlet.getInstance().partnerTag != null) {
            sb.append("&partner=").append(EMidlet.getInstance().partnerTag);
        }

        if (EMidlet.getInstance().extraFlag != null) {
            sb.append("&xxx=").append(EMidlet.getInstance().extraFlag);
        }

        if (EMidlet.getInstance().lang != null) {
            sb.append("&lang=").append(EMidlet.getInstance().lang);
        }

        if (EMidlet.getInstance().isOpera != null) {
            sb.append("&isopera=").append(EMidlet.getInstance().isOpera);
        }

        sb.append("&uid=").append(EMidlet.getInstance().gameId);

        adUrl = sb.toString();
        ads = new Vector();
    }

    // encodeParam(String)
    private static String encodeParam(String s) {
        // Percent-encodes the UTF-8 bytes of s, using the default encoding if UTF-8 fails;
        // letters, digits and - _ . ~ pass through, so "a b/c" becomes a%20b%2Fc.
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (Exception e) {
            bytes = s.getBytes();
        }
        final String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The mask maps a negative byte to 0..255, keeping both hex indexes in range: 0xC3 is
            // -61 as a byte and becomes %C3.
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

    // isLoading()
    public boolean isLoading() {
        return loading;
    }

    // setMode(int)
    public void setMode(int mode) {
        this.mode = mode;
    }

    // getMode()
    public int getMode() {
        return mode;
    }

    // getRemaining()
    public int getRemaining() {
        return remaining;
    }

    // setInterval(int)
    public void setInterval(int interval) {
        this.interval = interval;
        remaining = interval;
    }

    // fetchAds(String)
    private void fetchAds(String url) {
        ads.removeAllElements();
        ads = null;
        ads = new Vector();
        loading = true;
        new AdCallback(this).request(url);
    }

    /**
     * With an empty pool and no fetch running, a fetch starts and the recursive call sees loading
     * set, so the result is still null.
     */
    public AdItem nextAd() {
        if (ads.size() == 0) {
            if (!loading) {

                fetchAds(adUrl);
                nextAd();
            }
            return null;
        }

        int idx;

        if (ads.size() == 1) {
            idx = 0;
        } else {
            // The unsigned shift clears the sign bit so the remainder is not negative: nextInt 10
            // gives 5, and 5 % 3 picks index 2.
            idx = (rnd.nextInt() >>> 1) % ads.size();

            if (idx < 0) {
                idx = Math.abs(idx);
            }
        }

        long time = System.currentTimeMillis();

        AdItem ad = (ads.size() == 0)
                ? null
                : (AdItem) ads.elementAt(idx);

        // Expired ads are dropped and a refill is triggered when none are left
        if ((time - AdManager2.getInstance().lastFetchTime) > (ad.getAliveTime() * 1000)) {
            // Age counts from AdManager2's lastFetchTime, not from each ad: with getAliveTime 60,
            // any pick after 60000 ms is removed, so retries drain the pool and the refill path
            // returns null.
            removeAd(ad);

            if (ads.size() != 0) {
                return nextAd();
            } else {
                fetchAds(adUrl);
                return nextAd();
            }
        }
        return ad;
    }

    public void addAd(AdItem ad) {
        ads.addElement(ad);
    }

    public void removeAd(AdItem ad) {
        ads.removeElement(ad);
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(new AdTickTask(this), 0, 1000);
    }

    public void openMenu() {
        new ActionCommand(this, "OPENMENU", "demo").execute();
        ScreenManager.getInstance().showScreen("demo");
    }

    static String setLastUrl(AdManager manager, String lastUrl) {
        manager.lastUrl = lastUrl;
        return lastUrl;
    }

    static String getLastUrl(AdManager manager) {
        return manager.lastUrl;
    }

    /**
     * Clears loading and returns false whatever the second argument is.
     */
    static boolean resetLoading(AdManager manager, boolean loading) {
        manager.loading = false;
        return false;
    }

    /**
     * Post-decrement: returns the old count, so 5 comes back and the field becomes 4.
     */
    static int decrementRemaining(AdManager manager) {
        return manager.remaining--;
    }

    static int remainingOf(AdManager manager) {
        return manager.remaining;
    }
}
