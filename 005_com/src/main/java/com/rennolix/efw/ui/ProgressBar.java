package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled in proportion to its progress out of its maximum (100 unless set), in the text
 * colour over the background colour, with a border.
 */
final class ProgressBar extends Component {

    private int maximum = 100;
    private int progress;

    ProgressBar(String name) {
        super(name);
        backgroundColor = 0x404040;
        textColor = 0x30c030;
        borderColor = 0xffffff;
    }

    void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maximum));
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
        g.setColor(textColor);
        g.fillRect(x, y, width * progress / maximum, height);
        g.setColor(borderColor);
        for (int i = 0; i < borderWidth; i++) {
            g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
        }
    }
}
