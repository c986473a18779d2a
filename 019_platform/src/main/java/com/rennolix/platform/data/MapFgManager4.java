package com.rennolix.platform.data;

/**
 * The chunks of location 4, as MapFgManager1 holds those of location 1.
 */
public class MapFgManager4 extends MapFgManager1 {

    private static final MapFgManager4 instance = new MapFgManager4(new String[][]{
            {"---------------c-B------b---B--x--------",
             "---B-b---B-----B  ------  ----  --------",
             "---x-------  ----c  -----c-B-b-BB-------",
             "------bc----c------o----r----  ---------"},
            {"---  -----r------hhhhh----b-b--c--------",
             "---o----   ----hhhhh-----X----o---------",
             "----  ----r------B--B-  ----bB   -------",
             "------bX----Bc--r----cx----   -----B----"},
            {"---R----c-   ----b-  ----   ------b-----",
             "---Bc-c-x----hhhh-------B--Bo-----------",
             "-----b?----BX-----   ----   -----B------",
             "---Bhhhhh-----B-   ----X-----B-   ------"}
    });

    private MapFgManager4(String[][] chunks) {
        super(chunks);
    }

    public static MapFgManager4 getInstance() {
        return instance;
    }
}
