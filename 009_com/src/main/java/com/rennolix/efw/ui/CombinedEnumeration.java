/*
 * Presents a ScreenManager's screens vector and then its overlays vector as one Enumeration.
 * nextElement drains the first enumeration completely before reading from the second. Both
 * enumerations are obtained once, in the constructor. Once both are exhausted, nextElement simply
 * delegates to the second, so its behaviour on an extra call is whatever that enumeration does.
 */
package com.rennolix.efw.ui;

import java.util.Enumeration;

/**
 * Enumerates both screen lists of a ScreenManager, one after the other.
 */
final class CombinedEnumeration implements Enumeration {

    private Enumeration first;
    private Enumeration second;
    private final ScreenManager manager;

    CombinedEnumeration(ScreenManager manager) {
        this.manager = manager;
        this.first = ScreenManager.getScreens(this.manager).elements();
        this.second = ScreenManager.getOverlays(this.manager).elements();
    }

    public final boolean hasMoreElements() {
        if (first.hasMoreElements() || second.hasMoreElements()) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        if (first.hasMoreElements()) {
            return first.nextElement();
        } else {
            return second.nextElement();
        }
    }
}
