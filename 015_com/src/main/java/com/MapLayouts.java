/*
 * Groups the TilePatterns tables into five arrays of twenty slots each, the same count as maxLevel
 * in LevelSelectScreen. A slot holds either one pattern table or {}, an array of length zero, so
 * code reading a slot must allow for no rows. Pattern numbers rise slot by slot and, within a
 * slot, from layouts0 to layouts4, skipping empty slots; for example, slot 2 holds patterns 06 to
 * 10. Interface fields are implicitly public, static and final, and final fixes only the
 * references, not the array contents.
 */
package com;

interface MapLayouts {
    /**
     * Slots 0 and 1 are empty here.
     */
    int layouts0[][][] = {{},{},TilePatterns.tilePattern06,TilePatterns.tilePattern11,TilePatterns.tilePattern16,TilePatterns.tilePattern21
                           ,TilePatterns.tilePattern26,TilePatterns.tilePattern31,TilePatterns.tilePattern36,TilePatterns.tilePattern41
                           ,TilePatterns.tilePattern46,TilePatterns.tilePattern50,TilePatterns.tilePattern55,TilePatterns.tilePattern60
                           ,TilePatterns.tilePattern64,TilePatterns.tilePattern69,TilePatterns.tilePattern74,TilePatterns.tilePattern77
                           ,TilePatterns.tilePattern82,TilePatterns.tilePattern87};
    /**
     * No slot is empty, and every table here holds one pair whose second value is 3.
     */
    int layouts1[][][] = {TilePatterns.tilePattern01,TilePatterns.tilePattern03,TilePatterns.tilePattern07,TilePatterns.tilePattern12
                           ,TilePatterns.tilePattern17,TilePatterns.tilePattern22,TilePatterns.tilePattern27,TilePatterns.tilePattern32
                           ,TilePatterns.tilePattern37,TilePatterns.tilePattern42,TilePatterns.tilePattern47,TilePatterns.tilePattern51
                           ,TilePatterns.tilePattern56,TilePatterns.tilePattern61,TilePatterns.tilePattern65,TilePatterns.tilePattern70
                           ,TilePatterns.tilePattern75,TilePatterns.tilePattern78,TilePatterns.tilePattern83,TilePatterns.tilePattern88};
    /**
     * Only slot 0 is empty.
     */
    int layouts2[][][] = {{},TilePatterns.tilePattern04,TilePatterns.tilePattern08,TilePatterns.tilePattern13,TilePatterns.tilePattern18
                           ,TilePatterns.tilePattern23,TilePatterns.tilePattern28,TilePatterns.tilePattern33,TilePatterns.tilePattern38
                           ,TilePatterns.tilePattern43,TilePatterns.tilePattern48,TilePatterns.tilePattern52,TilePatterns.tilePattern57
                           ,TilePatterns.tilePattern62,TilePatterns.tilePattern66,TilePatterns.tilePattern71,TilePatterns.tilePattern76
                           ,TilePatterns.tilePattern79,TilePatterns.tilePattern84,TilePatterns.tilePattern89};
    /**
     * The empty slots are 0, 1, 10, 13 and 16.
     */
    int layouts3[][][] = {{},{},TilePatterns.tilePattern09,TilePatterns.tilePattern14,TilePatterns.tilePattern19,TilePatterns.tilePattern24
                           ,TilePatterns.tilePattern29,TilePatterns.tilePattern34,TilePatterns.tilePattern39,TilePatterns.tilePattern44
                           ,{},TilePatterns.tilePattern53,TilePatterns.tilePattern58,{},TilePatterns.tilePattern67
                           ,TilePatterns.tilePattern72,{},TilePatterns.tilePattern80,TilePatterns.tilePattern85,TilePatterns.tilePattern90};
    /**
     * Only slot 16 is empty.
     */
    int layouts4[][][] = {TilePatterns.tilePattern02,TilePatterns.tilePattern05,TilePatterns.tilePattern10,TilePatterns.tilePattern15
                           ,TilePatterns.tilePattern20,TilePatterns.tilePattern25,TilePatterns.tilePattern30,TilePatterns.tilePattern35
                           ,TilePatterns.tilePattern40,TilePatterns.tilePattern45,TilePatterns.tilePattern49,TilePatterns.tilePattern54
                           ,TilePatterns.tilePattern59,TilePatterns.tilePattern63,TilePatterns.tilePattern68,TilePatterns.tilePattern73,{}
                           ,TilePatterns.tilePattern81,TilePatterns.tilePattern86,TilePatterns.tilePattern91};
}
