/*
 * Media callback that drops the cacheKey entry from the shared VideoPlayer, loads it again, and
 * then fires the owner's type-1 listener actions if a listener is set.
 */
package com.rennolix.efw.ui;

import unnamed.MediaCallback;
import unnamed.VideoPlayer;

final class CacheClearCallback implements MediaCallback {

	private final String cacheKey;
	private final VideoView owner;
	CacheClearCallback(VideoView owner,String cacheKey){
	    this.owner=owner;
	    this.cacheKey = cacheKey;

	}
    public void run() {


        VideoPlayer.getInstance().remove(cacheKey);

        VideoPlayer.getInstance().load(cacheKey);

	    if(owner.listener!=null){
	        owner.listener.fireType1();
	    }

    }
}
