package com.rennolix.platform.data;

import com.rennolix.platform.util.Utils;

/**
 * The chunks of location 1, by difficulty (easy, medium, hard) and number, written one letter a column as
 * Utils.createMap reads them. Each call gives a new map, as the object codes are cleared in the map once spawned.
 */
public class MapFgManager1 {

    private static final MapFgManager1 instance = new MapFgManager1(new String[][]{
            {"-------------------B-bo--------  -------",
             "---b-------c  ---------  ----bc--b-b----",
             "----  -----bx----c---  -----B-Bx--------",
             "---?-------b--c-c--cB-B----BBr----------"},
            {"---hhh-----   ----X--------c   ---------",
             "----b  ----b  ------cc  ----b---cc------",
             "-----chhhh----c-?----bcB---  ------c----",
             "---B-hhh----o----cchhh----r-------c-----"},
            {"---  ------R------hhhhh--------b--------",
             "---c-bc-BX-----  ----  -----B-chhh------",
             "---c   ----x----Bc---Bo------BB--B------",
             "---bcB-   ----------bBhhh-----  --------"}
    });
    private final String[][] chunks;

    protected MapFgManager1(String[][] chunks) {
        this.chunks = chunks;
    }

    public static MapFgManager1 getInstance() {
        return instance;
    }

    public byte[][] generateMainFonEasy(int patternNo) {
        return Utils.createMap(chunks[0][patternNo]);
    }

    public byte[][] generateMainFonMedium(int patternNo) {
        return Utils.createMap(chunks[1][patternNo]);
    }

    public byte[][] generateMainFonHard(int patternNo) {
        return Utils.createMap(chunks[2][patternNo]);
    }
}
