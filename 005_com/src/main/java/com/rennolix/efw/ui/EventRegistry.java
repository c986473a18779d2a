/*
 * Contract for routing events: four fire methods, listener registration keyed by an int event
 * type, and pause and resume hooks.
 */
package com.rennolix.efw.ui;

public interface EventRegistry {
	public abstract void fireFirst();

	public abstract void fireSecond();

	public abstract void fireThird();

	public abstract void fireFourth();

	public abstract void addListener(int eventType, ActionCommand command);

	public abstract void onPauseHook();

	public abstract void onResumeHook();
}
