/*
 * Starts the game by loading the saved last level and best score into static fields, keeping the
 * defaults 1 and 0 when a value is missing or not a number. It then installs a FlappyBirdCanvas
 * with tick and paint durations of 35.
 */
package core;

import com.rennolix.efw.manager.EMidlet;

public class Midlet extends EMidlet{   
    public FlappyBirdCanvas myCanvas;
    public static int lastLevelValue = 1;
    /**
     * Best score, which FlappyBirdCanvas.gameOver reads and raises.
     */
    public static int max = 0;

    public void start() {     
        String lastLevel = getSettings().get("lastlevel");
        try{
            lastLevelValue = Integer.parseInt(lastLevel);
        }catch(Exception ex){            
        }
        String maxScore = getSettings().get("max");
        try{
            max = Integer.parseInt(maxScore);
        }catch(Exception ex){            
        }      
        myCanvas = new FlappyBirdCanvas();             
        myCanvas.setTickDuration(35);
        myCanvas.setPaintDuration(35);
        setUserCanvas(myCanvas);
                
    }
    
	public void pause() {
		//Called when MIDlet is paused.
	}

	public void resume() {
		//Called when MIDlet is resumed.
	}

	public void destroy() {
		//Called when MIDlet is terminated.
	}

}
