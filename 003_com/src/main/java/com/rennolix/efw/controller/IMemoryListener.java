package com.rennolix.efw.controller;

/**
 * Told when a handler has finished loading what it was given.
 */
public interface IMemoryListener {

    void onHandlerLoaded();
}
