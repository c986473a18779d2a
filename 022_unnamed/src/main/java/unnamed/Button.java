/*
 * A clickable widget that paints one of two looks, normal or selected, each built from an optional
 * image, fill colour, text and border. paint translates to the button's x, y, so every placement
 * below is in button-local coordinates, and it undoes that translation at the end. Icon images are
 * placed by alignIcon and text by drawText, and both read the same alignment, padding and
 * textOffsetY. setSelected notifies the owner whenever the state changes, and setPosition and
 * translate re-run the alignment so the icons follow the button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Colours come from Sprite2 fields: backgroundColor is the fill, foregroundColor the text,
 * borderColor the border and borderSize the border width. A colour of -1 means "do not draw".
 */
public class Button extends Sprite2 implements Focusable {
    boolean selected;
    /**
     * 0xFFFFFFFF is -1 as an int, so by default the selected look has no fill.
     */
    private int selectedBackgroundColor = 0xFFFFFFFF;
    private int selectedBorderColor;
    private int selectedForegroundColor;
    private int selectedBorderSize;
    private int textOffsetY/* = 0*/;
    private int alignment;
    private int padding/* = 0*/;
    Size selectedBackground;
    private Size selectedForeground;
    String text;

    private String textKey;

    public Button(String id) {
        super(id);
    	// Normal fill, text colour and border all start at -1, so none of them is drawn until it
    	// is set.
    	this.backgroundColor = -1;
    	this.foregroundColor = -1;
    	this.borderColor = -1;
    	this.selectedBorderColor = -1;
    	this.selectedForegroundColor = -1;
    	this.setAlignment(ALIGNHCENTER);
    }

    public void paint(Graphics g) {

            if (!enabled) {
                // Returns before translating, so this path has no translation or graphics state to
                // undo.
                return;
            }

            g.translate(x, y);
            // Paired with restoreGraphicsState at the end of paint; any new early return between
            // them must restore too.
            saveGraphicsState(g);
            if (needsLayout) {
                g.setClip(marginTop, marginLeft, marginBottom, marginRight);
            }
            else {
                g.setClip(0, 0, width, height);
            }
            
            if (!selected) {
            	// background and foreground act as the background image and the icon in the
            	// normal state.
            	if (background != null) {
            		background.drawFrame(g);
            	}
            	else if (backgroundColor != -1) {
            		// An invisible button still paints, using grey (60,60,60) in place of its
            		// fill, text and border colours.
            		if (visible) {
            			g.setColor(this.backgroundColor);
            		}
            		else {
            			g.setColor(60, 60, 60);
            		}
            	
            		g.fillRoundRect(0, 0, width, height, 8, 8);
            	}
            	
            	if (foreground != null) {
            		foreground.drawFrame(g);
            	}
            	
            	if (text != null && !text.equals("")) {
            		
            		if (visible) {
            			g.setColor(this.foregroundColor);
            		}
            		else {
            			g.setColor(60, 60, 60);
            		}
            		
            		drawText(g);
            	}
            	
            	// Each border ring is drawn one pixel further in. Example: for a 40x20 button with
            	// borderSize 2, the rings are (0,0,39,19) and (1,1,37,17).
            	if (borderSize > 0 && borderColor != -1) {
            		if (visible) {
            			g.setColor(this.borderColor);
            		}
            		else {
            			g.setColor(60, 60, 60);
            		}
            	
          			// draw border
          			for (int k = 0; k < this.borderSize; k++) {
          				g.drawRoundRect(k, k, width - 2*k - 1, height - 2*k - 1, 8, 8); 
          			}

            	}    		
            }
            else {
            	// The selected look ignores visible and uses its own colours; setSelected refuses
            	// to select a button while it is invisible.
            	if (selectedBackground != null) {
            		selectedBackground.drawFrame(g);
            	}
            	else if (selectedBackgroundColor != -1) {
            		g.setColor(selectedBackgroundColor);
            		g.fillRoundRect(0, 0, width, height, 8, 8);
            	}
            	
            	if (selectedForeground != null) {
            		selectedForeground.drawFrame(g);
            	}
            	
            	if (text != null && !text.equals("")) {
            		g.setColor(selectedForegroundColor);
            		drawText(g);
            	}
            	
            	if (selectedBorderSize > 0 && selectedBorderColor != -1) {
            		g.setColor(selectedBorderColor);
            		for (int k = 0; k < selectedBorderSize; k++) {
            			g.drawRoundRect(k, k, width - 2*k - 1, height- 2*k - 1, 8, 8);
            		}
            	}
            }
            
            restoreGraphicsState(g);
            g.translate(-x, -y);
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        // Re-places both icons after every move so they keep the chosen alignment.
        setAlignment(alignment);
    }

    public final void translate(int byX, int byY) {
        super.translate(byX, byY);
        setAlignment(alignment);
    }

