package com.rennolix.efw.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Animation;
import unnamed.TextRenderer;

/**
 * This panel implementation allows to include ads in the game. The ads can be
 * displayed as both images and text.
 **/
public final class AdDisplayPanel extends Component implements Control {
	private AdItem currentAd;
	private boolean hasFocus = false;
	/**
	 * These bounds describe the last drawn ad and are used for the focus rectangle.
	 */
	private int drawX, drawY, drawRight, drawBottom;
	/**
	 * sets the x and y values to 0. The default size is 150 x 150. To change
	 * the size use setSize(width, height);
	 * 
	 * @param key
	 *            The style name of the component
	 **/
	public AdDisplayPanel(String key) {
		super(key);
		width = 150;
		height = 150;
		x = 0;
		y = 0;
	}

	/**
	 * A null ad leaves currentAd as it was.
	 */
	private void setAd(AdItem adItem) {
		if(adItem == null)
			return;
		
		this.currentAd = adItem;
	}
	
	/**
	 * draws the ad on the graphics context
	 * 
	 * @param g
	 *            the graphics context
	 */
	public final void paint(Graphics g) {
		if(!visible)
			return;
		// The end of paint undoes the clip and then the translation, in reverse order.
		g.translate(x, y);
		// saves the clipping area of the graphics context and updates it with w h values
		saveClip(g);
		g.setClip(0, 0, width, height);

		if(backgroundColor != -1) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width - 1, height - 1); 	
		}
		
		if (leftIcon != null)
			leftIcon.draw(g);
		
		long current = System.currentTimeMillis();
		
		// With no ad, the bounds cover the whole panel and the next ad is requested. That ad is
		// drawn from the following paint on.
		if (currentAd == null) {
			drawX = 0;
			drawY = 0;
			drawRight = width;
			drawBottom = height;
			setAd(AdManager.getInstance().nextAd());
		} else if ((current - AdManager2.getInstance().lastFetchTime) > (currentAd.getAliveTime() * 1000)) {
			AdManager.getInstance().removeAd(currentAd);
			currentAd = null;
			if(!AdManager.getInstance().isLoading()){
				setAd(AdManager.getInstance().nextAd());
			}
		} else {
			// Kind 1 is an image and kind 0 is text. An image larger than the panel starts at the
			// edge and is clipped, otherwise it is centered. In a 150-wide panel, a 100-wide image
			// gives drawX 25 and drawRight 125.
			if (currentAd.getKind() == 1) {
				Image image = (Image) currentAd.getContent();
				if (image.getWidth() > width) {
					drawX = 0;
					drawRight = width;
				} else {
					drawX = (width - image.getWidth()) / 2;
					drawRight = (width + image.getWidth()) / 2;
				}
				
				if (image.getHeight() > height) {
					drawY = 0;
					drawBottom = height;
				} else {
					drawY = (height - image.getHeight()) / 2;
					drawBottom = (height + image.getHeight()) / 2;
				}
				
				g.drawImage(image, drawX, drawY, Graphics.TOP  | Graphics.LEFT);
			} else if (currentAd.getKind() == 0){
				g.setColor(textColor);
				String link = (String)currentAd.getContent();
				if(TextRenderer.getInstance().stringWidth(link) <= width){
					drawX = (width - TextRenderer.getInstance().stringWidth((String)link)) / 2;
					drawY =  (height - TextRenderer.getInstance().stringHeight((String)link)) / 2;
					drawRight = (width + TextRenderer.getInstance().stringWidth((String)link)) / 2;
					drawBottom =  (height + TextRenderer.getInstance().stringHeight((String)link)) / 2;
					TextRenderer.getInstance().drawString(g, link, drawX, drawY);
				}
				else{
					String[] words = Animation.split(link, " ");
					int lineCount;
					int offsetX = 0;
					// The line count is the total text width divided by the panel width, rounded
					// up: 320 in 150 gives 3. It only centers the block vertically, and the word
					// wrap below can produce a different number of lines.
					if(TextRenderer.getInstance().stringWidth(link) % width == 0)
						lineCount = TextRenderer.getInstance().stringWidth(link) / width;
					else
						lineCount = TextRenderer.getInstance().stringWidth(link) / width + 1;
					
					drawX = 0;
					drawRight = width;
					drawBottom = drawY = (height - lineCount * TextRenderer.getInstance().stringHeight((String)link)) / 2;
					drawBottom = (height + lineCount * TextRenderer.getInstance().stringHeight((String)link)) / 2;
					int offsetY = drawY;
					
					for(int i = 0; i<words.length; i++){
						TextRenderer.getInstance().drawString(g, words[i], offsetX, offsetY);
						offsetX += TextRenderer.getInstance().stringWidth(words[i] + " ");
						// Wraps before the next word if it would not fit. A single word wider than
						// the panel is still drawn and clipped.
						if(i+2 <= words.length)
							if(offsetX + TextRenderer.getInstance().stringWidth(words[i + 1] + " ") > width){
								offsetY +=  TextRenderer.getInstance().stringHeight(" ");
								offsetX = 0;
							}
					}
				}
			}
		}
		
		if (rightIcon != null)
			rightIcon.draw(g);
		
		g.setColor(borderColor);
	    for (int i = 0; i < borderWidth; i++) {
	    	    g.drawRect(i, i, width - i * 2 - 1 , height - i * 2 - 1);
	    }
	    
		if(hasFocus){
			g.setColor(0xFF, 0 , 0);
			g.drawRect(drawX,drawY, drawRight - drawX, drawBottom - drawY);
		}
		
		restoreClip(g);
		g.translate(-x, -y);
	}

	/**
	 * if called with true while enabled, executes the OPENURL command with the
	 * link data of the ad
	 */
	public final void setVisible(boolean visible) {
		if(visible && enabled){
			if(currentAd != null){
				ActionCommand command = new ActionCommand(this, "OPENURL", currentAd.getLink());
				command.execute();
			}
		}
	}

	/** returns always false */
	public final boolean isVisible() {
		return false;
	}

	/**
	 * Focus changes only when an ad is shown and the value differs. Gaining focus fires fireSecond
	 * and losing it fires fireThird. Without an ad, focus is dropped silently.
	 */
	public final void setEnabled(boolean enabled) {
		if (currentAd == null)
			hasFocus = false;
		else if (hasFocus != enabled) {
			if (listener != null && enabled)
				listener.fireSecond();
			else if (listener != null)
				listener.fireThird();
			
			hasFocus = enabled;	
		}
	}

	public final boolean isEnabled() {
		// Reports focus, not the enabled field.
		return hasFocus;
	}
	
	public final void handleKey(int buttonPressed) {}
}
