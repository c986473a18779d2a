package unnamed;

/**
 * Messages of the map loader, tagged with their source; info and debug print only when
 * verbose is set.
 */
public final class Log {
    public static boolean verbose;
    private final String source;

    private Log(String source) {
        this.source = source;
    }

    public static Log get(Object source) {
        return new Log(source instanceof Class ? ((Class) source).getName() : String.valueOf(source));
    }

    public final void info(Object message) {
        if (verbose) {
            System.out.println(source + ": " + message);
        }
    }

    public final void debug(String message) {
        info(message);
    }

    public final void warn(String message) {
        System.out.println(source + " WARNING: " + message);
    }
}
