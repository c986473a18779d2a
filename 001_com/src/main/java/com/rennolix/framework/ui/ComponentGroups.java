/*
 * Collects CommandActions into five lists keyed by event group number, filled through addToGroup.
 * onLoad, onFocus, onBlur and run each execute every action of group 1, 2, 3 and 4 in turn. Group
 * 8 actions go into their own list. onEnter and onExit do nothing.
 */
package com.rennolix.framework.ui;

import java.util.Vector;

final class ComponentGroups implements ScreenListener {

  private Vector buttonsA = new Vector();

  private Vector buttonsB = new Vector();

  private Vector buttonsC = new Vector();

  private Vector buttonsD = new Vector();

  private Vector buttonsE = new Vector();

  ComponentGroups(GameConfigLoader owner) {
  }

  public final void onLoad() {
    // Actions run in the order they were added; size() is read on every pass, so an action
    // appended during the loop also runs.
    if (buttonsA != null) {
      for (int i = 0; i < buttonsA.size(); i++) {
        ((CommandAction) buttonsA.elementAt(i)).execute();
      }
    }
  }

  public final void onFocus() {
    if (buttonsB != null) {
      for (int i = 0; i < buttonsB.size(); i++) {
        ((CommandAction) buttonsB.elementAt(i)).execute();
      }
    }
  }

  public final void onBlur() {
    if (buttonsC != null) {
      for (int i = 0; i < buttonsC.size(); i++) {
        ((CommandAction) buttonsC.elementAt(i)).execute();
      }
    }
  }

  public final void run() {
    if (buttonsD != null) {
      for (int i = 0; i < buttonsD.size(); i++) {
        ((CommandAction) buttonsD.elementAt(i)).execute();
      }
    }
  }

  // sorts the action into the list of its event group
  public final void addToGroup(int loadGroup, CommandAction act) {
    // Any group number other than 1, 2, 3, 4 or 8 is ignored without error, and adding the same
    // action twice makes it run twice.
    if (loadGroup == 1) {
      buttonsA.addElement(act);
    } else if (loadGroup == 2) {
      buttonsB.addElement(act);
    } else if (loadGroup == 3) {
      buttonsC.addElement(act);
    } else if (loadGroup == 4) {
      buttonsD.addElement(act);
    } else if (loadGroup == 8) {
      buttonsE.addElement(act);
    }
  }

  public final void onEnter() {
  }

  public final void onExit() {
  }
}
