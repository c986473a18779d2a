/*
 * Holds one advertisement: a kind flag, content that is text or an image, a link and an alive
 * time. These are filled by the setters or by the onResult and onImage callbacks, which replace
 * the content.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

final class AdItem extends AsyncLoader {

    private int type;
    private Object content;
    private String link;
    private int aliveTime;

    public AdItem() {
    }

    public final void setType(int t) {
        this.type = t;
    }

    public final int getType() {
        return type;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final int getAliveTime() {
        return aliveTime;
    }

    public final void setAliveTime(int time) {
        this.aliveTime = time;
    }

    public final Object getContent() {
        return content;
    }

    /**
     * Derives the kind from the content: a String gives 0, and anything else, null included, gives
     * 1.
     */
    public final void setContent(Object c) {
        this.content = c;
        if (content instanceof String) {
            type = 0;
        } else {
            type = 1;
        }
    }

    /**
     * Neither callback touches type, so the kind set earlier stays as it was.
     */
    public final void onResult(String result) {
        this.content = result;
    }

    public final void onImage(Image content) {
        this.content = content;
    }
}
