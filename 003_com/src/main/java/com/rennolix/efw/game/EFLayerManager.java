package com.rennolix.efw.game;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The MIDP layer manager, for the framework's sprites and tiled layers.
 */
public class EFLayerManager extends LayerManager {
}
