/*
 * Holds a rectangle, a start and sweep angle, and a level number. By default it covers the full
 * display with a full 360-degree sweep at level 1. setMode rejects values above 10 but places no
 * lower bound.
 */
package com.rennolix.framework.ui;

import unnamed.DisplayManager;
import unnamed.Ellipse;

final class Viewport {
	
	int level;
	int x;
	int y;
	int width;
	int height;
	int startAngle;
	int sweepAngle;
	
	Ellipse listener;

	public Viewport() {
		this.level = 1;
		this.x = 0;
		this.y = 0;
		this.width = DisplayManager.getInstance().getWidth();
		this.height = DisplayManager.getInstance().getHeight();
		this.startAngle = 0;
		this.sweepAngle = 360;
	}

	public final void setBounds(int i, int j, int k, int l) {
		this.x = i;
		this.y = j;
		this.width = k;
		this.height = l;
	}

	public final void setAngles(int i, int j) {
		this.startAngle = i;
		this.sweepAngle = j;
	}

	public final void setMode(int i) {
		if (i > 10)
			throw new IllegalArgumentException();
		
		this.level = i;
	}
}
