package unnamed;

import javax.microedition.lcdui.game.LayerManager;

/**
 * The layers painted together; the first appended is painted on top.
 */
public final class SpriteGroup extends LayerManager {
}
