package com.rennolix.efw.manager;

import unnamed.Callback;

/**
 * Sets AdParser's last update time to now and adds to the AdManager a type-0 ad with the text More
 * Games, an alive time of 6000 and a fixed link.
 */
final class MoreGamesAction implements Callback {
    MoreGamesAction(AdManager adManager) {
    }


    public final void invoke() {
        AdParser.getInstance().lastUpdate = System.currentTimeMillis();
        Ad moreGames = new Ad();
        moreGames.setType(0);
        moreGames.setAliveTime(6000);
        moreGames.setContent((Object) "More Games");
        moreGames.setLink("http://www.gamestudio.example");
        AdManager.getInstance().addAd(moreGames);
    }
}
