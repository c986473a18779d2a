/*
 * Contract for a widget that can be placed, measured, shown or hidden, and given text, a value,
 * colours and a label.
 */
package unnamed;

public interface Drawable {
	public void setPosition(int x, int y);

	public int getWidth();

	public int getHeight();

	public void setVisible(boolean visibility);
	
	public String getText();
	
	public void setValue(int value);
	
	public int getValue();
	
	public void setColors(int[] colors);

	public abstract void setLabel(String s, int x, int y);
	
}
