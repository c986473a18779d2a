/*
 * Sprite placed on a tile grid: its row and column come from its centre point (position plus
 * radius) divided by the tile size. Neighbour tests compare those cells against one object or a
 * Vector of objects, a water test looks up the cell in a tile map, and the move methods shift the
 * sprite by the speed v.
 */
package main;

import Manager.Constant;

import com.rennolix.efw.game.EFSprite;

import java.util.Vector;

public class PhisicalObject extends EFSprite {
    
    /**
     * Half the frame width; it offsets both x and y to reach the centre, so it assumes square
     * frames.
     */
    private int radius;
	public int button;
	public int v;
	public boolean flag_Moving;
	private int type;
	public int countStepObj;
		
        public PhisicalObject (String name,int frameWidth,int frameHeight){ 

	   super(name, frameWidth, frameHeight);
        radius=frameWidth/2;
        countStepObj=0;    

    }
	/**
	 * Example: x=37, radius 8 and w=16 give (37 + 8) / 16 = column 2.
	 */
	public int getColumn(int w)
	{
		int x1 = (this.getX() + radius);
		return x1 / w;
	}

	public int getRow(int w)
	{
		int y1 = (this.getY() + radius);
		return y1 / w;
	}

	/**
	 * Left edge of the cell holding the centre; with the example above this is 2 * 16 = 32.
	 */
	public int getCell_X(int w)
	{
		return this.getColumn(w) * w;
	}

	public int getCell_Y(int w)
	{
		return this.getRow(w) * w;
	}

	public void setCell_Y(int Cell_Y)
	{
	;}

    public int getRadius(){
        return radius;
    }

	/**
	 * Moves by v pixels; screen y grows downward, so up uses -v.
	 */
	public void moveUp(){ 
    	this.move(0,-v);
	} 

	public void moveDown(){
		this.move(0,v);
	}
	public void moveRight(){	
		this.move(v,0);
	} 

	public void moveLeft(){ 
		this.move(-v,0);
	} 
	
	public int getV(){	
		return v;
	} 

	public void setV(int v){ 
		this.v = v;
	} 

	public void setFlagMoving(boolean flMoving){ 
		flag_Moving = flMoving;
	}
	
	public boolean getFlagMoving(){ 
		return flag_Moving;	
	}
        
        public void setType(int type){
		this.type = type;	
	} 
	public int getType(){ 
		return type;	
    }
    public void setCountStepObject(int countStepObj){
        this.countStepObj=countStepObj;
    }
    public int  getCountStepObject(){
        return this.countStepObj;
    }
    public void setButton(int button){
      this.button = button;
    
    }
    public int getButton(){
        return this.button;
    }
        
 	/**
 	 * Returns 1 if p1 is in the cell right of p2, 2 if left, 3 if directly above, 4 if directly
 	 * below, and 0 otherwise, testing in that order.
 	 */
 	public int collideWithObject(PhisicalObject p1,PhisicalObject p2)
	{
		if (p1.getRow(Constant.tileH) == p2.getRow(Constant.tileH)&&p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) + 1)
			return 1;
		if (p1.getRow(Constant.tileH) == p2.getRow(Constant.tileH) &&p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) - 1)
			return 2;
		if (p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && p1.getRow(Constant.tileH) == (p2.getRow(Constant.tileH) - 1))
			return 3;
		if (p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && p1.getRow(Constant.tileH) == p2.getRow(Constant.tileH) + 1)
			return 4;
	    return 0;
	}
/**
 * Matches only on exact pixel position with an active element, marks that element as moving and
 * stops at the first match. Every element must be a Hero or the cast throws ClassCastException.
 */
