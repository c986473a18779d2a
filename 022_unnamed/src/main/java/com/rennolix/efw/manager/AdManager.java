/*
 * Chooses which ad to show and handles the demo countdown display for the game. The constructor
 * settles the ad mode from the stored record or the JAD attributes and builds the ad request URL
 * once. nextAd then serves a random ad from the list and starts a new batch through an HttpLoader
 * when the list is empty or emptied by expiry, while AdParser fills the list through addAd and
 * stamps lastUpdate. In mode 0, startTimer schedules a task every second, paintDemoTimer draws the
 * remaining demo time and showActivationScreen cancels the timer.
 */
package com.rennolix.efw.manager;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.HttpLoader;
import unnamed.NameValue;
import unnamed.RecordManager;
import unnamed.ScreenInfo;
import unnamed.TextWriter;

public final class AdManager {
    private static final Random random = new Random();
    int adMode;
    int demoTimeLeft;
    private int demoTimeTotal;
    private Vector ads;
    private Timer timer;
    String pendingUrl;
    /**
     * Set when a batch request starts; while it is true, nextAd returns null on an empty list
     * instead of requesting again.
     */
    boolean requesting;
    private String adRequestUrl = "http://ad.example/adrequest.jsp";

    public static AdManager getInstance() {
        return AdManagerHolder.getInstance();
    }

    AdManager() {
        this.demoTimeTotal = EMidlet.getInstance().version;
        this.demoTimeLeft = this.demoTimeTotal;
        this.requesting = false;
        RecordManager.getInstance().open(EMidlet.getInstance().getGameRecName());
        NameValue gameMode = RecordManager.getInstance().find("Mode");
        RecordManager.getInstance().close();
        AppProperties appProperties;
        // A stored "Mode" of "f" overrides the JAD. Otherwise JAD mode "f" gives 1, "d" gives 3
        // and "x" gives 0, and any other value or a missing attribute gives 2. Only mode 0 starts
        // the timer and paints the demo timer.
        if (gameMode != null && gameMode.getValue().equals("f")) {
            this.adMode = 1;
        } else {
        	appProperties = EMidlet.getInstance().getProperties();
            if (appProperties.mode != null) {
            	appProperties = EMidlet.getInstance().getProperties();
                if (appProperties.mode.equals("f")) {
                	this.adMode = 1;
                } else {
                	appProperties = EMidlet.getInstance().getProperties();
                    if (appProperties.mode.equals("d")) {
                    	this.adMode = 3;
                    } else {
                    	appProperties = EMidlet.getInstance().getProperties();
                        if (appProperties.mode.equals("x")) {
                        	this.adMode = 0;
                        } else {
                        	this.adMode = 2;
                        }
                    }
                }
            } else {
            	this.adMode = 2;
            }
        }
        // The JAD "ad-server" names the server to use in place of this one.
        if (EMidlet.getInstance().getAppProperty("ad-server") != null) {
            this.adRequestUrl = EMidlet.getInstance().getAppProperty("ad-server");
        }
        // Query parameters are appended in a fixed order: platform, midp, cldc, w and h, then the
        // optional ua, partner, xxx, lang and isopera, and uid last.
        StringBuffer buffer = new StringBuffer(this.adRequestUrl).append("?");
        String platform = "j2me";
        
        // Platform stays j2me when the attribute is missing or equals j2me or J2ME; any other
        // value is sent as given.
        if ((appProperties = EMidlet.getInstance().getProperties()).platform != null) {
            if (!(appProperties = EMidlet.getInstance().getProperties()).platform.equals("j2me") && !(appProperties = EMidlet.getInstance().getProperties()).platform.equals("J2ME")) {
            	appProperties = EMidlet.getInstance().getProperties();
            	platform = appProperties.platform;
            }
        }
        buffer.append("platform=").append(platform);
        
        String cfg0 = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        // Keeps the last three characters, so a profile of MIDP-2.0 sends 2.0. Both system
        // attributes must be present, because a null value throws here.
        cfg0 = cfg0.substring(cfg0.length() - 3, cfg0.length());
        buffer.append("&midp=").append(cfg0);
        
        cfg0 = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        cfg0 = cfg0.substring(cfg0.length() - 3, cfg0.length());
        buffer.append("&cldc=").append(cfg0);
        
        buffer.append("&w=").append(ScreenInfo.getInstance().getWidth());
        
        buffer.append("&h=").append(ScreenInfo.getInstance().getHeight());
        
        if ((appProperties = EMidlet.getInstance().getProperties()).userAgent != null) {
        	appProperties = EMidlet.getInstance().getProperties();
        	// Only the user agent is percent-encoded; partner, xxx, lang and isopera are appended
        	// as given.
        	buffer.append("&ua=").append(encodeParam(appProperties.userAgent));
        }
        
        if ((appProperties = EMidlet.getInstance().getProperties()).partner != null) {
        	appProperties = EMidlet.getInstance().getProperties();
            buffer.append("&partner=").append(appProperties.partner);
        }
        
        if ((appProperties = EMidlet.getInstance().getProperties()).xxx != null) {
        	appProperties = EMidlet.getInstance().getProperties();
        	buffer.append("&xxx=").append(appProperties.xxx);
        }
        
        if ((appProperties = EMidlet.getInstance().getProperties()).lang != null) {
        	appProperties = EMidlet.getInstance().getProperties();
        	buffer.append("&lang=").append(appProperties.lang);
        }
        
        if ((appProperties = EMidlet.getInstance().getProperties()).isOpera != null) {
        	appProperties = EMidlet.getInstance().getProperties();
        	buffer.append("&isopera=").append(appProperties.isOpera);
        }
        
        buffer.append("&uid=JB").append(EMidlet.getInstance().gameId);
        this.adRequestUrl = buffer.toString();
        this.ads = new Vector();
    }

