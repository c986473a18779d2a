/*
 * String parameters keyed by name and filled from NameValue pairs; setting an existing name
 * replaces its value, and getParam returns null for a name that was never set.
 */
package com.rennolix.efw.manager;

import java.util.Hashtable;

import unnamed.NameValue;

public final class ParamMap {
    Hashtable map;

    public ParamMap() {
        this.map = new Hashtable();
    }

    public final void setParam(final NameValue tuple) {
        this.map.put(tuple.getName(), tuple.getValue());
    }

    public final String getParam(final String key) {
        return (String)this.map.get(key);
    }
}
