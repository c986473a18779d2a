/*
 * Contract for an object whose paused state, visibility and volume can be set and read.
 */
package com.rennolix.efw.ui;

interface Controllable
{
    void setPaused(final boolean paused);
    
    boolean isPaused();
    
    void setVisible(final boolean visible);
    
    boolean isVisible();
    
    void setVolume(final int volume);
}
