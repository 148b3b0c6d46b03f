package app.data;

/**
 * Row and column position; note the constructor takes rowIndex first.
 */
public class IntPair {

    public int columnIndex;
    public int rowIndex;

    public IntPair(int rowIndex, int columnIndex) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }
}
