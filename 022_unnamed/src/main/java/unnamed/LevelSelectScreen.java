/*
 * Builds a level menu from LevelManager: a title label on top, then one button per level in a
 * layout below it, numbered from 1. Each button's owner is a LevelSelectAction carrying a
 * SETCURRENTLEVEL action with the zero-based level index. refresh sets completed and rebuilds, so
 * button visibility follows the current level statuses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.rennolix.efw.manager.GameAction;

public final class LevelSelectScreen extends Screen {
	boolean completed = false;
	
	public LevelSelectScreen(String id, int state) { 
		super(id);	
		buildMenu();
	}
	
	public boolean isCompleted() {
	 	return completed;
	}
	
	public void refresh(boolean reset) {
		completed = true;
		buildMenu();
	}
	
	private void buildMenu() {
			
		// Clears the old widgets so a rebuild does not stack a second set.
		removeAll();

		setWriterType(2);

		Label label = new Label("label", "a");
		label.setText("SELECT LEVEL");
		label.setLayer(0xFFFFFFFF);
		label.setSize(width,
			TextWriter.getInstance().getTextHeight("a") + 2);
		label.setAlignment(1);
		label.setScale(0);
		
		label.setFrame(0xFFFFFF);
		label.setActive(false);
		
		label.setPosition(
			ScreenInfo.getInstance().getWidth() / 2 - label.getWidth() / 2,
			0);
		
		add(label);

        Layout c = new Layout();
        c.setType(2);
        // The layout starts 2 px below the label and fills the rest: a height of 320 with a
        // 14-high label gives y 16 and height 304.
        c.setBounds(0, 
        	label.getHeight() + 2, 
        	width, 
        	height - (label.getHeight() + 2));
        setLayout(c);
        
        for (int i = 0; i < LevelManager.getInstance().getLevelCount(); i++) {
        	
	        final Button but = new Button("but" + i);
	        but.setScale(1);
	        but.setSelectedBorderSize(1);
	        but.setBorderColor(0x00ff00);
			but.setSelectedBorderColor(0xff0000);
			// The integer addition runs first, so i = 0 gives "1".
			but.setText(i + 1 + "");
	        but.setAlignment(Button.ALIGNHCENTER);
	        // Sized from "Level 00" rather than the number, so every button has the same width.
	        but.setSize(
	        		TextWriter.getInstance().getTextWidth("Level 00") + 4,
	        		TextWriter.getInstance().getTextHeight("a") + 2);

	        // only completed levels are shown, the first one always
	        if (LevelManager.getInstance().getLevel(i).getStatus() != 2) {
	        	but.setVisible(false);
	        }
	        
	        if ( i == 0) {
	        	but.setVisible(true);
	        }
	        
			GameAction act = new GameAction(
					but, "SETCURRENTLEVEL", "" + i + "");
			but.setOwner(new LevelSelectAction(this, act));
			add(but);
        }
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}
}
