/*
 * Holds the level's front and back sprite lists, their drawable panels and an entity Vector, and
 * fills them with spawned sprites. getInstance delegates to Game.getInstance(). spawnFront and
 * spawnBack add a sprite only when AudioManager reports its channel bound, placing it at x 179 and
 * a y mapped from the position argument. loadWave places a preset group of back sprites for wave
 * numbers 0 to 5. reset empties and nulls every container, so the layers and panels must be
 * assigned again before any spawn or loadWave call, or those calls dereference null.
 */
package unnamed;

import java.util.Vector;

public class LevelBuilder2 
{
	public EntityList frontLayer;
	public SpriteList backLayer;
	public Vector entities;
	public DrawableGroup frontPanel;
	public DrawableGroup backPanel;
	
	LevelBuilder2()
	{
		
	}
	
	public static LevelBuilder2 getInstance()
	{
		return Game.getInstance();
	}
	
	/**
	 * Each container is emptied before its field is nulled, and null fields are skipped, so
	 * calling reset twice is harmless.
	 */
	public final void reset()
	{
		if(frontLayer != null)
			frontLayer.clear();
		frontLayer = null;
		if(backLayer != null)
			backLayer.clear();
		backLayer = null;
		if(entities != null)
			entities.removeAllElements();
		entities = null;
		if(frontPanel != null)
			frontPanel.clear();
		frontPanel = null;
		if(backPanel != null)
			backPanel.clear();
		backPanel = null;
	}
	public final void spawnFront(int channel, int position, int type)
	{
		
		if(AudioManager.getInstance().isBound(channel))
		{
			BonusSprite b = new BonusSprite(type);
			// The sprite goes into the layer list and its frame into the panel, so it is both
			// updated and drawn.
			frontLayer.add(b);
			frontPanel.add(b.getFrame());
			b.setPosition(new Point(179.0, AudioManager.getInstance().getMappedKey(position), b.getFrame().getWidth2(), b.getFrame().getHeight2()), b.getFrame());
		}
	}
	
	private void spawnBack(int channel, int position, int type)
	{
		
		if(AudioManager.getInstance().isBound(channel))
		{
			BubbleSprite b = new BubbleSprite(type);
			backLayer.add(b);
			backPanel.add(b.getFrame());
			b.setPosition(new Point(179.0, AudioManager.getInstance().getMappedKey(position), b.getFrame().getWidth2(), b.getFrame().getHeight2()), b.getFrame());
		}
	}
	public final void loadWave(int n)
	{
		// Each branch breaks out of the labeled block, so only one wave loads; any n outside 0 to
		// 5 spawns nothing.
		loadwave1:
		{
			if(n == 0)
			{
					spawnBack(1, 6, 2);
					spawnBack(2, 7, 1);
					spawnBack(2, 8, 2);
						break loadwave1;
			}
			if(n == 1)
			{
					spawnBack(10, 6, 1);
					spawnBack(10, 8, 2);
					spawnBack(10, 7, 1);
					
					break loadwave1;
			}

			if(n == 2)
			{
					spawnBack(5, 7, 1);
					spawnBack(6, 8, 2);
					spawnBack(5, 6, 1);
					
					break loadwave1;
			}

			if(n == 3)
			{
					spawnBack(1, 8, 2);
					spawnBack(6, 7, 1);
					spawnBack(9, 6, 1);
					
					break loadwave1;
			}

			if(n == 4)
			{
					spawnBack(11, 7, 2);
					spawnBack(9, 6, 2);
					spawnBack(15, 8, 1);
					
					break loadwave1;
			}

			if(n == 5)
			{	
					// Wave 5 is the only four-sprite wave; each spawn still depends on its channel
					// being bound.
					spawnBack(7, 8, 2);
					spawnBack(6, 7, 2);
					spawnBack(7, 8, 1);
					spawnBack(6, 6, 2);
					
					break loadwave1;
			}
		}
	}
}
