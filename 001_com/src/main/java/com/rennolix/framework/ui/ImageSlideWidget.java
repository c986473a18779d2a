/*
 * Shows the AdQueue's entries one at a time, drawing only while the queue state is 2 or 3. Each
 * paint either picks the next entry, retires the current one once it has run past its duration, or
 * draws it: image entries (type 1) are centred, and text entries (type 0) are centred or
 * word-wrapped. The box of the drawn content is kept in left, top, right and bottom, and is
 * outlined in red while the widget is highlighted. Activating it with an entry present runs an
 * OPENURL command with that entry's link.
 */
package com.rennolix.framework.ui;

import unnamed.Animation;
import unnamed.FontManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSlideWidget extends Component implements Paintable {

  private boolean highlighted = false;

  private AdEntry currentItem;

  /**
   * Bounds of the content drawn in the last paint, relative to the widget. They are zeroed while
   * no entry is current.
   */
  private int left, top, right, bottom;

  public ImageSlideWidget(String name) {
    super(name);
    width = 150;
    height = 150;
    x = 0;
    y = 0;
  }

  /**
   * Null is ignored, so an empty queue leaves currentItem unchanged and the next paint tries
   * again.
   */
  private void setCurrentItem(AdEntry entry) {
    if (entry == null) {
      return;
    }
    currentItem = entry;
  }

  public final void paint(Graphics graphics) {
    if (!visible) {
      return;
    }

    // only drawn in ad states 2 and 3
    if (AdQueue.getInstance().getState() != 2
            && AdQueue.getInstance().getState() != 3) {
      // Returning here, before any translate, keeps the graphics origin untouched when the widget
      // is hidden from the ad state.
      return;
    }
    // translate graphics
    graphics.translate(x, y);
    this.preparePaint(graphics);
    // The clip uses translated coordinates, so anything drawn beyond width or height is cut off.
    graphics.setClip(0, 0, width, height);
    // Paint the background
    if (backgroundColor != -1) {
      graphics.setColor(backgroundColor);
      graphics.fillRect(0, 0, width, height);
    }
    if (background != null) {
      background.paint(graphics);
    }
    // draw content in image slide
    long now = System.currentTimeMillis();
    // With no current entry, the box is zeroed and the next entry is fetched, but nothing is drawn
    // this frame; it first appears on the next paint.
    if (currentItem == null) {
      left = 0;
      top = 0;
      right = 0;
      bottom = 0;
      setCurrentItem(AdQueue.getInstance().getNextEntry());
    } else if (now - AdManager.getInstance().lastUpdateTime
            > currentItem.getDuration() * 1000) {
      // getDuration() is scaled by 1000 against milliseconds since AdManager.lastUpdateTime, so a
      // duration of 5 expires after 5000 ms. The entry is removed and a successor chosen, again
      // with nothing drawn this frame.
      AdQueue.getInstance().remove(currentItem);
      currentItem = null;
      if (!AdQueue.getInstance().isEmpty()) {
        setCurrentItem(AdQueue.getInstance().getNextEntry());
      }
    } else if (currentItem.getType() == 1) {
      // image entry
      Image img = (Image) currentItem.getContent();
      // An image wider than the widget starts at the left edge and is clipped; a narrower one is
      // centred. For example, width 150 and an image 100 wide give left 25 and right 125.
      if (img.getWidth() > width) {
        left = 0;
        right = width;
      } else {
        left = (width - img.getWidth()) / 2;
        right = (width + img.getWidth()) / 2;
      }
      if (img.getHeight() > height) {
        top = 0;
        bottom = height;
      } else {
        top = (height - img.getHeight()) / 2;
        bottom = (height + img.getHeight()) / 2;
      }
      // Anchor 0 is treated by MIDP as TOP|LEFT, so left and top give the image's top-left corner.
      graphics.drawImage(img, left, top, 0);
    } else if (currentItem.getType() == 0) {
      // text entry
      FontManager.getInstance().pushFont();
      FontManager.getInstance().selectFont(2);
      graphics.setColor(foregroundColor);
      String text = (String) currentItem.getContent();
      if (FontManager.getInstance().getTextWidth(text) <= width) {
        left = (width - FontManager.getInstance().getTextWidth(text)) / 2;
        top = (height - FontManager.getInstance().getTextHeight(text)) / 2;
        right = (width + FontManager.getInstance().getTextWidth(text)) / 2;
        bottom = (height + FontManager.getInstance().getTextHeight(text)) / 2;
        FontManager.getInstance().drawText(graphics, text, left, top);
      } else {
        String[] words = Animation.split(text, " ");
        // calculate number of lines
        int lineCount;
        // Lines are counted as the ceiling of textWidth / width: a text 320 wide in 150 gives 2
        // remainder 20, so 3 lines. With height 150 and line height 20, the block spans top 45 to
        // bottom 105.
        if (FontManager.getInstance().getTextWidth(text) % width == 0) {
          lineCount = FontManager.getInstance().getTextWidth(text)
                  / width;
        } else {
          lineCount = FontManager.getInstance().getTextWidth(text)
                  / width + 1;
        }
        int ix = 0, iy = 0;
        left = 0;
        right = width;
        iy = (height - lineCount * FontManager.getInstance().getTextHeight(
                text)) / 2;
        top = iy;
        bottom = (height + lineCount * FontManager.getInstance().getTextHeight(
                text)) / 2;

        // Words are laid left to right with a trailing space. If the next word would pass the
        // right edge, the cursor moves down one space-height and back to x 0. A single word wider
        // than the widget stays on one line and is clipped.
        for (int i = 0; i < words.length; i++) {
          FontManager.getInstance().drawText(graphics, words[i], ix, iy);
          ix += FontManager.getInstance().getTextWidth(words[i] + " ");
          if (i + 2 <= words.length
                  && ix + FontManager.getInstance().getTextWidth(
                  words[i + 1] + " ") > width) {
            iy += FontManager.getInstance().getTextHeight(" ");
            ix = 0;
          }
        }

      }
      FontManager.getInstance().popFont();
    }

    if (foreground != null) {
      foreground.paint(graphics);
    }

    // Border
    graphics.setColor(borderColor);
    // borderWidth nested rectangles, each inset one pixel further, draw a border that many pixels
    // thick.
    for (int i = 0; i < borderWidth; i++) {
      graphics.drawRect(i, i, width - i * 2, height - i * 2);
    }
    // After a frame with no entry, the red outline has zero size at the origin.
    if (highlighted) {
      graphics.setColor(255, 0, 0);
      graphics.drawRect(left, top, right - left, bottom - top);
    }
    this.finishPaint(graphics);
    graphics.translate(-x, -y);
  }

  public final boolean consumesKeys() {
    return false;
  }

  public final void activate(boolean e) {
    // Only a press (e true) on an enabled widget that has a current entry opens a link.
    if (e && enabled && currentItem != null) {
      CommandAction open = new CommandAction(this, "OPENURL", currentItem.getLink());
      open.execute();
    }
  }

  public final void setSelected(boolean highlighted) {
    // Outside ad states 2 and 3, the highlight is forced off without notifying the listener.
    if (AdQueue.getInstance().getState() != 2
            && AdQueue.getInstance().getState() != 3) {
      this.highlighted = false;
      return;
    }
    // The listener hears onFocus or onBlur only when the value actually changes.
    if (listener != null && this.highlighted != highlighted) {
      if (highlighted) {
        listener.onFocus();
      } else {
        listener.onBlur();
      }
    }
    this.highlighted = highlighted;
  }

  public final boolean isSelected() {
    return this.highlighted;
  }

  public final void handleKey(int keyCode) {
  }
}
