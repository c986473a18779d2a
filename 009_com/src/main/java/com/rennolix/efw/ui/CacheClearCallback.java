package com.rennolix.efw.ui;

import unnamed.Callback;
import unnamed.ResourceCache;

final class CacheClearCallback implements Callback {

	private final String cacheKey;
	private final ResourceHolder owner;
	CacheClearCallback(ResourceHolder owner,String cacheKey){
	    this.owner=owner;
	    this.cacheKey = cacheKey;

	}
    /**
     * Removes the cache entry before loading it again, then runs the owner's onReload hook if one
     * is set.
     */
    public void run() {


        ResourceCache.getInstance().remove(cacheKey);

        ResourceCache.getInstance().load(cacheKey);

	    if(owner.onReload!=null){
	        owner.onReload.run();
	    }

    }
}
