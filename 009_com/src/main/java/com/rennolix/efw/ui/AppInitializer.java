package com.rennolix.efw.ui;

/**
 * Made first thing at each start, before the config is read; it holds no work and nothing reads it,
 * so it does nothing.
 */
final class AppInitializer {

    AppInitializer(final EMidlet midlet) {
    }
}
