/*
 * Component that fills one horizontal band of its area, band segmentIndex of segmentCount, over an
 * optional background and under an optional rounded border. A backgroundColor of 0 paints light
 * grey, -1 paints nothing, and any other value paints that color. A gradientColor of 0 gives a
 * solid band; any other value draws one vertical line per column, with colors blended from
 * foregroundColor toward gradientColor. segmentCount must be set to a non-zero value before paint,
 * because the band bounds divide by it.
 */
package com.rennolix.framework.ui;

import unnamed.Screen;
import javax.microedition.lcdui.Graphics;

final class SegmentedProgressBar extends Component {

  private int segmentCount;

  private int segmentIndex;

  private int gradientColor;

  SegmentedProgressBar(String name) {
    super(name);
    segmentIndex = 0;
    // The gradient starts equal to the foreground color read at construction.
    gradientColor = foregroundColor;
  }

  public final void paint(Graphics g) {
    if (!visible) {
      return;
    }

    if (backgroundColor == 0) {
      // Background: very light gray
      g.setColor(240, 240, 240);
      g.fillRect(x, y, width, height);
    } else {
      if (backgroundColor != 0 && backgroundColor != 0xffffffff) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
      }
    }
    if (gradientColor == 0) {
      // The band is solid light grey when foregroundColor is 0. Otherwise it takes the foreground
      // color, but only when the background is neither 0 nor -1.
      if (foregroundColor == 0) {
        g.setColor(240, 240, 240);
        // Band edges come from index*height/count, so rounding errors never accumulate. With
        // height 100 and count 3, the bands are 0-33, 33-66 and 66-100, and they tile exactly.
        g.fillRect(x, y + segmentIndex * height / segmentCount,
                width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
      } else if (backgroundColor != 0 && backgroundColor != 0xffffffff) {
        g.setColor(foregroundColor);
        g.fillRect(x, y + segmentIndex * height / segmentCount,
                width, (segmentIndex + 1) * height / segmentCount - segmentIndex * height / segmentCount);
      }
    } else {
      // Column x+width-1-i moves left to right while the blend step width-i runs from 1 to width.
      // With width 4, columns 0 to 3 use steps 1 to 4 of 4.
      for (int i = width - 1; i >= 0; i--) {
        g.setColor(Screen.blendColor(foregroundColor, gradientColor, width - i, width));

        g.drawLine(x + width - 1 - i,
                y + segmentIndex * height / segmentCount,
                x + width - 1 - i,
                y + (segmentIndex + 1) * height / segmentCount);
      }
    }
    if (borderWidth != 0 && borderColor != -1) {
      g.setColor(borderColor);
      for (int j = 0; j < borderWidth; j++) {
        // Ring j is inset j pixels on each side with 4-pixel corner arcs, so borderWidth rings
        // make a solid border.
        g.drawRoundRect(x + j, y + j, width - j * 2 - 1, height - j * 2 - 1, 4, 4);
      }
    }
  }

  public final int getSegmentCount() {
    return segmentCount;
  }

  final void setSegmentCount(int segmentCount) {
    this.segmentCount = segmentCount;
  }

  public final int getSegmentIndex() {
    return segmentIndex;
  }

  final void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }

  public final void setGradientColor(int gradientColor) {
    this.gradientColor = gradientColor;
  }
}
