/*
 * Holds one Grid.grid position for Agent.floodFill's stack; row is the first index.
 */
package unnamed;

final class Node
{
    int row;
    int col;

    public Node(Agent outer, final int row, final int col) {
        this.row = row;
        this.col = col;
       }
    
}
