package com.rennolix.efw.ui;

/**
 * Made first thing at each start, before the config is read; the startup work it did is lost with
 * the first commit and nothing reads it, so it does nothing.
 */
final class AppInitializer {

    AppInitializer(final EMidlet midlet) {
    }
}
