/*
 * Holds the scene's entities, sprites, effects and HUD items in static vectors, plus one current
 * entity, all created in the static initializer. The add methods append, and the getters return
 * the live vectors, so changes made through them alter the scene directly.
 */
package unnamed;

import java.util.Vector;

/**
 * Manages all active game objects: sprites, HUD, entities, effects.
 */
public final class SceneManager {
   /**
    * vector holds the entities.
    */
   private static Vector entities;
   /**
    * all scene sprites
    */
   private static Vector sprites;
   /**
    * vector holds the effects
    */
   private static Vector effects;
   /**
    * the HUD items
    */
   private static Vector hudItems;
   /**
    * the current entity
    */
   private static Entity current;
   /**
    * Holds no state; all data lives in static fields.
    */
   private static final SceneManager instance;

   /**
    * the singleton
    */
   public final static SceneManager getInstance() {
      return instance;
   }

   public final static void addSprite(final Entity sprite) {
      sprites.addElement(sprite);
   }

   public final static Vector getSprites() {
      return sprites;
   }

   public final static Vector getEntities() {
      return entities;
   }

   public final static void addEntity(final Entity entity) {
      entities.addElement(entity);
   }

   public final static void addEffect(final Entity effect) {
      effects.addElement(effect);
   }

   public final static Vector getEffects() {
      return effects;
   }

   /**
    * current may be null, as it is initially.
    */
   public final static void setCurrent(final Entity current) {
      SceneManager.current = current;
   }

   public final static Entity getCurrent() {
      return current;
   }

   public final static void addHud(final Entity hud) {
      hudItems.addElement(hud);
   }

   public final static Vector getHud() {
      return hudItems;
   }

   /**
    * Every element of entities must be a Hazard, because the cast throws otherwise. Each entity is
    * stopped before the vector is emptied, and current is left unchanged.
    */
   public static void clearAll() {
      sprites.removeAllElements();
      for (int i = 0; i < entities.size(); ++i) {
         ((Hazard)entities.elementAt(i)).stop();
      }
      entities.removeAllElements();

      effects.removeAllElements();
      hudItems.removeAllElements();
   }

   static {
      instance = new SceneManager();
      entities = new Vector();
      sprites = new Vector();
      effects = new Vector();
      hudItems = new Vector();
      SceneManager.current = null;
   }
}