    public final boolean isRequesting() {
        return this.requesting;
    }

    public final int getAdMode() {
        return this.adMode;
    }

    /**
     * Throws away the current list and starts a fresh one before loading, so old and new batches
     * never mix, and marks a request as running.
     */
    private void requestAds(final String url) {
        this.ads.removeAllElements();
        this.ads = null;
        this.ads = new Vector();
        this.requesting = true;
        final HttpLoader gameLoader = new NameInputListener(this);
        gameLoader.setListener(new MoreGamesAction(this));
        gameLoader.load(url);
    }

    /**
     * Percent-encodes the UTF-8 bytes of s, falling back to the default charset if UTF-8 is
     * unavailable. Letters, digits and - _ . ~ pass through, and every other byte becomes % plus
     * two upper-case hex digits, so "a b/c" becomes a%20b%2Fc.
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
            // Masking with 0xFF turns negative Java bytes into 0..255, so b >> 4 and b & 0xF both
            // index the 16-character table.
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

    /**
     * Returns null whenever the list is empty. In that case it first starts a batch request,
     * unless one is already running.
     */
    public final Ad nextAd() {
        if (this.ads.size() == 0) {
            if (!this.requesting) {
                this.requestAds(this.adRequestUrl);
                this.nextAd();
            }
            return null;
        }
        int index;
        if (this.ads.size() == 1) {
            index = 0;
        }
        else {
            // The unsigned shift clears the sign bit, so the remainder already falls in 0..size-1;
            // for example, with 3 ads a shifted value of 10 picks index 1.
            int randomValue = AdManager.random.nextInt();
            randomValue >>>= 1;
            index = randomValue % this.ads.size();
            if (index < 0) {
                index = Math.abs(index);
            }
        }
        final long currentTime = System.currentTimeMillis();
        final Ad ad = this.ads.size() == 0 ? null : (Ad)this.ads.elementAt(index);
        // An expired ad is removed and another one is picked in its place.
        if (currentTime - AdParser.getInstance().lastUpdate > ad.getAliveTime() * 1000) {
            this.removeAd(ad);
            if (this.ads.size() != 0) {
                return this.nextAd();
            }
            else {
                this.requestAds(this.adRequestUrl);
                return this.nextAd();
            }
        }
        return ad;
    }

    final void addAd(final Ad ad) {
        this.ads.addElement(ad);
    }

    private void removeAd(final Ad ad) {
        this.ads.removeElement(ad);
    }

    /**
     * Does nothing outside mode 0; the task runs first at once and then every 1000 ms.
     */
    public final void startTimer() {
        if (this.adMode != 0) {
            return;
        }
        this.timer = new Timer();
        this.timer.schedule(new CountdownTask(this), 0L, 1000L);
    }

    /**
     * A canvas in state 1 gets the activation screen through OPENMENU; otherwise it replaces the
     * current screen. The demo timer is cancelled in both cases if it was started.
     */
    public final void showActivationScreen() {
    	GameCanvasScreen canvas = EMidlet.getInstance().canvas;
        GameAction gameAction;
        if (canvas.state == 1) {
        	gameAction = new GameAction(this, "OPENMENU", "activationscreen");
        }
        else {
        	gameAction = new GameAction(this, "CHANGESCREENTO", "activationscreen");
        }
        gameAction.execute();
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * Draws nothing outside mode 0 or once demoTimeLeft is 0 or less. The black box is the text
     * size plus 2 pixels, so the white text drawn at (1,1) gets a one-pixel border. TextWriter
     * settings and the translation are restored afterwards, so later drawing is unaffected.
     */
    public final void paintDemoTimer(final Graphics graphics, final int x, final int y) {
    	if (this.adMode == 0) {
    		if (this.demoTimeLeft > 0) {
                final String demoTimeStr = "DEMO - Time Left: " + this.demoTimeLeft;
                graphics.translate(x, y);
                graphics.setColor(0);
                TextWriter.getInstance().saveSettings();
                TextWriter.getInstance().setWriterType(2);
                graphics.fillRect(0, 0, TextWriter.getInstance().getTextWidth(demoTimeStr) + 2,
                        TextWriter.getInstance().getTextHeight(demoTimeStr) + 2);
                graphics.setColor(16777215);
                TextWriter.getInstance().drawText(graphics, demoTimeStr, 1, 1);
                TextWriter.getInstance().loadSettings();
                graphics.translate(-x, -y);
            }
    	}
    }

    /**
     * Same lifetime test as nextAd: true while fewer than aliveTime seconds have passed since the
     * last parse. Otherwise the ad is also removed from the list.
     */
    public final boolean isAlive(final Ad ad) {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - AdParser.getInstance().lastUpdate < ad.getAliveTime() * 1000) {
            return true;
        }
        this.removeAd(ad);
        return false;
    }
}
