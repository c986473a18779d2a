/*
 * Records one trail cell for Agent; moveTo passes the grid column as row and the grid row as col,
 * so getRow gives Grid.grid's first index.
 */
package unnamed;

public final class TrailCell
{
    int row;
    int col;

    public TrailCell(Agent outer, final int row, final int col) {
        this.row = row;
        this.col = col;
}
    public final String toString() {
        return String.valueOf(this.row) + "," + this.col;
    }
    
    static int getRow(TrailCell cell){
    	return cell.row;
    }
    
    static int getCol(TrailCell cell){
    	return cell.col;
    }
}
