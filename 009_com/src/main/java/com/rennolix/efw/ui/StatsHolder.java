package com.rennolix.efw.ui;

/**
 * Holds one AdCache, created when this class is initialised and returned by getStats().
 */
final class StatsHolder
{
    private static final AdCache stats;
    
    private StatsHolder() {
    }
    
    static AdCache getStats() {
        return StatsHolder.stats;
    }
    
    static {
        stats = new AdCache();
    }
}