public boolean collideWithVecObj2(PhisicalObject objX,Vector vecObj)
     {
         Hero Obj;
         
         boolean blnColl=false;

         for (int i = 0; i < vecObj.size();i++)
         {
             Obj=(Hero)vecObj.elementAt(i);
             if (objX.getX() == Obj.getX() && objX.getY()==Obj.getY()&&Obj.getActive())
             {

	       	     Obj.setFlagMoving(true);
                 blnColl=true;
	       	return blnColl;
             }

         }
    	return blnColl;
     }


         /**
          * Returns a result for the first element that is the neighbour in the direction stored in
          * p1's button, for example p1 just right of an element while its button is
          * DIRECTION_TO_LEFT gives LEFT_TRUE. If no element matches, it returns ALL_FALSE.
          */
         public int collideWithVecObj(PhisicalObject p1,Vector vecObj)
         {
             PhisicalObject p2;
             for (int i = 0; i < vecObj.size();i++)
             {
             p2=(PhisicalObject)vecObj.elementAt(i);
				if (p1.getRow(Constant.tileH) == p2.getRow(Constant.tileH) && p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) + 1 && p1.getButton() == Constant.DIRECTION_TO_LEFT )
                 {
               	return Constant.LEFT_TRUE;
                 }	else
				if (p1.getRow(Constant.tileH) == p2.getRow(Constant.tileH) && p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) - 1 && p1.getButton() == Constant.DIRECTION_TO_RIGHT)
					{
		            return Constant.RIGHT_TRUE; 		
					}else
				if (p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && p1.getRow(Constant.tileH) == (p2.getRow(Constant.tileH) + 1)&&p1.getButton() == Constant.DIRECTION_TO_UP)
			        {
				    return Constant.UP_TRUE; 		
			        }else
				if (p1.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && p1.getRow(Constant.tileH) == (p2.getRow(Constant.tileH) - 1)&&p1.getButton() == Constant.DIRECTION_TO_DOWN)
			        {
						return Constant.DOWN_TRUE; 		
			        }

             }

	return Constant.ALL_FALSE;
         }

	/**
	 * True if any element occupies the cell directly right of p; the three methods below check
	 * down, up and left the same way.
	 */
	public boolean collideRightWithVecObj(PhisicalObject p,Vector vecObj)
    {
    	PhisicalObject p2;
        for (int i = 0; i < vecObj.size();i++)
        {
            p2=(PhisicalObject)vecObj.elementAt(i);
    		if (p.getRow(Constant.tileH) == p2.getRow(Constant.tileH) &&  p.getColumn(Constant.tileW) == (p2.getColumn(Constant.tileW) - 1))
	    		return true;
	    }
	return false;
    }


		public boolean collideDownWithVecObj(PhisicalObject p,Vector vecObj)
		{
			PhisicalObject p2;
            for (int i = 0; i < vecObj.size();i++)
         	{
    			p2=(PhisicalObject)vecObj.elementAt(i);
	    		if (p.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && (p.getRow(Constant.tileH) == (p2.getRow(Constant.tileH) - 1)))
	    	       	return true;
 	    	}
	   	return false;

		}

		public boolean collideUpWithVecObj(PhisicalObject p,Vector vecObj)
		{
			PhisicalObject p2;
            for (int i = 0; i < vecObj.size();i++)
         	{
    			p2=(PhisicalObject)vecObj.elementAt(i);
	    		if (p.getColumn(Constant.tileW) == p2.getColumn(Constant.tileW) && (p.getRow(Constant.tileH) == (p2.getRow(Constant.tileH) + 1)))
	               	return true;

 			  }
 	   		return false;
		}

		public boolean collideLeftWithVecObj(PhisicalObject p,Vector vecObj)
		{
   			PhisicalObject p2;
            for (int i = 0; i < vecObj.size();i++)
         	{
    			p2=(PhisicalObject)vecObj.elementAt(i);
	    		if (p.getRow(Constant.tileH) == p2.getRow(Constant.tileH) && p.getColumn(Constant.tileW) == (p2.getColumn(Constant.tileW) + 1))
	               	return true;
 			  }
 	   		return false;
		}
   		
    /**
     * The map is indexed [row][column], and a centre outside the map throws
     * ArrayIndexOutOfBoundsException. Water counts only once the object sits exactly on the cell's
     * top-left corner, so an object still moving across the cell is not caught.
     */
    public boolean collideWithWater(int[][] map2d,PhisicalObject p)
	{
		int CodeElement=map2d[p.getRow(Constant.tileH)][p.getColumn(Constant.tileW)]; 
		
		if(CodeElement == Constant.TYLE_WATER)
		{
			if(p.getX()==p.getCell_X(Constant.tileW) && p.getY()==p.getCell_Y(Constant.tileH))
			{
				return true;
			}
               return false;

		}else
        {
			return false;
		}
	}

}
