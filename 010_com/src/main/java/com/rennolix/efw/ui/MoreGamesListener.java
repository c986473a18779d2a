package com.rennolix.efw.ui;

import unnamed.ClickListener;

final class MoreGamesListener implements ClickListener {

    public final void onClick() {
        DisplayInfo.getInstance().lastRequestTime = System.currentTimeMillis();
        AdEntry adEntry = new AdEntry();
        adEntry.setType(0);
        adEntry.setDuration(6 * 1000);
        adEntry.setTitle((Object)"More Games");
        adEntry.setUrl( "http://www.games.example");
        AdManager.getInstance().addAd(adEntry);
    }
}
