/*
 * Stores ActionCommands by event type and runs each list in insertion order: type 1 commands on
 * fireFirst, type 5 when onPauseHook is called, type 6 when onResumeHook is called.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

final class OverlayEventRouter implements EventRegistry {
	
	private Vector firstListeners = new Vector();
	private Vector secondListeners = new Vector();
	private Vector thirdListeners = new Vector();
	private Vector eighthListeners = new Vector();

	OverlayEventRouter(ConfigLoader loader) {}

	public final void fireFirst(){
		if(firstListeners != null)
			for(int i=0; i<firstListeners.size(); i++){
				((ActionCommand)firstListeners.elementAt(i)).execute();
		}
	}
	
	public final void fireSecond(){
		
	}

	public final void fireThird(){
		
	}

	public final void fireFourth(){
		
	}

	/**
	 * Any type other than 1, 5, 6 or 8 is ignored, and duplicates are kept, so they run once per
	 * registration.
	 */
	public final void addListener(int eventType, ActionCommand command){
		if(eventType == 5)
			secondListeners.addElement(command);
		else if(eventType == 6)
			thirdListeners.addElement(command);
		else if(eventType == 8)
			eighthListeners.addElement(command);
		else if(eventType == 1)
			firstListeners.addElement(command);
	}

	public final void onPauseHook() {
		if(secondListeners != null)
			for(int i=0; i<secondListeners.size(); i++){
				((ActionCommand)secondListeners.elementAt(i)).execute();
		}
	}
	
	public final void onResumeHook() {
		if(thirdListeners != null)
			for(int i=0; i<thirdListeners.size(); i++){
				((ActionCommand)thirdListeners.elementAt(i)).execute();
		}
	}

}
