/*
 * Draws the status strip at the foot of the game screen: a background image chosen by the level
 * band in MIDPCanvas.iLevel, then the level and step counters as text on top of it.
 */
package simf;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

public class Bar
{
 /**
  * The step count printed by paint; it changes only through setStep.
  */
 private int step = 0;
 
 public Bar(String PathImage, int x, int y)
  {
       
  }
  public void setStep(int step)
  {
      this.step=step;
  }
  /**
   * Levels up to 10 use bar1, 11 to 20 bar2, and 21 to 30 bar3; above 30 no background is drawn
   * but the text still is.
   */
  public void paint(Graphics g)
  {
     if (MIDPCanvas.iLevel<11)
      g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar1.png"), 0, 149, 0);
    
    if ((MIDPCanvas.iLevel < 21)&&(MIDPCanvas.iLevel > 10))
      g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar2.png"), 0, 149, 0);
    
    if ((MIDPCanvas.iLevel > 20)&&(MIDPCanvas.iLevel <= 30))
      g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/bar3.png"), 0, 149, 0);
    
    // The printed level comes from LevelHolder, not from MIDPCanvas.iLevel, so the two can differ.
    String sLevel = String.valueOf(LevelHolder.getInstance().getCurrentLevel());
    TextWriter.getInstance().drawText(g,"Level : " + sLevel, 11, 150);
    String sCount = String.valueOf(step);
    TextWriter.getInstance().drawText(g,"Step : " + sCount , 80, 150);
    
  }
}
