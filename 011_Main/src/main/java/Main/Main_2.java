package Main;

import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.ap;

public class Main_2 extends EMidlet {

	int unlockedLevels = 1;
	
	public void start() {

		ap settings = getSettings();
		String lastlevel = settings.a("lastlevel");
		// If no "lastlevel" is saved or it does not parse, unlockedLevels stays at 1.
		try {
			unlockedLevels = Integer.parseInt(lastlevel);
		} catch (Exception ex) {
			
		}
		
		GameCanvas gc = new GameCanvas(Main_2.this);
		gc.d(33);
		gc.c(33);
		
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
