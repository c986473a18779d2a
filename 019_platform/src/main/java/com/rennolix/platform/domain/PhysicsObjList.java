package com.rennolix.platform.domain;

import java.util.Vector;

/**
 * The obstacles and bonuses of the run.
 */
public class PhysicsObjList {

    private final Vector list = new Vector();

    public void addElement(PhysicObject object) {
        list.addElement(object);
    }

    public PhysicObject elementAt(int index) {
        return (PhysicObject) list.elementAt(index);
    }

    public void removeElement(PhysicObject object) {
        list.removeElement(object);
    }

    public void removeAllElements() {
        list.removeAllElements();
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
