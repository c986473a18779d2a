package com.rennolix.framework.ui;

import java.util.Timer;
import java.util.Vector;

import unnamed.QueueItem;
import unnamed.RecordEntry;
import unnamed.RecordManager;

/**
 * The ad mode, the demo countdown and the ads fetched. Mode: 1 full version (record "Mode" = "f"
 * or descriptor mode "f"), 3 demo ("d"), 0 timed demo ("x"), otherwise 2 (ads). The ads come from
 * the ad server that the descriptor property "ad-server" names; none are fetched without it. Each
 * fetch ends with a "More Games" text ad.
 */
final class AdQueue {

    int mode;

    int countdown;

    private final Vector entries = new Vector();

    private Timer timer;

    private boolean requesting;

    private String requestUrl;

    static AdQueue getInstance() {
        return SharedHolder.getInstance();
    }

    AdQueue() {
        EMidlet midlet = EMidlet.getInstance();
        countdown = midlet.demoDuration;
        RecordManager.getInstance().open(midlet.getGameRecName());
        RecordEntry stored = RecordManager.getInstance().getEntry("Mode");
        RecordManager.getInstance().close();
        if (stored != null && stored.getValue().equals("f") || "f".equals(midlet.mode)) {
            mode = 1;
        } else if ("d".equals(midlet.mode)) {
            mode = 3;
        } else if ("x".equals(midlet.mode)) {
            mode = 0;
        } else {
            mode = 2;
        }
        String adUrl = midlet.getAppProperty("ad-server");
        if (adUrl != null) {
            String profile = midlet.getAppProperty("MicroEdition-Profile");
            String configuration = midlet.getAppProperty("MicroEdition-Configuration");
            requestUrl = adUrl + "?platform=" + (midlet.platform == null ? "j2me" : midlet.platform)
                    + "&midp=" + profile.substring(profile.length() - 3)
                    + "&cldc=" + configuration.substring(configuration.length() - 3)
                    + "&w=" + unnamed.DisplayManager.getInstance().getWidth()
                    + "&h=" + unnamed.DisplayManager.getInstance().getHeight()
                    + (midlet.userAgent == null ? "" : "&ua=" + encodeParam(midlet.userAgent))
                    + (midlet.partner == null ? "" : "&partner=" + midlet.partner)
                    + (midlet.xxxParam == null ? "" : "&xxx=" + midlet.xxxParam)
                    + (midlet.language == null ? "" : "&lang=" + midlet.language)
                    + (midlet.isOpera == null ? "" : "&isopera=" + midlet.isOpera)
                    + "&uid=JB" + midlet.gameId;
        }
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

    final int getState() {
        return mode;
    }

    /** Starts the demo countdown, a second a step; only the timed demo has one. */
    final void reset() {
        if (mode != 0) {
            return;
        }
        timer = new Timer();
        timer.schedule(new CountdownTask(this), 1000, 1000);
    }

    /** The demo time is over: the activation screen, from the game through the menu loader. */
    final void showNext() {
        timer.cancel();
        if (ScreenManager.getInstance().getScreen("activationscreen") == null) {
            ActivationListener.createActivationScreen();
        }
        new CommandAction(this, EMidlet.getInstance().gameEngine != null ? "OPENMENU" : "CHANGESCREENTO", "activationscreen").execute();
    }

    /** The next ad to show; none while the ads are being fetched. */
    final synchronized AdEntry getNextEntry() {
        if (entries.isEmpty()) {
            if (!requesting) {
                request();
            }
            return null;
        }
        return (AdEntry) entries.elementAt(0);
    }

    private void request() {
        requesting = true;
        final MoreGamesAction moreGames = new MoreGamesAction(this);
        if (requestUrl == null) {
            moreGames.execute();
            requesting = false;
            return;
        }
        new QueueItem() {
            public void onResponse(String response) {
                if (response != null) {
                    AdManager.getInstance().parse(response);
                }
                moreGames.execute();
                requesting = false;
            }
        }.fetch(requestUrl);
    }

    final synchronized void addEntry(AdEntry entry) {
        entries.addElement(entry);
    }

    final synchronized void remove(AdEntry entry) {
        entries.removeElement(entry);
    }

    final boolean isEmpty() {
        return entries.isEmpty();
    }
}
