package Main;

import unnamed.ResourceManager;
import unnamed.SpriteAnimation;

/**
 * A hidden target slice of the level picture. It becomes visible when a cursor touches it, but
 * only for type 1.
 */
public final class Marker 
{
	/** the graphics layer for the marker */
	private SpriteAnimation marker;
	
	/** if the marker is touched or not in the level */
	private boolean touched;
	
	/** the type of the marker */
	private int typeSelete, xPos, yPos;
	
	/** slice coordinations */
	private int picLength, picHeight;
	
	/** Y of the marker before sliding */
	private int baseY;

	public Marker(int markerType)
	{
		
		typeSelete = markerType;
		touched = false;
	}
	/**
	 * Updating the marker coordinations according to the marker sliding
	 */
	public final void update( int CurPicYPos)
	{
		// Builds a new sprite on every call, so getSprite must be read after update. setX,
		// setTargetY, setWidth and setHeight must come before it.
		marker = new SpriteAnimation( "/image/marker.png"
				, ResourceManager.getInstance().getImage( "/image/marker.png").getWidth()
				, ResourceManager.getInstance().getImage( "/image/marker.png").getHeight());
		
		if (typeSelete == 1)
		{
			yPos = baseY;
		}
		else if(typeSelete == 0)
		{
			// Type 0 is shifted by CurPicYPos. If baseY equals CurPicYPos, or the type is neither
			// 0 nor 1, yPos keeps its previous value, which starts at 0.
			if (baseY < CurPicYPos)
				yPos = baseY +(CurPicYPos);
			else if (baseY > CurPicYPos)
				yPos = baseY -CurPicYPos;

		}
		
		
		// Centres the sprite in the slice. - binds tighter than >>, giving (picLength - width) /
		// 2.
		marker.setPosition(xPos + (picLength - marker.getWidth()
							>> 1), yPos + (picHeight - marker.getHeight() >> 1));
		
		marker.setVisible(touched && typeSelete == 1);
	}
	
	/**
	 * Checking if the the point is touching the marker
	 *
	 * @param mainXCord the x coordination
	 * @param mainYCord the y coordination
	 */
	public final void onTouch (int mainXCord, int mainYCord)
	{
		// The bounds are strict, so a point on the slice edge does not count.
		if ((mainXCord > xPos && mainXCord< xPos + 
				picLength) && (mainYCord>yPos && mainYCord< yPos + picHeight))
		{
			touched = true;
			
			if (typeSelete == 1)
			{
				marker.setVisible(true);
			} 
			else
			{
				marker.setVisible(false);
			}
		}
		
	}
	
	/**
	 * Getting the type of the marker
	 * 
	 * @return the type of the marker
	 */
	public final int getType ()
	{
		return typeSelete;
	}
	
	public final SpriteAnimation getSprite ()
	{
		return marker;
	}
	
	/**
	 * Setting the X of the marker
	 * 
	 * @param X the X of the marker
	 */
	public final void setX (int X)
	{
		xPos = X;
	}
	
	
	public final void setTargetY(int markerYPos)
	{
		baseY = markerYPos;
	}
	
	public final void setHeight (int height)
	{
		picHeight = height;
	}
	
	public final void setWidth (int width)
	{
		picLength = width;
	}
	
	/**
	 * Getting whether the marker has been touched or not
	 * 
	 * @return whether the marker has been touched or not
	 */
	public final boolean isTouched()
	{
		return touched;
	}
}
