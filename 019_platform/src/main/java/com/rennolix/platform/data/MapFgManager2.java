package com.rennolix.platform.data;

/**
 * The chunks of location 2, as MapFgManager1 holds those of location 1.
 */
public class MapFgManager2 extends MapFgManager1 {

    private static final MapFgManager2 instance = new MapFgManager2(new String[][]{
            {"-----------------  ----o----c-B-c-------",
             "---bb-b--r----?----b---------b?---------",
             "-----  ----  -----b----b--x-------c-----",
             "---b-bb-  ----bc----o----b-  ------B----"},
            {"---cX-----b  ----c-B--B   ------B-------",
             "----bb-b--BB-hhh-----B-b--  ------Bb----",
             "------   -------b----r----   ----b------",
             "--------B-  ----------c---bx-----c------"},
            {"---c   ----r----X-----Bhhhhh------------",
             "------   ----chhhhh----   ----x---------",
             "---?-----B-B-   ----x----Bo----?--------",
             "---  ----hhh----BB-   ----R----c--------"}
    });

    private MapFgManager2(String[][] chunks) {
        super(chunks);
    }

    public static MapFgManager2 getInstance() {
        return instance;
    }
}
