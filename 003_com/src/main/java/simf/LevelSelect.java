/*
 * Level picker screen: keyDownInLevelSelect reads key states with a countdown that drops repeated
 * presses, moves a highlighted level between 1 and 30 and scrolls an 8-row window, and sends a
 * SETCURRENTLEVEL action when FIRE is pressed on an unlocked level. getLevelList then draws that
 * window, with lock icons set by Midlet.lastLevelValue and scores from MIDPCanvas.
 */
package simf;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.Action;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class LevelSelect {
    private final int iLeftDistance;
    private final int iTopDistance;
    
    /**
     * Vertical spacing in pixels between list rows; row i sits at y = (i + 1) * 17.
     */
    private static final int iDistance = 17;
    
    public LevelSelect()
    {
        iLeftDistance = 40; // Отстояние от левия край на екрана.
        iTopDistance = 0;
    }
    private static int iCountLevel=30;
    /**
     * The highlighted level, from 1 to iCountLevel; it is static, so the choice persists across
     * instances.
     */
    public static int iCurentLevel=1;
    
    private static final int iNumberOfVisibleLevel=8;
    
    /**
     * Countdown that ignores keys; it starts at 4, so the first four calls do nothing.
     */
    private static int keyDuration =4;
    /**
     * Scroll offset: the first visible row shows level 1 + iRaznica.
     */
    private static int iRaznica =0;
    
    
    public void keyDownInLevelSelect(int MyKeyStates)
    {
        
        {     
        // Keys are acted on only when the countdown is zero; each handled press sets it to 5, and
        // the decrement at the end drops it to 4 in the same call.
        if (keyDuration ==0) 
        {
            if((MyKeyStates & GameCanvas.FIRE_PRESSED)!=0) 
            {
              String strLevel =new String();//Създаваме нов низ 
              // FIRE acts only on levels up to lastLevelValue; on a locked level no action is sent
              // and the countdown is not reset.
              if(Midlet.lastLevelValue >= iCurentLevel)
              {
                 // Below 1 the level text becomes "0".
                 if (iCurentLevel > 0) 
                 {
                    strLevel +=iCurentLevel;
                 } 
                 else 
                    strLevel += 0; 
                  
                 Action CurrLevel =new Action(this,"SETCURRENTLEVEL",strLevel ); 
                 CurrLevel.doAction(); 
                  
                 keyDuration =5;  

               }
            }
             
          if ((MyKeyStates & GameCanvas.DOWN_PRESSED) != 0) {
              // At the last level this returns at once, so an UP bit in the same key state is not
              // checked.
              if(iCurentLevel == iCountLevel)
                   return;  
                   
              if (iCurentLevel < iCountLevel) 
              {  
                  iCurentLevel ++;
                  // Moving past row 8 scrolls the window by one: going from 8 to 9 gives offset 1,
                  // so rows show levels 2 to 9.
                  if(iCurentLevel>iNumberOfVisibleLevel )
                   iRaznica++;
              }
                     
              keyDuration =5;
           }

          if ((MyKeyStates & GameCanvas.UP_PRESSED) != 0)
          {
              if(iCurentLevel > 1)
              {
               iCurentLevel--;
               
               // The offset drops on every move up while it is at least 1: from level 9 with
               // offset 1, UP gives level 8 with offset 0.
               if(iRaznica >=1)
                 iRaznica--;
                
              }
            
             keyDuration =5;
           }
       
      }    
         if(keyDuration > 0 )
             keyDuration --;
      
        }
    }
    
     /**
      * Draws the background, the highlight, then eight rows of icon and text.
      */
     public void getLevelList(Graphics g, int MyKeyStates)
    {
                  
        g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/sound_menu.png"),0, iTopDistance, Graphics.TOP | Graphics.LEFT);
                            
        // Below row 8 the highlight follows the level at y = level * 17 - 10; from row 8 on it
        // stays at 126, which is 8 * 17 - 10, the last row.
        if(iCurentLevel < iNumberOfVisibleLevel)
        {  
            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/ActiveLevel.png"),20,iCurentLevel*iDistance + iTopDistance-10, Graphics.TOP | Graphics.LEFT);        
        }
        if(iCurentLevel >= iNumberOfVisibleLevel)
        { 
            g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/ActiveLevel.png"),20,126, Graphics.TOP | Graphics.LEFT);  
        }
               
        for (int i = 0; i < iNumberOfVisibleLevel; i++) 
                {
          
            // A level is drawn open when its number is at most lastLevelValue; level 3 with
            // lastLevelValue 2 shows as closed.
            if((i+1+iRaznica) <= Midlet.lastLevelValue)
            { 
             // Both icons are placed by the width of level_open, so they end one pixel left of the
             // text column at x = 40.
             g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png"),iLeftDistance-1 - ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png").getWidth(),(i+1)*iDistance+iTopDistance, Graphics.TOP | Graphics.LEFT);            
            }
            else {
             g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_close.png"),iLeftDistance-1 - ImageHandler.getInstance().getImage("/res/framework/images/gameImages/level_open.png").getWidth(),(i+1)*iDistance+iTopDistance, Graphics.TOP | Graphics.LEFT);
            }
                    
            
           // The row label uses the same offset level number as the icon test, with its score from
           // MIDPCanvas.getScore.
           TextWriter.getInstance().drawText(g,"level "+(i+1+iRaznica)+" - " +MIDPCanvas.getScore(i+1+iRaznica),iLeftDistance,(i+1)*iDistance+iTopDistance );
       }
            
   }
}
