package com.rennolix.efw.ui;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.DeviceInfo;
import unnamed.HttpRequest;
import unnamed.RecordStore;
import unnamed.StoreEntry;
import unnamed.TextRenderer;

public final class AdManager {

    private static final Random random = new Random();
    // 0 = demo, 1 = full version, 2 = other
    int licenseMode;
    private int demoTimeLeft;
    private int initialTime;
    private Vector ads;
    private String currentAdUrl;
    private boolean requesting = false;
    private Timer timer;
    private String adUrl = "http://ad.games.example/adrequest.jsp";

    public static AdManager getInstance() {
        return AdManagerHolder.getInstance();
    }

    private AdManager() {
        initialTime = EMidlet.getInstance().demoTime;
        demoTimeLeft = initialTime;
        
        RecordStore.getInstance().open(EMidlet.getInstance().getGameRecName());
        StoreEntry mode = RecordStore.getInstance().read("Mode");
        RecordStore.getInstance().close();
        
        if (mode != null && mode.getValue().equals("f")) {
            licenseMode = 1;
        } else if (EMidlet.getInstance().mode != null) {
            if (EMidlet.getInstance().mode.equals("f")) {
                licenseMode = 1;
            } else if (EMidlet.getInstance().mode.equals("d")) {
                licenseMode = 0;
            } else {
                licenseMode = 2;
            }
        } else {
            licenseMode = 2;
        }
        
        StringBuffer url = new StringBuffer().append(adUrl).append("?");
        if (EMidlet.getInstance().platform == null || 
                EMidlet.getInstance().platform.equals("j2me") || 
                EMidlet.getInstance().platform.equals("J2ME")) {
            url.append("platform=").append("j2me");
        } else {
            url.append("platform=").append(EMidlet.getInstance().platform);
        }
        String profile = EMidlet.getInstance().getAppProperty("MicroEdition-Profile");
        profile = profile.substring(profile.length() - 3, profile.length());
        url.append("&midp=").append(profile);
        String config = EMidlet.getInstance().getAppProperty("MicroEdition-Configuration");
        config = config.substring(config.length() - 3, config.length());
        url.append("&cldc=").append(config);
        
        url.append("&w=").append(DeviceInfo.getInstance().getWidth());
        url.append("&h=").append(DeviceInfo.getInstance().getHeight());
        
        if (EMidlet.getInstance().userAgent != null) {
            url.append("&ua=").append(encodeParam(EMidlet.getInstance().userAgent));
        }
        if (EMidlet.getInstance().partner != null) {
            url.append("&partner=").append(EMidlet.getInstance().partner);
        }
        if (EMidlet.getInstance().extraParam != null) {
            url.append("&xxx=").append(EMidlet.getInstance().extraParam);
        }
        if (EMidlet.getInstance().language != null) {
            url.append("&lang=").append(EMidlet.getInstance().language);
        }
        if (EMidlet.getInstance().isOpera != null) {
            url.append("&isopera=").append(EMidlet.getInstance().isOpera);
        }
        url.append("&uid=").append("JB").append(EMidlet.getInstance().userId);
        
        adUrl = url.toString();
        ads = new Vector();
    }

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

    public final boolean isRequesting() {
        return requesting;
    }
    
    public final int getMode() {
        return licenseMode;
    }

    private void requestAd(String url) {
        ads.removeAllElements();
        ads = null;
        ads = new Vector();
        requesting = true;
        HttpRequest request = new AdRequest(this);
        request.setListener(new MoreGamesListener());
        request.send(url);
    }

    final AdEntry nextAd() {
        int index = 0;
        int nextInt;

        if (ads.size() == 0) {
            if (!requesting) {

                requestAd(adUrl);
                nextAd();
            }
            return null;
        }

        if (ads.size() == 1) {
            nextInt = 0;
        } else {
            index = random.nextInt() >>> 1;
            nextInt = index % ads.size();
            if (nextInt < 0) {
                nextInt = Math.abs(nextInt);
            }
        }

        long currentTime = System.currentTimeMillis();

        AdEntry entry = ads.size() == 0 ? null :
                (AdEntry) ads.elementAt(nextInt);
        
        // Drop the ad once its duration has passed and move on
        if ((currentTime - DisplayInfo.getInstance().lastRequestTime) >
                (entry.getDuration() * 1000)) {
            removeAd(entry);

            if (ads.size() != 0) {
                return nextAd();
            } else {
                requestAd(adUrl);
                return nextAd();
            }
        }

        return entry;
    }

    final void addAd(AdEntry ad) {
        ads.addElement(ad);
    }

    final void removeAd(AdEntry ad) {
        ads.removeElement(ad);
    }
    
    public final void startTimer() {
        timer = new Timer();
        timer.schedule(new AdRefreshTask(this), 0L, 1000L);
    }
    public final void exitToMenu() {
        ScreenCommand command;
        if (EMidlet.getInstance().runState != null) {
            command = new ScreenCommand(this, "OPENMENU", "activationscreen");
        } else {
            command = new ScreenCommand(this, "CHANGESCREENTO", "activationscreen");
        }
        command.execute();
        
        if (timer != null) {
            timer.cancel();
        }
    }
    
    public final void paintDemo(Graphics g, int x, int y) {
        if (licenseMode == 0 && demoTimeLeft > 0) {
        
            final String text = new StringBuffer("DEMO - Time Left: ").append(demoTimeLeft).toString();
            
            g.translate(x, y);
            g.setColor(0x0);
            TextRenderer.getInstance().begin();
            TextRenderer.getInstance().setFontSize(2);
            g.fillRect(0, 0, TextRenderer.getInstance().measureWidth(text) + 2, TextRenderer.getInstance().measureHeight(text) + 2);
            g.setColor(0xffffff);
            TextRenderer.getInstance().draw(g, text, 1, 1);
            TextRenderer.getInstance().end();
            g.translate(-x, -y);
        }
        
    }
    
    
    private static final class AdManagerHolder {
        private static final AdManager instance = new AdManager();
        
        public static final AdManager getInstance() {
            return instance;
        }
    }
    
}
