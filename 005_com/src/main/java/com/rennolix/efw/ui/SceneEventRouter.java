/*
 * Keeps ActionCommands in one Vector per event type and maps types 1 to 4 onto fireFirst through
 * fireFourth, each running its list in the order added.
 */
package com.rennolix.efw.ui;

import java.util.Vector;

final class SceneEventRouter implements EventRegistry  {
	
	private Vector firstListeners = new Vector();
	private Vector secondListeners = new Vector();
	private Vector thirdListeners = new Vector();
	private Vector fourthListeners= new Vector();
	private Vector eighthListeners= new Vector();

	SceneEventRouter(ConfigLoader loader) {}

	public final void fireFirst(){
		
		if(firstListeners != null)
			for(int i=0; i<firstListeners.size(); i++){
				((ActionCommand)firstListeners.elementAt(i)).execute();
		}
	}
	
	public final void fireSecond(){
		if(secondListeners != null)
			for(int i=0; i<secondListeners.size(); i++){
				((ActionCommand)secondListeners.elementAt(i)).execute();
		}
	}

	public final void fireThird(){
		if(thirdListeners != null)
			for(int i=0; i<thirdListeners.size(); i++){
				((ActionCommand)thirdListeners.elementAt(i)).execute();
		}
	}

	public final void fireFourth(){
		if(fourthListeners != null)
			for(int i=0; i<fourthListeners.size(); i++){
				((ActionCommand)fourthListeners.elementAt(i)).execute();
		}
	}

	/**
	 * Only types 1 to 4 and 8 are stored; other types, including the 5 and 6 that the menu and
	 * overlay routers use for pause and resume, are dropped, and the same command added twice runs
	 * twice.
	 */
	public final void addListener(int eventType, ActionCommand command){
		if(eventType == 1)
			firstListeners.addElement(command);
		else if(eventType == 2)
			secondListeners.addElement(command);
		else if(eventType == 3)
			thirdListeners.addElement(command);
		else if(eventType == 4)
			fourthListeners.addElement(command);
		else if(eventType == 8)
			eighthListeners.addElement(command);
	}

	public final void onPauseHook() {}
	
	public final void onResumeHook() {}

}
