package com.rennolix.efw.game;

/**
 * A visual element of a game, as the GameObjectHolder keeps them: the sprites and tiled layers of
 * the framework.
 */
public interface EFLayer {
}
