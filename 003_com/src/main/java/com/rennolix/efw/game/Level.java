/*
 * Describes one level: its name, progress status, scores and the image and sound paths it needs,
 * and moves those resources in and out of shared handlers. load passes the paths to ImageHandler
 * and SoundHandler, while the unload overloads clear those handlers plus the shared TimerHolder
 * and GameObjectHolder. Best score and status persist in the EMidlet settings under keys formed by
 * appending the level name to "BestScore" and "LevelStatus". saveLevelInfo writes them and
 * loadLevelInfo or getBestScore reads them back.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EMidlet;

public class Level {

    private int status;
    private String levelName;
    private Object userData;
    private int bestScore;
    private int currentScore;
    private String[] imagePaths;
    private String[] soundPaths;
    /**
     * Status codes are kept in status and saved as decimal strings; PLAYED and COMPLETED share the
     * value 2, so a stored 2 equals both.
     */
    public static final int NOT_PLAYED = 0;
    public static final int FAILED = 1;
    public static final int COMPLETED = 2;
    public static final int PLAYED = 2;

    public Level(String levelName, String[] imagePaths, String[] soundPaths) {
        this.levelName = levelName;
        this.imagePaths = imagePaths;
        this.soundPaths = soundPaths;
        status = NOT_PLAYED;
    }

    /**
     * A null array is skipped, so a level without images or sounds loads nothing of that kind.
     */
    public void load() {
        // load images
        if (imagePaths != null) {
            ImageHandler.getInstance().load(imagePaths);
        }
        // load sounds
        if (soundPaths != null) {
            SoundHandler.getInstance().load(soundPaths);
        }
    }

    /**
     * A null argument clears the whole matching store, while a non-null array is walked from last
     * entry to first. Images and sounds are cleared by path; timers and game objects are removed
     * by position, so an array of length 3 removes indices 2, 1, 0 and only its length matters.
     * Going from the end keeps the remaining lower indices valid after each removal.
     */
    public void unload(String[] imagePaths, String[] soundPaths,
            String[] timerPaths, String[] gameObjectPaths) {
        // clear images
        if (imagePaths == null) {
            ImageHandler.getInstance().clear();
        } else {
            for (int i = imagePaths.length - 1; i >= 0; i--) {
                ImageHandler.getInstance().clear(imagePaths[i]);
            }
        }
        // clear sounds
        if (soundPaths == null) {
            SoundHandler.getInstance().clear();
        } else {
            for (int i = soundPaths.length - 1; i >= 0; i--) {
                SoundHandler.getInstance().clear(soundPaths[i]);
            }
        }
        // clear timers
        if (timerPaths == null) {
            TimerHolder.getInstance().clearAll();
        } else {
            for (int i = timerPaths.length - 1; i >= 0; i--) {
                TimerHolder.getInstance().removeTimer(i);
            }
        }
        // clear gameObjects
        if (gameObjectPaths == null) {
            GameObjectHolder.getInstance().clearAll();
        }
        else {
            for (int i = gameObjectPaths.length - 1; i >= 0; i--) {
                GameObjectHolder.getInstance().removeGameObject(i);
            }
        }
    }

    /**
     * Clears every handler and holder regardless of this level's own paths;
     * LevelHolder.setCurrentLevel calls it on the outgoing level.
     */
    public void unload() {
            ImageHandler.getInstance().clear();
            SoundHandler.getInstance().clear();
            TimerHolder.getInstance().clearAll();
            GameObjectHolder.getInstance().clearAll();
    }

    /**
     * @return the bestScore
     */
    public int getBestScore() {
        // Re-reads settings on every call and overwrites the cached bestScore, discarding any
        // value set only in memory by setBestScore; a non-numeric stored string makes
        // Integer.parseInt throw NumberFormatException.
        String bestScoreValue = EMidlet.getInstance().getSettings().get("BestScore" + levelName);
        if (bestScoreValue == null) { // no score
            bestScore = 0;
        } else {
            bestScore = Integer.parseInt(bestScoreValue);
        }

        return bestScore;
    }
    
    public void saveLevelInfo() {
        // Folds the current score into the cached best first, e.g. best 120 with current 150 saves
        // 150, while current 90 keeps 120; the cached best must already hold the stored value for
        // this to compare correctly.
        if(currentScore > bestScore)
            bestScore = currentScore;
        
        KeyValuePair bestScoreRecord = new KeyValuePair("BestScore" + levelName, String.valueOf(bestScore));
        KeyValuePair levelStatusRecord = new KeyValuePair("LevelStatus" + levelName, String.valueOf(status));
        
        EMidlet.getInstance().getSettings().add(bestScoreRecord);
        EMidlet.getInstance().getSettings().add(levelStatusRecord);
    }
    
    public void loadLevelInfo() {
        String bestScoreValue = EMidlet.getInstance().getSettings().get("BestScore" + levelName);
        if (bestScoreValue == null) { // no score
            bestScore = 0;
        } else {
            bestScore = Integer.parseInt(bestScoreValue);
        }
        
        // A missing status falls back to NOT_PLAYED, as a missing score falls back to 0.
        String statusValue = EMidlet.getInstance().getSettings().get("LevelStatus" + levelName);
        if (statusValue == null) { // no status
            status = NOT_PLAYED;
        } else {
            status = Integer.parseInt(statusValue);
        }
    }

    
    public int getCurrentScore() {
        return currentScore;
    }
    
    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }
    /**
     * @return the levelName
     */
    public String getLevelName() {

        return levelName;
    }

    /**
     * @param levelName the levelName to set
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * @return the levelStatus
     */
    public int getLevelStatus() {
        return status;
    }

    /**
     * @param status the levelStatus to set
     */
    public void setLevelStatus(int status) {
        this.status = status;
    }

    /**
     * @return the imagePaths
     */
    public String[] getImagePaths() {
        return imagePaths;
    }

    /**
     * @param imagePaths the imagePaths to set
     */
    public void setImagePaths(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * @return the userData
     */
    public Object getUserData() {
        return userData;
    }

    /**
     * @param userData the userData to set
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Package-private, so game-package code such as LevelHolder.resetAllLevels can set the best
     * score directly, bypassing the comparison in saveLevelInfo.
     */
    void setBestScore(int score) {
        this.bestScore = score;
    }
}
