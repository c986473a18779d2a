/*
 * Creates one GameManager when the class initializes and returns it on each call.
 */
package manager;

final class GameManagerHolder {
    private static final GameManager instance = new GameManager();

    private GameManagerHolder() {

    }

    static GameManager getInstance() {
        return instance;
    }
}
