package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennolix.efw.manager.ActionCommand;
import com.rennolix.efw.manager.AdItem;
import com.rennolix.efw.manager.AdManager;

/**
 * Shows the ads of the ad server, a text or an image, in the demo and the default mode (not in the
 * full version). Pressed, it opens the ad's link.
 */
public final class AdPanel extends Widget implements FocusableWidget {

    private AdItem ad;
    private boolean focused;

    public AdPanel(String id) {
        super(id);
        width = 150;
        height = 150;
    }

    private boolean showsAds() {
        return AdManager.getInstance().getAdType() != 1;
    }

    public void paint(Graphics g) {
        if (!visible || !showsAds()) {
            return;
        }
        if (ad == null || !AdManager.getInstance().isAdExpired(ad)) {
            ad = AdManager.getInstance().isLoading() ? null : AdManager.getInstance().nextAd();
        }
        begin(g);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (bg != null) {
            bg.paint(g);
        }
        if (ad != null && ad.getContent() instanceof Image) {
            Image image = (Image) ad.getContent();
            g.drawImage(image, Math.max(0, (width - image.getWidth()) / 2), Math.max(0, (height - image.getHeight()) / 2),
                    Graphics.TOP | Graphics.LEFT);
        } else if (ad != null && ad.getContent() instanceof String) {
            FontManager fonts = FontManager.getInstance();
            fonts.reset();
            fonts.setFontSize(2);
            String adText = (String) ad.getContent();
            g.setColor(fgColor);
            fonts.drawText(g, adText, (width - fonts.getTextWidth(adText)) / 2, (height - fonts.getTextHeight(adText)) / 2);
            fonts.flush();
        }
        if (fg != null) {
            fg.paint(g);
        }
        paintBorder(g, focused ? 0xFF0000 : borderColor, focused ? 1 : borderSize);
        end(g);
    }

    public void setFocused(boolean focused) {
        this.focused = focused && showsAds();
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * Opens the link of the ad shown.
     */
    public void setPressed(boolean pressed) {
        if (pressed && enabled && ad != null && ad.getLink() != null) {
            new ActionCommand(this, "OPENURL", ad.getLink()).runAction();
        }
    }

    public boolean consumesKeys() {
        return false;
    }

    public void handleKey(int keyCode) {
    }
}
