package com.rennolix.efw.ui;

/**
 * Something that can be paused, shown or hidden, and given a volume.
 */
interface Controllable
{
    void setPaused(final boolean p0);
    
    boolean isPaused();
    
    void setVisible(final boolean p0);
    
    boolean isVisible();
    
    void setVolume(final int p0);
}
