/*
 * Stamps AdResponseParser's lastUpdate with the current time, then adds to the shared AdCache a
 * type-0 ad item with text content, a link and an alive time of 6000.
 */
package com.rennolix.efw.ui;

import unnamed.LoaderListener;

final class MoreGamesAction implements LoaderListener {


    MoreGamesAction(final AdCache owner) {

    }


    public void run() {


        AdResponseParser.getInstance().lastUpdate = System.currentTimeMillis();

        AdItem adItem = new AdItem();

        adItem.setType(0);
        adItem.setAliveTime(6000);
        adItem
                .setContent((Object) "More Games");
        adItem.setLink("http://www.moregames.example");
        AdCache.getInstance().addAd(adItem);

    }

}
