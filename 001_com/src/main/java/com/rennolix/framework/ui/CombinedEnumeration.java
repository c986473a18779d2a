/*
 * Walks all of a ScreenManager's pages and then all of its overlays as one Enumeration, using the
 * two enumerations it takes from the owner at construction.
 */
package com.rennolix.framework.ui;

import java.util.Enumeration;

final class CombinedEnumeration implements Enumeration {

    private final ScreenManager owner;
    private Enumeration first;
    private Enumeration second;


    CombinedEnumeration(ScreenManager owner) {
        this.owner = owner;
        first = ScreenManager.getPages(this.owner).elements();
        second = ScreenManager.getOverlays(this.owner).elements();
    }

    public final boolean hasMoreElements() {
        if (first.hasMoreElements() || second.hasMoreElements()) {
            return true;
        }
        return false;
    }

    /**
     * Drains the first enumeration fully before touching the second. Once both are empty, the call
     * falls through to the second one's own end-of-elements behavior.
     */
    public final Object nextElement() {
        if (first.hasMoreElements()) {
            return first.nextElement();
        } else {
            return second.nextElement();
        }
    }
}
