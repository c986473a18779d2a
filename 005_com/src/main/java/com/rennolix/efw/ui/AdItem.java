/*
 * Holds one ad as a kind, content, link and alive time. Content is either a String for a text ad
 * or an Image placed there by the loader callbacks.
 */
package com.rennolix.efw.ui;

import javax.microedition.lcdui.Image;
import unnamed.ContentLoader;

final class AdItem extends ContentLoader {
    private int kind;
    private Object content;
    private String link;
    private int aliveTime;

    public AdItem() {
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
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

    public final void setAliveTime(int aliveTime) {
        this.aliveTime = aliveTime;
    }

    public final Object getContent() {
        return content;
    }

    /**
     * Derives kind from the content type: a String gives 0 and anything else, null included, gives
     * 1. This overrides any earlier setKind.
     */
    public final void setContent(Object content) {
        this.content = content;
        if (content instanceof String) {
            this.kind = 0;
        } else {
            this.kind = 1;
        }
    }

    /**
     * Fetches the image of an image ad, on the caller's thread, as its content.
     */
    public final void setSource(String source) {
        onImage(fetchImage(source));
    }

    /**
     * Both loader callbacks replace the content but leave kind unchanged.
     */
    public final void onText(String text) {
        this.content = text;
    }

    public final void onImage(Image image) {
        this.content = image;
    }
}
