/*
 * Singleton that keeps scenes in insertion order and switches the current one. A switch first
 * releases resources, stops sounds and resets timers and input. It then loads resources for the
 * new scene through a SceneChangeTask and calls that scene's enter.
 */
package unnamed;

import java.util.Vector;

public final class SceneManager {
   private int index;
   private static final SceneManager INSTANCE = new SceneManager();
   private Vector items = new Vector();

   public static SceneManager getInstance() {
      return INSTANCE;
   }

   private SceneManager() {
   }

   public final int getTotalDuration() {
      int total = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         total += ((Scene)this.items.elementAt(i)).getDuration();
      }

      return total;
   }

   public final int getTotalLength() {
      int total = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         total += ((Scene)this.items.elementAt(i)).getLength();
      }

      return total;
   }

   public final int getIndex() {
      return this.index;
   }

   /**
    * Advances only when a later scene exists, but always returns index + 1: with three scenes at
    * index 2 it stays at 2 and returns 3.
    */
   public final int next() {
      if (this.index + 1 < this.items.size()) {
         this.setIndex(this.index + 1);
      }

      return this.index + 1;
   }

   public final Scene getItem(int index) {
      return (Scene)this.items.elementAt(index);
   }

   /**
    * Expects index in 0..size-1, because the final lookup uses it unchecked. The teardown is
    * skipped while no scene has been added.
    */
   public final void setIndex(int index) {
      if (!this.items.isEmpty()) {
         this.items.elementAt(this.index);
         ResourceManager.getInstance().releaseAll();
         SoundManager.getInstance().stopAll();
         TimerManager.getInstance().reset();
         InputManager.getInstance().reset();
      }

      this.index = index;
      Layer previousLayer = ResourceManager.getInstance().getCurrentLayer();
      SceneChangeTask onBackgroundChanged = new SceneChangeTask(this, previousLayer, index);
      ResourceManager.getInstance().load(onBackgroundChanged);
      ((Scene)this.items.elementAt(this.index)).enter();
   }

   public final void add(Scene scene) {
      this.items.addElement(scene);
   }
}
