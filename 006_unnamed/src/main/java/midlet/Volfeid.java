/*
 * Sets up the midlet: the constructor installs a LevelCanvas as the user canvas, and the lifecycle
 * methods reset menu state, toggle music and free game resources.
 */
package midlet;

import com.rennolix.efw.manager.EMidlet;

import unnamed.GameProgress;
import unnamed.LevelScreen;
import unnamed.LevelSelectScreen;
import unnamed.SetSelectScreen;
import unnamed.SoundManager;

public class Volfeid extends EMidlet {
    private boolean firstStart = true;
    private LevelCanvas gameCanvas2;

    public Volfeid() {
        super();
        
        try {            
            gameCanvas2 = new  LevelCanvas(this);
            this.setUserCanvas(gameCanvas2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Every start clears the back request, mute and pending flags, rescrolls all three menus and
     * resets all progress.
     */
    public void start() {
        if (firstStart) {
            firstStart = false;
        }
        
        LevelSelectScreen.getInstance().clearBackRequest(false);
        SetSelectScreen.getInstance().setMuted(false);
        LevelScreen.getInstance().resetPending(false);
        LevelSelectScreen.getInstance().scrollToFocus();
        SetSelectScreen.getInstance().scrollToFocus();
        LevelScreen.getInstance().scrollToFocus();
        GameProgress.getInstance().resetAll();
    }
    
    /**
     * Pause and resume stop and replay the same MIDI resource that levelChanged starts.
     */
    public void pause() {
        SoundManager.getInstance().stop("/res/framework/sounds/sound.mid");
    }
    
    public void resume() {
        SoundManager.getInstance().play("/res/framework/sounds/sound.mid");
    }

    public void destroy() {
        LevelCanvas.releaseResources();
    }

}
