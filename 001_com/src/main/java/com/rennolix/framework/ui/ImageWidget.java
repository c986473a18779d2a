/*
 * Component that paints a Content object at its own position. It sizes itself from the content
 * whenever setContent is called.
 */
package com.rennolix.framework.ui;

import unnamed.Content;
import javax.microedition.lcdui.Graphics;

public final class ImageWidget extends Component {

  /** Reference to current content. */
  private Content content = null;

  public ImageWidget(String name, Content content) {
    super(name);
    x = 0;
    y = 0;
  }

  public final void setContent(Content content) {
    this.content = content;
    // The size is copied on each setContent, so the clip in paint always matches the current
    // content.
    width = content.getWidth();
    height = content.getHeight();
  }

  public final void paint(Graphics g) {
    if (!visible) {
      return;
    }

    // background
    this.preparePaint(g);

    // translation
    g.translate(x, y);
    // The clip covers only the component's box. The content's last paint argument is true exactly
    // when backgroundColor is -1.
    g.setClip(0, 0, width, height);

    // draw the image
    content.paint(g, 0, 0, backgroundColor == -1);


    // undo translation
    g.translate(-x, -y);

    this.finishPaint(g);
  }
}
