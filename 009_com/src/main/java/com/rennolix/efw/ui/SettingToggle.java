/*
 * Menu item bound to one setting key; toggle applies a SettingWriter that carries the fixed action
 * name SETANIMATIONENABLED and that key.
 */
package com.rennolix.efw.ui;

import unnamed.MenuAction;
import unnamed.MenuItem;

final class SettingToggle extends MenuItem {

	private final String settingKey;

	SettingToggle(final String text, final MenuAction action,
			final int longerSideIndex, final int[] region,
			final String settingKey) {
		super(text, action, longerSideIndex, region);
		this.settingKey = settingKey;
	}

	public final void toggle() {
		new SettingWriter(this, "SETANIMATIONENABLED", settingKey).apply();
	}
}
