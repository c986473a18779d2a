/*
 * Holds one ad: its type, content, link, and alive time in seconds. AdManager multiplies the alive
 * time by 1000 and compares it with the milliseconds since the last fetch. As an AsyncLoader, it
 * takes loaded text or an image as its content.
 */
package com.rennolix.efw.manager;

import javax.microedition.lcdui.Image;

import unnamed.AsyncLoader;

public final class AdItem extends AsyncLoader {
	public final static int TEXT_AD = 0;
	public final static int IMAGE_AD = 1;

	private int type;
	private Object content;
	private String link;
	private int aliveTime;

	public final void setType(int type) {
		this.type = type;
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

	public final void setAliveTime(int aliveTime) {
		this.aliveTime = aliveTime;
	}

	public final Object getContent() {
		return content;
	}

	/**
	 * The type is reset from the content: a String gives TEXT_AD, and anything else, null
	 * included, gives IMAGE_AD.
	 */
	public final void setContent(Object content) {
		this.content = content;

		if (content instanceof String) {
			type = TEXT_AD;
		}
		else
			type = IMAGE_AD;

	}

	/**
	 * Unlike setContent, these callbacks leave type as it was.
	 */
	public final void onTextLoaded(String text) {
		this.content = text;
	}

	public final void onImageLoaded(Image image) {
		this.content = image;
	}
}
