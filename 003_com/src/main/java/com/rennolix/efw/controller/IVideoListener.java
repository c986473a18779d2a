package com.rennolix.efw.controller;

/**
 * Told when the videos are loaded and when one has played to its end.
 */
public interface IVideoListener {

    void onHandlerLoaded();

    void onVideoFinished();
}
