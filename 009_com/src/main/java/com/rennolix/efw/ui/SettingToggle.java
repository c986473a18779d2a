/*
 * Animation bound to one setting key; toggle runs an ActionCommand that carries the fixed action
 * name SETANIMATIONENABLED and that key.
 */
package com.rennolix.efw.ui;

import unnamed.AnimationSource;
import unnamed.Sprite;

final class SettingToggle extends Sprite {

	private final String settingKey;

	SettingToggle(final String text, final AnimationSource action,
			final int longerSideIndex, final int[] region,
			final String settingKey) {
		super(text, action, longerSideIndex, region);
		this.settingKey = settingKey;
	}

	public final void toggle() {
		new ActionCommand(this, "SETANIMATIONENABLED", settingKey).run();
	}
}
