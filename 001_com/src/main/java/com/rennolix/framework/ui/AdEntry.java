package com.rennolix.framework.ui;

import javax.microedition.lcdui.Image;

import unnamed.QueueItem;

/**
 * Type 0 is a text ad and 1 is an image ad.
 */
final class AdEntry extends QueueItem {
	private int type;
	private Object content;
	private String link;
	private int duration;
	
	public AdEntry() {
		super();
	}

	/**
	 * @param type The type to set.
	 */
	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * @return Returns the type.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @return Returns the link.
	 */
	public final String getLink() {
		return link;
	}

	/**
	 * @param link The link to set.
	 */
	public final void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return Returns the duration.
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * @param duration The duration to set.
	 */
	public final void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return Returns the content.
	 */
	public final Object getContent() {
		return content;
	}

	/**
	 * @param content The content to set.
	 */
	public final void setContent(Object content) {
		// Overwrites the type from the content's runtime class. setTextContent and setImageContent
		// leave the type unchanged, so callers must keep it consistent.
		this.content = content;

		// 0 for text content, 1 for anything else
		if(content instanceof String)
			this.type = 0;
		else this.type = 1;
	}
	
	public final void setTextContent(final String text) {
		this.content = text;
	}
	
	public final void setImageContent(final Image image) {
		this.content = image;
	}

	/**
	 * Fetches the ad's image from src; it becomes the content once it is there.
	 */
	public final void setSource(final String src) {
		fetchImage(src);
	}

	public final void onImage(final Image image) {
		setImageContent(image);
	}
	
}
