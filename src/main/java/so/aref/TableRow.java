package so.aref;

import java.io.Serializable;

/**
 * One row of a reference table: its column values, keys first.
 */
public class TableRow implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Object[] values;

    public TableRow(Object[] values) {
        this.values = values;
    }

    public Object getValue(int column) {
        return values[column];
    }

    public int size() {
        return values.length;
    }
}
