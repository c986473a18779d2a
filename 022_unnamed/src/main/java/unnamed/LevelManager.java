/*
 * Singleton holding the ordered levels and the current index. setCurrentLevel releases images,
 * sounds and timers whenever any level exists. It then records the index, installs a
 * LevelTransition as ImageLoader's listener, handing it the previous listener, and starts that
 * level. The pause, resume and reset loops call save, load or zeroing on every level, and each
 * loop is followed by a 50 ms sleep.
 */
package unnamed;

import java.util.Vector;

public final class LevelManager {
	private Vector levels;
	private int currentIndex;
	private static final LevelManager instance = new LevelManager();
		
	public static LevelManager getInstance(){
		return instance;
	}
	
	private LevelManager() {
		levels = new Vector();
	}
	
	public int getTotalMoves() {
		int sum = 0;
		for (int i = 0; i< levels.size(); i++) {
			sum = sum + ((Level)levels.elementAt(i)).getMoves();
		}
		
		return sum;
	}
	
	
	public int getTotalScore() {
		int sum = 0;
		for (int i = 0; i< levels.size(); i++) {
			sum = sum + ((Level)levels.elementAt(i)).getScore();
		}
					
		return sum;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * The guard keeps currentIndex below levels.size(), so setCurrentLevel always gets a
	 * valid index. The value returned is the new one-based level number.
	 */
	public int nextLevel() {
		// Example: with 3 levels at index 2 the guard fails, nothing changes and 3 is returned.
		if (currentIndex + 1 < levels.size()) {
			setCurrentLevel(currentIndex + 1);
		}
		return currentIndex + 1;
	}
	
	public Level getLevel(int index) {
		return ((Level)levels.elementAt(index));
	}

	
	public void setCurrentLevel(int index) {	
		
		//release the state of the previous level
		if (!levels.isEmpty()) {
			levels.elementAt(currentIndex);
			ImageLoader.getInstance().clear();
			SoundManager.getInstance().releaseAll();
			TimerRegistry.getInstance().clear();
		}
		
		// index must lie in 0..size-1, or the elementAt below throws after the old resources have
		// already been released.
		currentIndex = index;
		
		// Read the current listener before replacing it, so the transition receives it.
		Config c = ImageLoader.getInstance().getListener();
		
		LevelTransition loader = new LevelTransition(this, true, index, c);
		ImageLoader.getInstance().setListener(loader);
	
		((Level)levels.elementAt(currentIndex)).start();
	}
	
	public int getLevelCount() {
		return levels.size();
	}
		
	public void addLevel(Level level) {
		levels.addElement(level);
	}
	
	public void resetLevels() {
		// Zeroes score, status and moves; pauseLevels below then saves the zeroed state.
		for (int i = 0; i<levels.size(); i++) {
			((Level)levels.elementAt(i)).setScore(0);
			((Level)levels.elementAt(i)).setStatus(0);
			((Level)levels.elementAt(i)).setMoves(0);
		}	
		
		// An interrupted sleep is only printed, and the method carries on.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	    pauseLevels();
	}
	
	public void pauseLevels() {
		for (int i = 0; i<levels.size(); i++) {
			((Level)levels.elementAt(i)).save();
		}	
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void resumeLevels() {	
		for (int i = 0; i<levels.size(); i++) {
			((Level)levels.elementAt(i)).load();
		}
			
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}	
}
