/*
 * Runs the level-choice menu from static state: currentLevel ranges from 1 to maxLevel,
 * scrollOffset shifts a window of seven rows, and cooldown throttles input. handleKeys takes the
 * GameCanvas key-state bits each frame, changes that state, and fires a SETCURRENTLEVEL action for
 * an unlocked level. paintLevelMenu draws the rows from the same static fields. Levels above
 * Midlet.lastLevelValue are drawn closed and cannot be chosen.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

public final class LevelSelectScreen {
    
    private static int maxLevel = 20;
    private static int currentLevel = 1;
    /**
     * Counts the calls to handleKeys left before keys are read again. It starts at 4, so the first
     * four calls ignore input.
     */
    private static int cooldown = 4;
    private static int scrollOffset = 0;
    
    public final void handleKeys(int keyStates){
        if (LevelSelectScreen.cooldown == 0){
            // fire: open the selected level
            if ((keyStates & GameCanvas.FIRE_PRESSED) != 0)
            {                
                String level = new String();

                // A level opens only if it does not exceed Midlet.lastLevelValue. Otherwise fire
                // does nothing and cooldown is not reset.
                if (Midlet.lastLevelValue >= currentLevel) {
                    if (currentLevel > 0) {
                        level = level + LevelSelectScreen.currentLevel;
                    } else {
                        level = level + 0;
                    }
                    // The level number goes to the action as a decimal string, for example "3" for
                    // level 3.
                    new com.rennolix.efw.manager.Action(this,"SETCURRENTLEVEL",level).doAction();
                    LevelSelectScreen.cooldown = 5;
                }
            }

            // down: next level
            if ((keyStates & GameCanvas.DOWN_PRESSED) != 0)
            {
               if (LevelSelectScreen.currentLevel == LevelSelectScreen.maxLevel)
               {
                  return;
               }
               else if (LevelSelectScreen.currentLevel < LevelSelectScreen.maxLevel)
               {
                  // Past the seventh row the list scrolls: going from level 7 to 8 sets
                  // scrollOffset to 1, so the rows show levels 2 to 8.
                  if (++LevelSelectScreen.currentLevel > 7){
                      LevelSelectScreen.scrollOffset++;
                  }
               }
               LevelSelectScreen.cooldown = 5;
            }

            // up: previous level
            if ((keyStates & GameCanvas.UP_PRESSED) != 0)
            {
               if (LevelSelectScreen.currentLevel > 1 )
               {
                  --LevelSelectScreen.currentLevel;
                  // Each step up also scrolls back while scrollOffset is above 0. From level 8
                  // with offset 1, up gives level 7 with offset 0.
                  if (LevelSelectScreen.scrollOffset > 0){
                      LevelSelectScreen.scrollOffset--;
                  }
               }
               LevelSelectScreen.cooldown = 5;
            }
        }

         // A press sets cooldown to 5 and this decrement runs in the same call, so the next four
         // calls skip input and the fifth reads keys again.
         if (LevelSelectScreen.cooldown > 0)
         {
            LevelSelectScreen.cooldown--;
         }
    }
           
   public static void paintLevelMenu(Graphics g)   { 
          g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/background_screen.png"),  0, 0, Graphics.TOP | Graphics.LEFT);
          
          // For levels 1 to 6 the highlight sits on row currentLevel at y = level*25+43. From
          // level 7 on it stays at y 218, which is the seventh row, because scrolling moves the
          // list instead.
          if (LevelSelectScreen.currentLevel < 7){
              g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/button.png"), 
                          39, (LevelSelectScreen.currentLevel)*25+35+8, Graphics.TOP | Graphics.LEFT);
          }
          if (LevelSelectScreen.currentLevel >= 7){
              g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/button.png"), 
                          39, 218, Graphics.TOP | Graphics.LEFT);
          }
          for (int i=0; i < 7; i++){
              // Row i shows level i+1+scrollOffset. Both icons are placed by the width of
              // level_open.png so they end at x 69, and the text starts at x 70.
              if (i+1+LevelSelectScreen.scrollOffset <= Midlet.lastLevelValue){
                 g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/level_open.png"),
                             69 - ImageHandler.getInstance().getImage("/res/framework/images/level_open.png").getWidth(),(i+1)*25+35+8, Graphics.TOP | Graphics.LEFT);
              } else {
                 g.drawImage(ImageHandler.getInstance().getImage("/res/framework/images/level_close.png"),
                             69 - ImageHandler.getInstance().getImage("/res/framework/images/level_open.png").getWidth(),(i+1)*25+35+8, Graphics.TOP | Graphics.LEFT);
              }
              TextWriter.getInstance().drawText(g,
                      LocalizationSupport.getMessage("level")+ (i+1+LevelSelectScreen.scrollOffset)+"-"+CarPuzzleScreen.loadScore(i+1+LevelSelectScreen.scrollOffset), 
                      70,(i+1)*25+35+8);
          }
   }
}
