package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Sprite;
import unnamed.TextRenderer;

/**
 *	AdSlot class displays the ad content.
 *	
 */
public final class AdSlot extends Widget implements Controllable
{
    /**
     * The ad.
     */
    private AdItem ad;

    /**
     * The focused.
     */
    private boolean focused = false;

    /**
     * Content left. It defines where the image content starts from left to the screen.
     */
    private int contentLeft;

    /**
     * Content top. It defines where the image content starts from top of the screen.
     */
    private int contentTop;

    /**
     * Content right. It defines where the image content ends to the right side of the screen.
     */
    private int contentRight;

    /**
     * Content bottom. It defines where the image content ends to the bottom of the screen.
     */
    private int contentBottom;

    /**
     * Constructor for this class.
     *
     * @param slotName Slot name
     */
    public AdSlot(String slotName)
    {
        super(slotName);
        // The 150x150 default sets the area used to centre and wrap ad content until setSize
        // changes it.
        width = 150;
        height = 150;
        x = 0;
        y = 0;
    }

    /**
     * Sets an ad.
     *
     * @param ad The ad
     */
    private void setAd(AdItem ad)
    {
        if (ad == null)
        {
            return;
        }

        this.ad = ad;
    }

    /**
     * Paints the screen according to the ad type.
     *
     * @param g Graphics object for this screen
     */
    public final void paint(Graphics g)
    {
        if (!visible)
        {
            return;
        }

        // The slot draws nothing unless the ad cache reports mode 2.
        if (AdCache.getInstance().getMode() != 2)
        {
            return;
        }

        // Translating before saveClip means the saved clip is in local coordinates, so restoreClip
        // must run before the translate is undone.
        g.translate(x, y);
        saveClip(g);
        g.setClip(0, 0, width, height);

        if (fgColor != 0xffffffff)
        {
            g.setColor(fgColor);
            g.fillRect(0, 0, width - 1, height - 1);
        }

        if (background != null)
        {
            background.paint(g);
        }

        long currentTime = System.currentTimeMillis();
        // If there's no currently running ad then set the taken ad to him.
        if (ad == null)
        {
            // With no ad, the focus frame collapses to a point. A newly fetched ad is first drawn
            // on the next paint.
            contentLeft = 0;
            contentTop = 0;
            contentRight = 0;
            contentBottom = 0;
            
            setAd(AdCache.getInstance().nextAd());
        }
        else if (currentTime - AdResponseParser.getInstance().lastUpdate > ad.getAliveTime() * 1000) // If the running ad is reach to end of his life and no longer alive, remove it from the cache.
        {
            // An ad's age is measured from the parser's lastUpdate, not from when this slot took
            // it. getAliveTime is in seconds. The slot stays empty for this frame, and while the
            // cache is loading the next fetch waits for a later paint.
            AdCache.getInstance().removeAd(ad);
            ad = null;
            if (!AdCache.getInstance().isLoading())
            {
                setAd(AdCache.getInstance().nextAd());
            }
        }
        else if (ad.getType() == 1 && ad.getContent() != null) // If the taken ad is an image type then display it centered on the screen.
        {
            Image adImg = (Image) ad.getContent();

            if (adImg.getWidth() > width)
            {
                contentLeft = 0;
                contentRight = width;
            }
            else
            {
                // Centres the image, for example width 150 and image 100 gives left 25 and right
                // 125. An image wider than the slot is drawn at 0 and clipped.
                contentLeft = (width - adImg.getWidth()) / 2;
                contentRight = (width + adImg.getWidth()) / 2;
            }
            if (adImg.getHeight() > height)
            {
                contentTop = 0;
                contentBottom = height;
            }
            else
            {
                contentTop = (height - adImg.getHeight()) / 2;
                contentBottom = (height + adImg.getHeight()) / 2;
            }

            g.drawImage(adImg, contentLeft, contentTop, 0);
        }
        else if (ad.getType() == 0) // If the taken ad is a text type then display it on the screen with wrapping.
        {
            // Text is drawn in bgColor, matching the colour roles used by LabelItem.
            g.setColor(bgColor);

            String adText = ((String) ad.getContent());

            // If the width of the text is smaller than the screen width then display the text on center of the screen.
            if (TextRenderer.getInstance().stringWidth(adText) <= width)
            {
                contentLeft = (width - TextRenderer.getInstance().stringWidth(adText)) / 2;
                contentTop = (height - TextRenderer.getInstance().stringHeight(adText)) / 2;
                contentRight = (width + TextRenderer.getInstance().stringWidth(adText)) / 2;
                contentBottom = (height + TextRenderer.getInstance().stringHeight(adText)) / 2;

                TextRenderer.getInstance().drawText(g, adText, contentLeft, contentTop);
            }
            else
            {
                String[] words = Sprite.split(adText, " ");

                int row;
                // This is the ceiling of text width over slot width, for example 310 over 150
                // gives 3 rows.
                if (TextRenderer.getInstance().stringWidth(adText) % width == 0)
                {
                    row = TextRenderer.getInstance().stringWidth(adText) / width;
                }
                else
                {
                    row = TextRenderer.getInstance().stringWidth(adText) / width + 1;
                }

                int x = 0;
                
                contentLeft = 0;
                contentRight = width;
                
                // Centres the block of rows vertically, for example height 150, 3 rows of 12
                // pixels gives y = 57. The local x and y shadow the fields only inside this block.
                int y = (height - (row * TextRenderer.getInstance().stringHeight(adText))) / 2;

                contentTop = y;
                contentBottom = (height + (row * TextRenderer.getInstance().stringHeight(adText))) / 2;

                for (int i = 0; i < words.length; i++)
                {
                    TextRenderer.getInstance().drawText(g, words[i], x, y);
                    // The pen moves past the word and one space, so a trailing space never starts
                    // a line.
                    x += TextRenderer.getInstance().stringWidth(words[i] + " ");

                    // True only when a next word exists, so words[i + 1] stays in range.
                    if (i + 2 <= words.length)
                    {
                        // Wraps before a word that would overflow. A single word wider than the
                        // slot still starts at 0 and is clipped.
                        if (x + TextRenderer.getInstance().stringWidth(words[i + 1] + " ") > width)
                        {
                            x = 0;
                            y += TextRenderer.getInstance().stringHeight(" ");
                        }
                    }
                }
            }
        }

        if (foreground != null)
        {
            foreground.paint(g);
        }

        g.setColor(borderColor);

        for (int i = 0; i < borderWidth; i++)
        {
            // Each pass draws one pixel further in, for example width 150 and i = 1 gives
            // drawRect(1, 1, 147, ...).
            g.drawRect(i, i, width - (i << 1) - 1, height - (i << 1) - 1);
        }

        // Display a rectangle border around the ad content if the relevant menu is focused.
        if (focused)
        {
            g.setColor(255, 0, 0);
            // The frame uses the content rectangle from the last branch that set it, which may be
            // zero-sized.
            g.drawRect(contentLeft, contentTop, contentRight - contentLeft, contentBottom - contentTop);
        }

        restoreClip(g);
        g.translate(-x, -y);
    }

    /**
     * Opens the link of the ad.
     *
     * @param paused Set it true when the menu is selected.
     */
    public final void setPaused(boolean paused)
    {
        // Selecting opens the ad link only when the slot is focusable and holds an ad.
        if (paused && focusable)
        {
            if (ad != null)
            {
                new ActionCommand(this, "OPENURL", ad.getLink()).run();
            }
        }
    }

    public final boolean isPaused()
    {
        return false;
    }

    /**
     * Sets the focused state; a focused slot frames its ad content in red.
     *
     * @param visible Set it true to focus the slot, or set it false to unfocus it.
     */
    public final void setVisible(boolean visible)
    {
        // Outside mode 2, focus is forced off and no listener is told.
        if (AdCache.getInstance().getMode() != 2)
        {
            focused = false;
            return;
        }

        // Listeners hear only real changes of focus.
        if (listener != null && focused != visible)
        {
            if (visible)
            {
                listener.onShow();
            }
            else
            {
                listener.onHide();
            }
        }

        focused = visible;
    }

    public final void setVolume(int vol)
    {

    }

    public final boolean isVisible()
    {
        return focused;
    }
}
