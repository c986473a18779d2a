package com.rennolix.efw.game;

import javax.microedition.lcdui.game.Sprite;

/**
 * A MIDP sprite of the handler's image of the path, cut in frames of the size given.
 */
public class EFSprite extends Sprite implements EFLayer {

    public EFSprite(String path, int frameWidth, int frameHeight) {
        super(EFTiledLayer.image(path), frameWidth, frameHeight);
    }
}
