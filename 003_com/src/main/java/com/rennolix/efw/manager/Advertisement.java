package com.rennolix.efw.manager;

/**
 * One ad of the ad server's feed: a text (type 0) or an image (type 1), the address it opens and
 * how many seconds it may be shown.
 */
public class Advertisement {

    int adType;
    Object adData;
    String address;
    int aliveTime;

    public int getAdType() {
        return adType;
    }

    public Object getAdData() {
        return adData;
    }

    public String getAddress() {
        return address;
    }
}
