package com;

/**
 * The second hero: walks, jumps and pushes boxes as Hero does. Flames and gates do not hurt it and
 * it takes no fall damage; portals and plasma balls kill it.
 */
public class Ghost extends Hero {

	public Ghost(String rPathName, int rFrameWidth, int rFrameHeight) {
		super(rPathName, rFrameWidth, rFrameHeight);
	}
}
