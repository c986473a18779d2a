/*
 * Player-side grid object that adds plain flags (active, hero, helper, move-place) and a delay to
 * PhisicalObject, each with a setter and getter. It starts not moving.
 */
package main;

public class Hero extends PhisicalObject{
    
    public boolean blnActive;
    public boolean flHero;
    public boolean flHelper;
    public int delay;
    public boolean blnMovePlaceHero;
   
    public Hero(String name,int frameWidth,int frameHeight) {
        super (name,frameWidth,frameHeight);
        this.flag_Moving=false;
    }
    public void setActive(boolean blnActive){
        this.blnActive=blnActive;
    }
    public boolean getActive(){
        return this.blnActive;
    }
    public void setFlHero(boolean flHero){
        this.flHero=flHero;
    }
    public boolean getFlHero(){
        return this.flHero;
    }
    public void setFlHelper(boolean flHelper){
        this.flHelper=flHelper;
    }
    public boolean getFlHelper(){
        return  this.flHelper;
    }
    public void setDelay(int delay){
        this.delay=delay;
    }
    public int getDelay(){
        return this.delay;
    }
    public void setBlnMovePlaceHero(boolean blnMovePlaceHero){
        this.blnMovePlaceHero=blnMovePlaceHero;
    }
    public boolean getBlnMovePlaceHero(){
        return this.blnMovePlaceHero;
    }
    /**
     * Reads and writes the inherited countStepObj, the same counter used by setCountStepObject and
     * getCountStepObject.
     */
    public void setCountStepHero(int countStepObj){
        super.countStepObj=countStepObj;
    }
    public int getCountStepHero(){
        return super.countStepObj;
    }       
    
}
