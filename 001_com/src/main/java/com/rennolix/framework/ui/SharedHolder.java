/*
 * Holds one eagerly created AdQueue shared across the package; the holder itself cannot be
 * instantiated.
 */
package com.rennolix.framework.ui;

final class SharedHolder {

    private static final AdQueue instance = new AdQueue();

    private SharedHolder() {
        // can not be instanticated
    }

    static AdQueue getInstance() {
        return instance;
    }
}
