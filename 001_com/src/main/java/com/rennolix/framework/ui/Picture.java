package com.rennolix.framework.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.EventManager;

/**
 * A loaded image, centred in the widget; the widget takes the image's size unless one is given.
 */
final class Picture extends Component {

    private final String imagePath;

    Picture(String key, String imagePath) {
        super(key);
        this.imagePath = imagePath;
        Image image = EventManager.getInstance().getImage(imagePath);
        if (image != null) {
            setSize(image.getWidth(), image.getHeight());
        }
    }

    Picture(String key, String imagePath, int width, int height) {
        super(key);
        this.imagePath = imagePath;
        setSize(width, height);
    }

    public final void paint(Graphics g) {
        Image image = EventManager.getInstance().getImage(imagePath);
        if (!visible || image == null) {
            return;
        }
        preparePaint(g);
        g.clipRect(x, y, width, height);
        g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (borderColor != -1) {
            g.setColor(borderColor);
            for (int i = 0; i < borderWidth; i++) {
                g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
            }
        }
        finishPaint(g);
    }
}
