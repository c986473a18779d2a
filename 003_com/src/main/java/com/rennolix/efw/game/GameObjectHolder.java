/*
 * Keeps one shared, ordered list of EFLayer objects behind a single eagerly created instance from
 * getInstance, so all game code adds, reads by index, removes and clears the same list;
 * Level.unload empties it either wholly or index by index.
 */
package com.rennolix.efw.game;

import java.util.Vector;

public class GameObjectHolder {

    private static final GameObjectHolder INSTANCE = new GameObjectHolder();
    private Vector gameObjects;

    public static GameObjectHolder getInstance() {
        return INSTANCE;
    }

    private GameObjectHolder() {
        gameObjects = new Vector();
    }

    public void addGameObject(EFLayer g) {
        gameObjects.addElement(g);
    }

    public EFLayer getGameObject(int index) {
        // Only addGameObject inserts elements, so the cast holds; an index outside 0 to size minus
        // 1 throws ArrayIndexOutOfBoundsException.
        return (EFLayer) gameObjects.elementAt(index);
    }

    public int getObjectCount() {
        return gameObjects.size();
    }

    public void removeGameObject(int index) {
        gameObjects.removeElementAt(index);
    }

    public void clearAll() {
        gameObjects.removeAllElements();
    }

    public boolean isEmpty() {
        return gameObjects.isEmpty();
    }
}
