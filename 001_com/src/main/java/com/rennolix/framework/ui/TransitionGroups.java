/*
 * Collects CommandActions into lists keyed by transition group number through addToGroup. onLoad
 * runs every group 1 action, onEnter every group 5 action and onExit every group 6 action, each in
 * the order added. Group 8 actions are kept in their own list. onFocus, onBlur and run do nothing.
 */
package com.rennolix.framework.ui;

import java.util.Vector;

final class TransitionGroups implements ScreenListener {

  private Vector buttonsA = new Vector();

  private Vector buttonsB = new Vector();

  private Vector buttonsC = new Vector();

  private Vector buttonsD = new Vector();

  TransitionGroups(GameConfigLoader owner) {
  }

  public final void onLoad() {
    if (buttonsA != null) {
      for (int i = 0; i < buttonsA.size(); i++) {
        ((CommandAction) buttonsA.elementAt(i)).execute();
      }
    }
  }

  public final void onFocus() {
  }

  public final void onBlur() {
  }

  public final void run() {
  }

  // sorts the action into the list of its event group
  public final void addToGroup(int loadGroup, CommandAction act) {
    // Group numbers other than 5, 6, 8 and 1 are ignored without error, and an action added twice
    // runs twice.
    if (loadGroup == 5) {
      buttonsB.addElement(act);
    } else if (loadGroup == 6) {
      buttonsC.addElement(act);
    } else if (loadGroup == 8) {
      buttonsD.addElement(act);
    } else if (loadGroup == 1) {
      buttonsA.addElement(act);
    }
  }

  public final void onEnter() {
    // size() is read on every pass, so an action appended while the loop runs is executed in the
    // same pass.
    if (buttonsB != null) {
      for (int i = 0; i < buttonsB.size(); i++) {
        ((CommandAction) buttonsB.elementAt(i)).execute();
      }
    }
  }

  public final void onExit() {

    if (buttonsC != null) {
      for (int i = 0; i < buttonsC.size(); i++) {
        ((CommandAction) buttonsC.elementAt(i)).execute();
      }
    }
  }

}
