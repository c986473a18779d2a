package unnamed;

import com.rennolix.efw.manager.ScreenEventListener;
import javax.microedition.lcdui.Graphics;

public abstract class Sprite2 {

	/**
	 * The name of the sprite instance.
	 * 
	 * <p>Must not be <code>null</code> or empty.</p>
	 */
	String name;
	
	/**
	 * The x-position of the sprite instance.
	 */
	int x;
	
	/**
	 * The y-position of the sprite instance.
	 */
	int y;
	
	/**
	 * The height of the sprite instance.
	 */
	int height;
	
	/**
	 * The width of the sprite instance.
	 */
	int width;
	
	/**
	 * Specifies whether the sprite instance should be visible.
	 */
	boolean visible;
	
	/**
	 * Specifies whether the sprite instance is enabled.
	 */
	boolean enabled;
	
	/**
	 * Specifies whether the width and height follow the background
	 * and foreground images when those are set.
	 */
	boolean autoSize;
	
	/**
	 * Specifies whether the screen's layout places the sprite.
	 */
	boolean autoPosition;
	
	/**
	 * The background colour of the sprite instance.
	 */
	int backgroundColor;
	
	/**
	 * The foreground colour of the sprite instance.
	 */
	int foregroundColor;
	
	/**
	 * The border colour of the sprite instance.
	 */
	int borderColor;
	
	/**
	 * The border size of the sprite instance.
	 */
	int borderSize;
	
	/**
	 * The background image of the sprite instance.
	 * <p>
	 * Can be <code>null</code>.
	 * </p>
	 */
	Size background;
	
	/**
	 * The foreground image of the sprite instance.
	 * <p>
	 * Can be <code>null</code>.
	 * </p>
	 */
	Size foreground;
	
	/**
	 * The (x) start viewport of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedClipX;
	
	/**
	 * The (y) start viewport of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedClipY;
	
	/**
	 * The width of the viewport of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedClipWidth;
	
	/**
	 * The height of the viewport of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedClipHeight;
	
	/**
	 * The margin size to the top of the sprite instance.
	 */
	protected int marginTop;
	
	/**
	 * The margin size to the left of the sprite instance.
	 */
	protected int marginLeft;
	
	/**
	 * The margin size to the bottom of the sprite instance.
	 */
	protected int marginBottom;
	
	/**
	 * The margin size to the right hand side of the sprite instance.
	 */
	protected int marginRight;
	
	/**
	 * Specifies whether the component needs to be relayed out.
	 */
	protected boolean needsLayout;
	
	/**
	 * The colour of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedColor;
	
	/**
	 * The stroke style of {@link Graphics} instance to be saved.
	 * 
	 * @see #saveGraphicsState(Graphics).
	 */
	private int savedStrokeStyle;
	
	/**
	 * The owner of the sprite.
	 */
	ScreenEventListener owner;
	
	
	/**
	 * Default constructor.
	 * 
	 * @param name The name to have for the sprite.
	 * 
	 * @throws NullPointerException An argument was <code>null</code>.
	 * @throws IllegalArgumentException An argument was missing.
	 */
	public Sprite2(String name) {
		
		// validate the parameters
		if (name == null) 	throw new NullPointerException();
		if (name.equals("")) 	throw new IllegalArgumentException();
				
		this.name     = name;
		this.enabled  = true;
		this.visible = true;
		this.autoPosition = true;
		this.autoSize = true;
		this.borderSize = 1;
		this.borderColor = -1;
		this.backgroundColor = -1;
		this.foregroundColor = -1;
		this.width = 100;
		this.height = 20;
	}
	
	/**
	 * Gets the {@link ScreenEventListener} instance for the sprite.
	 * 
	 * @return The {@link ScreenEventListener} instance.
	 */
	public final ScreenEventListener getOwner() {
		return owner;
	}
	
	/**
	 * Sets the {@link ScreenEventListener} instance for the sprite.
	 * 
	 * @param lis The {@link ScreenEventListener} instance to set.
	 */
	public final void setOwner(ScreenEventListener lis) {
		this.owner = lis;
	}
	
	/**
	 * Sets whether the screen's layout places the sprite.
	 * @param active <code>true</code> to let the layout place the sprite
	 */
	public final void setActive(boolean active) {
		this.autoPosition = active;
	}
	
	/**
	 * Gets the background image of the sprite instance.
	 * <p>
	 * Can be <code>null</code>.
	 * </p>
	 */
	public final Size getBackground() {
		return background;
	}
	
