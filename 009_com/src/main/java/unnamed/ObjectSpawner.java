/*
 * Holds the current level's sprites, items, entities and two tile layers, and places objects and
 * items into them. getInstance returns GameWorld's instance, so these methods act on that object's
 * fields. clearAll empties and then nulls every collection, so the fields must be assigned again
 * before the next spawn.
 */
package unnamed;

import java.util.Vector;

public class ObjectSpawner {

	public SpriteLayer sprites;
	public ItemLayer items;
	public Vector entities;
	public TileLayer foregroundLayer;
	public TileLayer backgroundLayer;
	
	ObjectSpawner() {
		
	}
	
	public static ObjectSpawner getInstance() {
		
		return GameWorld.getInstance();
	}
	
	public final void clearAll() {
		
		if(sprites != null) {
			
			sprites.clear();
		}
		sprites = null;
		
		if(items != null) {
			
			items.clear();
		}
		items = null;
		
		if(entities != null) {
			
			entities.removeAllElements();
		}
		entities = null;
		
		if(foregroundLayer != null) {
			
			foregroundLayer.clear();
		}
		foregroundLayer = null;
		
		if(backgroundLayer != null) {
			
			backgroundLayer.clear();
		}
		backgroundLayer = null;
	}
	
	/**
	 * Spawns only when LevelData accepts the row. The x position is always 243.0 and y comes from
	 * getRowY of the column argument. Objects go on the foreground layer.
	 */
	public final void spawnObject(int row, int column, int type) {

		if (LevelData.getInstance().isValid(row)) {
			ObjectSprite object = new ObjectSprite(type);
			sprites.add(object);
			foregroundLayer.add(object.getSprite());
			Region bounds = new Region(243.0, LevelData.getInstance().getRowY(column), object.getSprite().getWidth(), object.getSprite().getHeight());
			object.place(bounds, object.getSprite());
		}
	}
	
	/**
	 * Same placement as spawnObject, but items go into the items layer and onto the background
	 * layer.
	 */
	private void spawnItem(int row, int column, int type) {
		
		if(LevelData.getInstance().isValid(row)) {
			
			ItemSprite item = new ItemSprite(type);
			items.add(item);
			backgroundLayer.add(item.getSprite());
			Region bounds = new Region(243.0, LevelData.getInstance().getRowY(column), item.getSprite().getWidth(), item.getSprite().getHeight());
			item.place(bounds, item.getSprite());
		}
	}
	
	/**
	 * Each level from 0 to 5 has a fixed set of items and any other value spawns nothing. Level 5
	 * places two items at (7, 8), one of type 2 and one of type 1.
	 */
	public final void spawnLevel(int level) {
		
		if(level == 0) {
			
			spawnItem(1, 6, 2);
			spawnItem(2, 7, 1);
			spawnItem(2, 8, 2);
		}
		if(level == 1) {
			
			spawnItem(10, 6, 1);
			spawnItem(10, 8, 2);
			spawnItem(10, 7, 1);
		}
		if(level == 2) {
			
			spawnItem(5, 7, 1);
			spawnItem(6, 8, 2);
			spawnItem(5, 6, 1);
		}
		if(level == 3) {
			
			spawnItem(1, 8, 2);
			spawnItem(6, 7, 1);
			spawnItem(9, 6, 1);
		}
		if(level == 4) {
			
			spawnItem(11, 7, 2);
			spawnItem(9, 6, 2);
			spawnItem(15, 8, 1);
		}
		
		if(level == 5) {
			
			spawnItem(7, 8, 2);
			spawnItem(6, 7, 2);
			spawnItem(7, 8, 1);
			spawnItem(6, 6, 2);
		}
		
	}
}
