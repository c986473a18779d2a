package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennolix.efw.manager.Ad;
import com.rennolix.efw.manager.AdManager;
import com.rennolix.efw.manager.GameAction;

/**
 * Shows the current ad of the AdManager, a text or an image, and opens its link on fire.
 */
public final class AdPanel extends Sprite2 implements Focusable {
    private Ad ad;
    private boolean selected;

    public AdPanel(String name) {
        super(name);
        setLayer(0x000000);
        setFrame(0xffffff);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void onFocus(boolean focused) {
        if (focused && ad != null && ad.getLink() != null) {
            new GameAction(this, "OPENURL", ad.getLink()).execute();
        }
    }

    public final boolean isFocusable() {
        return false;
    }

    public final void onKey(int keyCode) {
    }

    public final void paint(Graphics g) {
        if (!enabled) {
            return;
        }
        if (ad == null || !AdManager.getInstance().isAlive(ad)) {
            ad = AdManager.getInstance().nextAd();
        }
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, width, height);
        }
        if (ad != null && ad.getContent() instanceof Image) {
            g.drawImage((Image) ad.getContent(), x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (ad != null && ad.getContent() != null) {
            String text = ad.getContent().toString();
            g.setColor(foregroundColor);
            TextWriter.getInstance().drawText(g, text, x + (width - TextWriter.getInstance().getTextWidth(text)) / 2,
                    y + (height - TextWriter.getInstance().getTextHeight(text)) / 2);
        }
        if (selected) {
            g.setColor(0xff0000);
            g.drawRect(x, y, width - 1, height - 1);
        }
    }
}
