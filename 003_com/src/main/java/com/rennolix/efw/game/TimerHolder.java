/*
 * Keeps one shared list of java.util.Timer objects behind an eagerly created instance, so game
 * code can register timers and later remove or cancel them; Level.unload empties it.
 */
package com.rennolix.efw.game;

import java.util.Timer;
import java.util.Vector;

public class  TimerHolder {

    private static final TimerHolder INSTANCE = new TimerHolder();
    private Vector timers;

    public static TimerHolder getInstance(){
        return INSTANCE;
    }

    private TimerHolder(){
        timers = new Vector();
    }

    public void addTimer(Timer t){
        timers.addElement(t);
    }

    public void removeTimer(int index){
        timers.removeElementAt(index);
    }
    public void clearAll(){
      // Walks from the end so each removal leaves lower indices valid, and cancels each timer
      // before dropping it, whereas removeTimer alone drops it without cancelling.
      for(int i = timers.size() - 1; i >= 0; i--){
      ((Timer) timers.elementAt(i)).cancel();
        removeTimer(i);
      }
    }

    public Timer getTimer(int index){
        return (Timer) timers.elementAt(index);
    }

    public int getTimerCount(){
        return timers.size();
    }

    public boolean isEmpty(){
        return timers.isEmpty();
    }
}
