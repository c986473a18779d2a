/*
 * Holds one ad received from the ad server: its kind (0 for text, 1 for image), its content (the
 * ad text or its loaded image), a click-through link, and a lifetime in seconds that AdManager
 * measures from the time of the last fetch.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.HttpLoader;

public final class Ad extends HttpLoader {
    private int type;
    private Object content;
    private String link;
    private int aliveTime;

    public final void setType(final int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(final String link) {
        this.link = link;
    }

    public final int getAliveTime() {
        return this.aliveTime;
    }

    public final void setAliveTime(final int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public final Object getContent() {
        return this.content;
    }

    /**
     * Only this overload sets the type, from the runtime class: a String gives 0 and anything else
     * gives 1. The String and Image overloads below leave the type as it was, so a caller that
     * wants the type set must pass an Object-typed value.
     */
    public final void setContent(final Object content) {
        this.content = content;
        if (content instanceof String) {
            this.type = 0;
        }
        else {
            this.type = 1;
        }
    }

    public final void setContent(final String content) {
    	this.content = content;
    }

    public final void setContent(final Image content) {
        this.content = content;
    }

    /**
     * The image of an image ad, fetched from its source.
     */
    public final void onImage(final Image image) {
        setContent(image);
    }
}
