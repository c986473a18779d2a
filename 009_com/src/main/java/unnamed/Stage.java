/*
 * Holds a level's two object layers and their two displays. spawnItem and spawnEffect add an
 * object to a layer and its sprite to a display, then place it. loadLevel uses spawnEffect to
 * create a fixed set of effects for each level. release frees each part and nulls it, so the
 * fields must be set again before anything spawns.
 */
package unnamed;

import java.util.Vector;

public class Stage
{	
	private Stage ()
	{
		// Constructor
	}
	
	public static Stage create()
	{
		return Stage.Factory.newInstance ();
	}
	
	/**
	 * Every part is null-checked, so calling release twice or on a partly built stage does not
	 * throw.
	 */
	public final void release ()
	{
		if (mainLayer != null)
			mainLayer.release ();
		
		mainLayer = null;
		
		if (secondLayer != null)
			secondLayer.release ();
		
		secondLayer = null;
		
		if (items != null)
			items.removeAllElements();
		
		items = null;
		
		if (topDisplay != null)
			topDisplay.release ();
		
		topDisplay = null;
		
		if (bottomDisplay != null)
			bottomDisplay.release ();
		
		bottomDisplay = null;
	}
	
	public final void spawnItem (int posX, int posY, int type)
	{
		// The column only decides whether the item appears; its x is always 131, and the row
		// chooses y through Config.
		if (Config.getInstance().isColumnActive (posX))
		{
			final SpriteItem item = new SpriteItem (type);
			mainLayer.add (item);
			topDisplay.add (item.getSprite());
			item.place (new Rect (
					131.0,
					Config.getInstance().getRowY (posY),
					item.getSprite().getWidth(),
					item.getSprite().getHeight()),
					item.getSprite ());
		}
	}
	
	/**
	 * Effects go into secondLayer and bottomDisplay, while items go into mainLayer and topDisplay.
	 */
	private void spawnEffect (int posX, int posY, int type)
	{
		if (Config.getInstance().isColumnActive (posX))
		{
			final Effect effect = new Effect (type);
			secondLayer.add (effect);
			bottomDisplay.add (effect.getSprite());
			
			effect.place (new Rect (
					131.0,
					Config.getInstance().getRowY (posY),
					effect.getSprite().getWidth(),
					effect.getSprite().getHeight()),
					effect.getSprite ());
		}
	}
	
	/**
	 * Only levels 0 to 5 spawn anything; any other value leaves the stage unchanged.
	 */
	public final void loadLevel (int level)
	{
		if (level == 0)
		{
			spawnEffect (1, 6, 2);
			spawnEffect (2, 7, 1);
			spawnEffect (2, 8, 2);
		}
		if (level == 1)
		{
			spawnEffect (10, 6, 1);
			spawnEffect (10, 8, 2);
			spawnEffect (10, 7, 1);
		}
		if (level == 2)
		{
			spawnEffect (5, 7, 1);
			spawnEffect (6, 8, 2);
			spawnEffect (5, 6, 1);
		}
		if (level == 3)
		{
			spawnEffect (1, 8, 2);
			spawnEffect (6, 7, 1);
			spawnEffect (9, 6, 1);
		}
		if (level == 4)
		{
			spawnEffect (11, 7, 2);
			spawnEffect (9, 6, 2);
			spawnEffect (15, 8, 1);
		}
		if (level == 5)
		{
			spawnEffect (7, 8, 2);
			spawnEffect (6, 7, 2);
			// Level 5 requests column 7, row 8 twice, once with type 2 and once with type 1.
			spawnEffect (7, 8, 1);
			spawnEffect (6, 6, 2);
		}
	}
	
	public Layer mainLayer;
	public Pool secondLayer;
	public Vector items;
	
	public Display topDisplay;
	public Display bottomDisplay;
	
	private static class Factory
	{
		public static final Stage newInstance ()
		{
			return new Stage ();
		}
	}
};
