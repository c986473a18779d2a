/*
 * A sprite cursor moved in fixed 16-pixel steps inside the area sized by MIDPCanvas.iTlWidth and
 * iTlHeight, keeping a 16-pixel margin, with an activity flag that also sets visibility.
 */
package simf;

import com.rennolix.efw.game.EFSprite;

public class Cursor extends EFSprite
{

     
     private boolean Activate; 
     private int speedCursor=16;
     public Cursor(String PathImage, int frameWidth,int frameHeight)
     {     
            super(PathImage,frameWidth,frameHeight );
            Activate=true;
     }
       /**
        * The bound is tested before the move, so the edge can pass the margin: with iTlWidth 176,
        * a right edge at 159 passes and moves to 175.
        */
       public void movingCursorRight() {
        if(getX()+getWidth() < MIDPCanvas.iTlWidth-16)    
        move(speedCursor, 0);
    }
    public void movingCursorLeft()
    {
        if (getX() > 16) {
            move(-speedCursor, 0);
        }
    }
    public void  movingCursorDown()  {
    
        if(getY()+getHeight()< MIDPCanvas.iTlHeight-16)
         move(0, speedCursor);
    }
    public void movingCursorUp() {
        if (getY() > 16) {
            move(0, -speedCursor);
        }
    }
    public void setActivity(boolean activity)
    {
        Activate=activity;
        setVisible(Activate );
    }
    
    
    public boolean getActivity()
    {
       return Activate;
    }
}