	/**
	 * Sets the background image of the sprite instance.
	 * 
	 * @param size The background image to set.
	 */
	public void setBackground(Size size) {
		
		this.background = size;
		
		// if we're autosized, modify the width and height appropriately
		if (autoSize && background != null) {
			width = foreground == null ? background.getWidth() : Math.max(foreground.getWidth(), background.getWidth());
			height = foreground == null ? background.getHeight() : Math.max(foreground.getHeight(), background.getHeight());
		}
	}
	
	/**
	 * Sets the background colour.
	 * 
	 * @param layer the background colour
	 */
	public void setLayer (int layer) {
		this.backgroundColor = layer;
	}
	
	/**
	 * Sets the border colour.
	 * 
	 * @param borderColor the border colour
	 */
	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	/**
	 * Sets the border size.
	 * 
	 * @param scale the border size
	 */
	public final void setScale(int scale) {
		this.borderSize = scale;
	}
	
	/**
	 * Sets whether the sprite should be visible.
	 * 
	 * @param visible <code>true</code> to display the sprite instance,
	 * <code>false</code> to hide it.
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Gets the foreground image of the sprite instance.
	 * <p>
	 * Can be <code>null</code>.
	 * </p>
	 */
	public final Size getForeground() {
		return foreground;
	}
	
	/**
	 * Sets the foreground image of the sprite instance.
	 * 
	 * @param size The foreground image to set.
	 */
	public void setForeground(Size size) {
		
		this.foreground = size;
		
		if (autoSize && foreground != null) {
			width = background == null ? foreground.getWidth() : Math.max(foreground.getWidth(), background.getWidth());
			height = background == null ? foreground.getHeight() : Math.max(foreground.getHeight(), background.getHeight());
		}
	}
	
	/**
	 * Sets the foreground colour.
	 * @param frame the foreground colour
	 */
	public void setFrame(int frame) {
		this.foregroundColor = frame;
	}
	
	/**
	 * Gets the name of the sprite instance.
	 * 
	 * @return The name of the instance.
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Sets whether the width and height follow the background and
	 * foreground images when those are set.
	 * 
	 * @param autoSize <code>true</code> to auto-size the sprite,
	 * <code>false</code> otherwise.
	 */
	public final void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}
	
	/**
	 * Sets whether the sprite should be enabled.
	 * 
	 * @param enabled <code>true</code> to enable the sprite instance,
	 * <code>false</code> to disable it.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Gets the height of the sprite instance.
	 * 
	 * @return The height of the instance.
	 */
	public final int getHeight() {
		return height;
	}
	
	/**
	 * Gets the width of the sprite instance.
	 * 
	 * @return The width of the instance.
	 */
	public final int getWidth() {
		return width;
	}
	
	/**
	 * Updates the width and height of the sprite instance.
	 * 
	 * @param width The new width.
	 * @param height The new height.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Gets the x-axis position of the sprite instance.
	 * 
	 * @return The x-value of the instance's coordinates.
	 */
	public final int getX() {
		return x;
	}
	
	/**
	 * Gets the y-axis position of the sprite instance.
	 * 
	 * @return The y-value of the instance's coordinates.
	 */
	public final int getY() {
		return y;
	}
	
	/**
	 * Sets the position of the sprite instance.
	 * 
	 * @param x The x-value of the instance's coordinates.
	 * @param y The y-value of the instance's coordinates.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Translates the sprite based on the specified delta values.
	 * 
	 * @param deltaX The x-axis delta value to translate by.
	 * @param deltaY The y-axis delta value to translate by.
	 */
	public void translate(int deltaX, int deltaY) {
		this.x = this.x + deltaX;
		this.y = this.y + deltaY;
	}
	
	/**
	 * Saves the state of the graphics instance to the sprite.
	 * 
	 * @param g The {@link Graphics} instance to save.
	 */
	final void saveGraphicsState(Graphics g) {
		
		this.savedClipX = g.getClipX();
		this.savedClipY = g.getClipY();
		this.savedClipWidth = g.getClipWidth();
		this.savedClipHeight = g.getClipHeight();
		this.savedColor = g.getColor();
		this.savedStrokeStyle = g.getStrokeStyle();
	}

	/**
	 * Restores the state of the specified graphics instance
	 * from the sprite.
	 * 
	 * @param g The {@link Graphics} instance to restore.
	 */
	final void restoreGraphicsState(Graphics g) {

		g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
		g.setColor(savedColor);
		g.setStrokeStyle(savedStrokeStyle);
	}
	
	/**
	 * Paints the sprite instance to the {@link Graphics} instance.
	 * 
	 * @param g The {@link Graphics} instance.
	 */
	public abstract void paint(Graphics g);
	
}
