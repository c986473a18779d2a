/*
 * A global switch for console logging: both log methods return early when it is off and otherwise
 * print with an "EFW > " prefix and the current thread. Logging is on by default.
 */
package com.rennolix.efw.util;

public class Debug {

    private Debug() {
    }

    static boolean enabled = true;

    /**
     * Check if debug is enabled
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * false turns off debugging information
     */
    public static void setEnabled(boolean enabled) {
        Debug.enabled = enabled;
    }

    public static void log(String msg) {
        if (!enabled) {
            return;
        }

        System.out.println("EFW > " + msg + " @(" + Thread.currentThread() + ")");
    }

    public static void log(Throwable throwable) {
        if (!enabled) {
            return;
        }

        System.out.println("EFW > Exception thrown @(" + Thread.currentThread() + ")");
        // The stack trace goes to wherever printStackTrace writes, separately from the header line
        // above.
        throwable.printStackTrace();
    }
}
