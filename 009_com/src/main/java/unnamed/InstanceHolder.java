/*
 * Holds the one MermaidActor made at class initialisation; getInstance returns it.
 */
package unnamed;

final class InstanceHolder {
    private InstanceHolder() {}

    private static final MermaidActor instance = new MermaidActor();

    static MermaidActor getInstance() {
        return instance;
    }
}
