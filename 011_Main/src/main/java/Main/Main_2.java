/*
 * MIDlet entry: start() reads the saved "lastlevel" into unlockedLevels, keeping 1 if it cannot be
 * read or parsed, then installs a GameCanvas with frame delay and tick interval 33; pause and
 * resume go to the canvas.
 */
package Main;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.GameSettings;

import unnamed.KeyValueRecord;

public class Main_2 extends EMidlet {

	int unlockedLevels = 1;
	
	public void start() {

		GameSettings settings = getSettings();
		KeyValueRecord lastlevel = settings.get("lastlevel");
		try {
			unlockedLevels = Integer.parseInt(lastlevel.getValue());
		} catch (Exception ex) {
			
		}
		
		GameCanvas gc = new GameCanvas(Main_2.this);
		gc.setFrameDelay(33);
		gc.setTickInterval(33);
		
		setUserCanvas(gc);
	}

	public void pause() {
		getUserCanvas();
		GameCanvas.pauseGame();
	}

	public void resume() {
		((GameCanvas) getUserCanvas()).resumeGame();
	}

	public void destroy() {
	}

}