    // Horizontal alignment of icon and text
    public static final int ALIGNLEFT = 0;
    public static final int ALIGNRIGHT = 1;
    public static final int ALIGNHCENTER = 2;

    /**
     * Places the normal icon (foreground) and the selected foreground.
     */
    public final void setAlignment(int alignW) {
        // Store the alignment first, because alignIcon and drawText both read it.
        this.alignment = alignW;
        alignIcon(foreground);
        alignIcon(selectedForeground);
    }

    private void alignIcon(Size s) {
        if (s == null) {
            return;
        }
        // Centring example: width 40 with a 16-wide icon gives x = (40-16)/2 = 12, and height 20
        // with a 10-high icon and textOffsetY 0 gives y = 5. Any alignment other than the three
        // constants leaves the icon where it was.
        switch (alignment) {
            case ALIGNLEFT:
                s.setPosition(padding, (height - s.getHeight()) / 2 + textOffsetY);
                break;
            case ALIGNRIGHT:
                s.setPosition(width - s.getWidth() - padding, (height - s.getHeight()) / 2 + textOffsetY);
                break;
            case ALIGNHCENTER:
                s.setPosition((width - s.getWidth()) / 2, (height - s.getHeight()) / 2 + textOffsetY);
                break;
        }
    }

    public final void setPadding(int padding) {
        // Does not re-place the icons; they pick up the new padding at the next setAlignment,
        // setPosition or translate.
        this.padding = padding;
    }

    public final void setTextOffsetY(int textOffsetY) {
        // Text uses the new offset at the next paint, but icons only at the next re-alignment.
        this.textOffsetY = textOffsetY;
    }

    public final Size getSelectedBackground() {
        return selectedBackground;
    }

    public final void setSelectedBackground(Size selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    
    /**
     * Despite its name, this sets the fill used in the selected look.
     */
    public final void setNormalColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public final void setLayer(int layer) {
        super.setLayer(layer);
        // Also stores the layer value as the selected-look fill, overwriting any value from
        // setNormalColor.
        selectedBackgroundColor = layer;
    }
    
    public final void setFrame(int frame) {
        super.setFrame(frame);
        // Also stores the frame value as the selected-look text colour.
        selectedForegroundColor = frame;
    }

    public final void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public final void setSelectedBorderSize(int selectedBorderSize) {
        this.selectedBorderSize = selectedBorderSize;
    }

    public final Size getSelectedForeground() {
        return selectedForeground;
    }

    public final void setSelectedForeground(Size selectedForeground) {
        this.selectedForeground = selectedForeground;
    }

    public final void setSelectedForegroundColor(int selectedForegroundColor) {
        this.selectedForegroundColor = selectedForegroundColor;
    }

    public void setText(String s) {
        this.text = s;
    }

    public void setTextKey(String key, boolean a) {
        this.textKey = key;
        // Resolves the key once and stores the result as text; another call is needed to pick up a
        // different value.
        setText(TextUtil.getText(textKey));
    }

    private void drawText(Graphics g) {
        // Text is measured with whatever writer TextWriter has at that moment. Right-align
        // example: width 60, padding 4 and text 30 wide give x = 26.
        switch (alignment) {
            case ALIGNLEFT: {
                TextWriter.getInstance().drawText(g, text, padding,
                        (height - TextWriter.getInstance().getTextHeight(text)) / 2 + textOffsetY);
                break;
            }
            case ALIGNRIGHT: {
                TextWriter.getInstance().drawText(g, text,
                        width - padding - TextWriter.getInstance().getTextWidth(text),
                        (height - TextWriter.getInstance().getTextHeight(text)) / 2 + textOffsetY);
                break;
            }
            case ALIGNHCENTER: {
                TextWriter.getInstance().drawText(g, text,
                        (width - TextWriter.getInstance().getTextWidth(text)) / 2,
                        (height - TextWriter.getInstance().getTextHeight(text)) / 2 + textOffsetY);
                break;
            }
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        if (!visible) {
            // An invisible button is forced to unselected, and the owner is not told.
            this.selected = false;
        }
        else {
            if (owner != null) {
                // The owner hears only real changes: onLocationChanged on becoming selected and
                // onNearObject on losing it. Setting the same value again is silent.
                if (this.selected != selected) {
                    if (selected) {
                        owner.onLocationChanged();
                    }
                    else {
                        owner.onNearObject();
                    }
                }
            }
            this.selected = selected;
        }
    }

    public final boolean isFocusable() {
        return false;
    }

    public void onFocus(boolean state) {
        // Only gaining focus reaches the owner, and only when an owner is set.
        if (state && owner != null) {
            owner.onGameStart();
        }
    }

    public final void onKey(int k) {
    }

    public final String getTextKey() {
        return textKey;
    }
}
