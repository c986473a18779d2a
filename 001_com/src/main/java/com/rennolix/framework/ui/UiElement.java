/*
 * Contract for an element that can be sized, given a state, painted and asked for its text.
 */
package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;

interface UiElement {

	void setSize(final int width, final int height);

	void setState(int state);

	void paint(Graphics g);

	String getText();

}
