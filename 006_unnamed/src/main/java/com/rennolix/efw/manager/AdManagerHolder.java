/*
 * Creates the single AdManager on first use and hands it out.
 */
package com.rennolix.efw.manager;

final class AdManagerHolder {

	private static final AdManager instance = new AdManager();

	private AdManagerHolder() {
	}

	static final AdManager getInstance() {
		return instance;
	}
}
