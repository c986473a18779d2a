package com.rennolix.platform.data;

/**
 * The chunks of location 3, as MapFgManager1 holds those of location 1.
 */
public class MapFgManager3 extends MapFgManager1 {

    private static final MapFgManager3 instance = new MapFgManager3(new String[][]{
            {"---------------cc---  ----x-------------",
             "---B  --------c-x-----  ------cB--c-----",
             "----B--Bb-?--------c----co----bx--------",
             "---B-c?----r----B-c-----B---  ----------"},
            {"---   ----hhhh------  -----------B-b----",
             "---b---Bb--x----B-  ----c-c--  ---------",
             "----c-c  ----c-bc--r-----o-----c--B-----",
             "----b--hhhhh-----   ----cb--o----B------"},
            {"---c  ----x--------   -----hhhh---------",
             "----x----hhhhh----cBr----  ------B-b----",
             "----  -----R----hhhh----x----B-?--------",
             "---cb----   ----x------hhhhh------cB----"}
    });

    private MapFgManager3(String[][] chunks) {
        super(chunks);
    }

    public static MapFgManager3 getInstance() {
        return instance;
    }
}
