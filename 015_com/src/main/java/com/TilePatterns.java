/*
 * Holds ninety-one constant tables, each a list of two-int pairs, and MapLayouts references every
 * table exactly once. Across all tables, the first value of a pair lies in 0 to 5 and the second
 * in 0 to 6. A table holds one to seven pairs. Pairs keep their written order, which is not
 * sorted, and tables with equal contents are still separate array objects.
 */
package com;

interface TilePatterns {
    /**
     * Like every table used by MapLayouts.layouts1, this one holds a single pair with second value
     * 3. Most of those are {0, 3}, while 32 and 83 use {2, 3} and 56 and 70 use {1, 3}.
     */
    int tilePattern01[][] = {{0 , 3}};
    int tilePattern02[][] = {{4 , 2}};
    int tilePattern03[][] = {{0 , 3}};
    /**
     * The first table with two pairs, placed in slot 1 of MapLayouts.layouts2.
     */
    int tilePattern04[][] = {{3 , 1} , {3 , 5}};
    int tilePattern05[][] = {{3 , 2} , {5 , 2}};
    int tilePattern06[][] = {{2 , 5}};
    int tilePattern07[][] = {{0 , 3}};
    int tilePattern08[][] = {{3 , 4}};
    int tilePattern09[][] = {{0 , 0}};
    int tilePattern10[][] = {{2 , 2} , {4 , 0}};
    int tilePattern11[][] = {{5 , 0} , {1 , 1} , {4 , 2}};
    int tilePattern12[][] = {{0 , 3}};
    int tilePattern13[][] = {{3 , 1}};
    int tilePattern14[][] = {{1 , 0} , {2 , 4}};
    int tilePattern15[][] = {{2 , 1}};
    /**
     * Four pairs, placed in slot 4 of MapLayouts.layouts0.
     */
    int tilePattern16[][] = {{4 , 0} , {5 , 2} , {0 , 4} , {3 , 5}};
    int tilePattern17[][] = {{0 , 3}};
    int tilePattern18[][] = {{0 , 1} , {2 , 1}};
    /**
     * The second value 6 here is the largest second value in any table.
     */
    int tilePattern19[][] = {{0 , 6}};
    int tilePattern20[][] = {{2 , 3} , {3 , 2}};
    int tilePattern21[][] = {{4 , 0} , {5 , 0} , {2 , 2} , {3 , 5}};
    int tilePattern22[][] = {{0 , 3}};
    int tilePattern23[][] = {{0 , 0} , {2 , 0} , {2 , 4} , {4 , 6}};
    int tilePattern24[][] = {{0 , 5}};
    int tilePattern25[][] = {{3 , 1}};
    int tilePattern26[][] = {{4 , 2}};
    int tilePattern27[][] = {{0 , 3}};
    int tilePattern28[][] = {{3 , 4} , {3 , 6}};
    int tilePattern29[][] = {{3 , 0}};
    int tilePattern30[][] = {{1 , 0} , {3 , 1} , {5 , 1} , {5 , 4}};
    int tilePattern31[][] = {{4 , 2} , {5 , 2} , {4 , 4} , {0 , 5}};
    int tilePattern32[][] ={{2, 3}};
    int tilePattern33[][] = {{4 , 1} , {2 , 4} , {4 , 6}};
    int tilePattern34[][] = {{1 , 5}};
    int tilePattern35[][] = {{3 , 0} , {1 , 2}};
    int tilePattern36[][] = {{0 , 0} , {3 , 0} , {4 , 2} , {0 , 5} , {2 , 5}};
    int tilePattern37[][] = {{0 , 3}};
    int tilePattern38[][] = {{1 , 4} , {4 , 4}};
    int tilePattern39[][] = {{1 , 2} , {3 , 6}};
    int tilePattern40[][] = {{3 , 3} , {5 , 1}};
    int tilePattern41[][] = {{0 , 0} , {4 , 0} , {5 , 5} , {0 , 5}};
    int tilePattern42[][] = {{0 , 3}};
    int tilePattern43[][] = {{2 , 0} , {1 , 1} , {1 , 5} , {1 , 6}};
    int tilePattern44[][] = {{3 , 4}};
    int tilePattern45[][] = {{3 , 1} , {2 , 2} , {5 , 1}};
    /**
     * Seven pairs, the most any table holds; 74, 76 and 82 also hold seven.
     */
    int tilePattern46[][] = {{0 , 1} , {1 , 1} , {4 , 2} , {5 , 0} , {2 , 3} , {0 , 5} , {3 , 5}};
    int tilePattern47[][] = {{0 , 3}};
    /**
     * Pairs are not ordered: {1, 6} comes before {1, 5}, so code reading this table meets them in
     * that order.
     */
    int tilePattern48[][] = {{0 , 0} , {3 , 0} , {3 , 4} , {1 , 6} , {1 , 5} , {4 , 6}};
    int tilePattern49[][] = {{2 , 0} , {3 , 1}};
    int tilePattern50[][] = {{3 , 0} , {5 , 0} , {1 , 1} , {3 , 2} , {1 , 4} , {2 , 4}};
    int tilePattern51[][] = {{0 , 3}};
    int tilePattern52[][] = {{1 , 0} , {1 , 6}};
    int tilePattern53[][] = {{3 , 4}};
    int tilePattern54[][] = {{2 , 1} , {4 , 1} , {0 , 4}};
    int tilePattern55[][] = {{3 , 0} , {4 , 2} , {0 , 2} , {5 , 5}};
    int tilePattern56[][] = {{1 , 3}};
    int tilePattern57[][] = {{4 , 0} , {4 , 1} , {3 , 4} , {3 , 6}};
    int tilePattern58[][] = {{1 , 2}};
    int tilePattern59[][] = {{2 , 4} , {5 , 2}};
    int tilePattern60[][] = {{2 , 1} , {3 , 0} , {4 , 3} , {0 , 4} , {1 , 4} , {4 , 5}};
    int tilePattern61[][] = {{0 , 3}};
    int tilePattern62[][] = {{1 , 0} , {4 , 0} , {0 , 1} , {3 , 2} , {0 , 6} , {2 , 6}};
    int tilePattern63[][] = {{5 , 1} , {2 , 3} , {5 , 4}};
    int tilePattern64[][] = {{0 , 0} , {3 , 0} , {1 , 1} , {1 , 5}};
    int tilePattern65[][] = {{0 , 3}};
    int tilePattern66[][] = {{4 , 0} , {2 , 2} , {2 , 6} , {4 , 6}};
    int tilePattern67[][] = {{3 , 4} , {3 , 5}};
    int tilePattern68[][] = {{4 , 1} , {2 , 3}};
    int tilePattern69[][] = {{0 , 1} , {3 , 2} , {1 , 4} , {5 , 1} , {1 , 0}};
    int tilePattern70[][] = {{1 , 3}};
    int tilePattern71[][] = {{2 , 1} , {1 , 2} , {2 , 5} , {0 , 6}};
    int tilePattern72[][] = {{3 , 0} , {3 , 4}};
    int tilePattern73[][] = {{4 , 1}};
    int tilePattern74[][] = {{0 , 0} , {1 , 1} , {2 , 2} , {5 , 2} , {3 , 4} , {1 , 5} , {5 , 5}};
    int tilePattern75[][] = {{0 , 3}};
    int tilePattern76[][] = {{1 , 0} , {2 , 1} , {4 , 1} , {3 , 2} , {1 , 4} , {4 , 4} , {3 , 6}};
    int tilePattern77[][] = {{3 , 1} , {5 , 2} , {0 , 5}};
    int tilePattern78[][] = {{0 , 3}};
    int tilePattern79[][] = {{3 , 0} , {4 , 5} , {2 , 6} , {0 , 0} , {2 , 5}};
    int tilePattern80[][] = {{0 , 1} , {3 , 4}};
    /**
     * Placed in slot 17 of MapLayouts.layouts4, directly after that array's empty slot 16.
     */
    int tilePattern81[][]= {{2, 2}};
    int tilePattern82[][] = {{2 , 1} , {3 , 0} , {4 , 3} , {5 , 3} , {4 , 5} , {5 , 5} , {0 , 5}};
    int tilePattern83[][] = {{2, 3}};
    int tilePattern84[][] = {{1, 0} , {4 , 0} , {4 , 2} , {2 , 5}};
    int tilePattern85[][] = {{0 , 4}};
    int tilePattern86[][] = {{0 , 0} , {1 ,1}};
    int tilePattern87[][] = {{2 , 0} , {1 , 1} , {4 , 2} , {1 , 5} , {5 , 5}};
    int tilePattern88[][] = {{0 , 3}};
    int tilePattern89[][] = {{3 , 1} , {2 , 2} , {4 , 0} , {4 , 4}};
    int tilePattern90[][] = {{2, 6}};
    /**
     * The last table, used in slot 19 of MapLayouts.layouts4.
     */
    int tilePattern91[][] = {{3,3} , {5 , 1}};
}
