package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.util.Ellipse;

/**
 * Defines the arrangement of the components in the container.
 */
public class Layout 
{
	/**
	 * The type constants run from 0 to 11. setType rejects anything above TABLE (11).
	 */
	public final static int ELLIPTICAL = 0x0;
	
	public final static int FREE = 0x1;
	
	public final static int VERTICAL_HORIZONTAL_FLOW = 0x2;
	
	public final static int HORIZONTAL_TOP = 0x3;
	
	public final static int HORIZONTAL_CENTER = 0x4;
	
	public final static int HORIZONTAL_BOTTOM = 0x5;
	
	public final static int VERTICAL_LEFT = 0x6;
	
	public final static int VERTICAL_CENTER = 0x7;
	
	public final static int VERTICAL_RIGHT = 0x8;
    
    public final static int DIAGONAL_LEFT = 0x9;
    
    public final static int DIAGONAL_RIGHT = 0xA;
    
    public final static int TABLE = 0xB;
	
	int type = FREE;
	
	Ellipse ellipse;
	
	int startAngle;
	
	int endAngle;
	
	int areaX = 0;
	
	int areaY = 0;
	
	/**
	 * The area defaults to the resolution that is current when the Layout is created. It does not
	 * follow later resolution changes.
	 */
	int areaWidth = ResolutionHandler.getInstance().getCurrentWidth();
	
	int areaHeigth = ResolutionHandler.getInstance().getCurrentHeight();
    
    int tableColumnCount;
    
    int tableRowCount;
	
	/**
	 * Creates a new Layout object
	 */
	public Layout() 
	{
		// The default angle range covers the full circle, 0 to 360.
		startAngle = 0;
		endAngle = 360;
	}
	
	
	public int getAreaHeigth() {
		return areaHeigth;
	}

	public int getAreaWidth() {
		return areaWidth;
	}

	public int getAreaX() {
		return areaX;
	}

	public int getAreaY() {
		return areaY;
	}

	/**
	 * Sets the area the components are arranged in
	 */
	public void setArea(int x, int y, int width, int height) 
	{
		areaX = x;
		areaY = y;
		areaWidth = width;
		areaHeigth = height;
	}
	
	public Ellipse getEllipse() {
		return ellipse;
	}
	
	public void setEllipse(Ellipse ellipse) {
		this.ellipse = ellipse;
	}
	
	public int getEndAngle() {
		return endAngle;
	}
	
	public int getStartAngle() {
		return startAngle;
	}
	
	public void setAngleBetween(int startAngle, int endAngle) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) 
	{
		// Only values above 11 are rejected here.
		if(type > TABLE) throw new IllegalArgumentException();
		
		this.type = type;
	}
    
    /**
	 * Defines the number of columns created in the table
	 * @param tableColumnCount The column number of the table
	 */
    public void setTableColumnCount(int tableColumnCount)
    {
        // Both table counts default to 0 until they are set.
        this.tableColumnCount = tableColumnCount;
    }
    
    /**
	 * Defines the number of rows created in the table
	 * @param tableRowCount The row number of the table
	 */
    public void setTableRowCount(int tableRowCount)
    {
        this.tableRowCount = tableRowCount;
    }
    
    /**
	 * Gets the number of columns created in the table
	 */
    public int getTableColumnCount()
    {
        return tableColumnCount;
    }
    
    /**
	 * Gets the number of rows created in the table
	 */
    public int getTableRowCount()
    {
        return tableRowCount;
    }
}
