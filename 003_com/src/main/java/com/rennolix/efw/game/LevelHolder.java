/*
 * Holds the ordered list of levels as one shared instance, tracks the current one and switches
 * between them. setCurrentLevel unloads the outgoing level, installs an ImageHandler listener,
 * then loads the new level. That listener starts the game on first launch, tells the user canvas
 * about the change, chains to the previous listener and unpauses. The class also sums scores over
 * all levels and drives bulk save, load and reset of each level's stored info.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.manager.EMidlet;

import java.util.Vector;

public class LevelHolder {

    private static final LevelHolder INSTANCE = new LevelHolder();
    private Vector levelList = null;
    /**
     * Zero-based index into levelList, starting at 0; setCurrentLevel stores whatever index it is
     * given.
     */
    private int currentLevel;

    public static LevelHolder getInstance() {
        return INSTANCE;
    }

    private LevelHolder() {
        levelList = new Vector();
    }
    
    public int getCurrentTotalScore() {
        int totalScore = 0;
        
        for (int i = 0; i < levelList.size(); i++) {
            Level level = (Level) levelList.elementAt(i);
            totalScore += level.getCurrentScore();
        }
        
        return totalScore;
    }
    
    /**
     * Each getBestScore call reads the settings store, so this total reflects saved best scores
     * rather than in-memory ones.
     */
    public int getBestTotalScore() {
        int totalScore = 0;
        
        for (int i = 0; i < levelList.size(); i++) {
            Level level = (Level) levelList.elementAt(i);
            totalScore += level.getBestScore();
        }
        
        return totalScore;
    }    

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Advances only while a later level exists and returns a one-based number: with 3 levels and
     * current 1 it moves to 2 and returns 3; at current 2 it stays and still returns 3.
     */
    public int nextLevel() {
        if (currentLevel < levelList.size() - 1) {
            setCurrentLevel(currentLevel + 1, false);
        }
        return (currentLevel + 1);
    }

    public Level getLevel(int levelIndex) {
        return (Level) levelList.elementAt(levelIndex);
    }

    public void setCurrentLevel(final int currentLevel, final boolean firstStart) {
        // Unloads the level at the old index before the field is overwritten; an empty list skips
        // this, but the load below still needs a valid index.
        if(!levelList.isEmpty())
            ((Level) levelList.elementAt(this.currentLevel)).unload();
        
        this.currentLevel = currentLevel;

        // Captured before replacement so the new listener can call it after its own work, keeping
        // the earlier listener's behaviour.
        final IMemoryListener oldListener = ImageHandler.getInstance().getListener();
        // runs once the new level's images are loaded
        IMemoryListener listener = new IMemoryListener() {

            // Runs in a fixed order: start the game on first launch, report the new index to the
            // canvas, chain to the old listener, then unpause.
            public void onHandlerLoaded() {
                if(firstStart)
                    EMidlet.getInstance().start();
                
                EMidlet.getInstance().getUserCanvas().levelChanged(currentLevel);
                
                if(oldListener!=null)
                    oldListener.onHandlerLoaded();
                
                EMidlet.getInstance().pauseGame(false);
            }
        };
        // Installed before load so it is already in place when the new level's images finish
        // loading.
        ImageHandler.getInstance().setListener(listener);
        ((Level) levelList.elementAt(this.currentLevel)).load();
    }

    public int getLevelCount() {
        return levelList.size();
    }

    public void addLevel(Level level) {
        levelList.addElement(level);
    }

    public void removeLevel(int index) {
        levelList.removeElementAt(index);
    }

    public void clearAll() {
        levelList.removeAllElements();
    }
    
    /**
     * Reads then writes the current level's score, e.g. 50 minus 20 leaves 30; no lower bound is
     * applied, so the score can go negative.
     */
    public void decreaseCurrentLevelScore(int amount) {
        ((Level) levelList.elementAt(currentLevel)).setCurrentScore(((Level) levelList.elementAt(currentLevel)).getCurrentScore() - amount);
    }
    
    public void increaseCurrentLevelScore(int amount) {
        ((Level) levelList.elementAt(currentLevel)).setCurrentScore(((Level) levelList.elementAt(currentLevel)).getCurrentScore() + amount);
    }
    
    /**
     * Zeroes current score, best score and status in memory, then saveAllLevels writes BestScore 0
     * and LevelStatus 0 for every level, since saveLevelInfo keeps the larger of two zeros.
     */
    public void resetAllLevels() {
        for (int i = 0; i < getLevelCount(); i++) {
            Level lvl = (Level) levelList.elementAt(i);
            lvl.setCurrentScore(0);
            lvl.setBestScore(0);
            lvl.setLevelStatus(Level.NOT_PLAYED);
        }
        
        // A 50 ms pause follows the bulk step; an interrupt only prints its stack trace and the
        // method carries on.
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        
        // save results
        saveAllLevels();
    }
    
    
    public void  saveAllLevels() {
        for (int i = 0; i < getLevelCount(); i++) {
            Level lvl = (Level) levelList.elementAt(i);
            lvl.saveLevelInfo();
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Refreshes each level's best score and status from settings; current scores are left
     * unchanged.
     */
    public void loadAllLevels() {
        for (int i = 0; i < getLevelCount(); i++) {
            Level lvl = (Level) levelList.elementAt(i);
            lvl.loadLevelInfo();
        }
          try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
