/*
 * Application entry point: on start it builds a MIDPCanvas that ticks and repaints every 33 ms,
 * about 30 times a second, and hands it to the framework. Pause, resume and destroy do nothing.
 */
package main;

import com.rennolix.efw.manager.EMidlet;

public class Midlet extends EMidlet{
    
    int level = 1;
    
    public void start() {
        getSettings().get("lastlevel");
        try {
            level = 15;

        } catch (Exception ex) {}

        MIDPCanvas canvas = new MIDPCanvas();
        canvas.setTickDuration(33);
        canvas.setPaintDuration(33);
        setUserCanvas(canvas);
    }    
    
    public void pause() {}       
    public void resume() {}      
    public void destroy() {}         


}
