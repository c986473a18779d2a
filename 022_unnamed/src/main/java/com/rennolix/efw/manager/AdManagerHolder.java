package com.rennolix.efw.manager;

/**
 * Holds the one AdManager, built on first access; EMidlet must be set up by then.
 */
final class AdManagerHolder {

    private static final AdManager instance = new AdManager();

    private AdManagerHolder() {
    }

    static final AdManager getInstance() {
        return instance;
    }
}
