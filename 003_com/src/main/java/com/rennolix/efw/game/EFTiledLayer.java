package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A MIDP tiled layer of the handler's image of the path.
 */
public class EFTiledLayer extends TiledLayer implements EFLayer {

    public EFTiledLayer(int columns, int rows, String path, int tileWidth, int tileHeight) {
        super(columns, rows, image(path), tileWidth, tileHeight);
    }

    /**
     * The handler's image of the path, loaded first when it is not there.
     */
    static Image image(String path) {
        if (ImageHandler.getInstance().getImage(path) == null) {
            ImageHandler.getInstance().load(path);
        }
        return ImageHandler.getInstance().getImage(path);
    }
}
