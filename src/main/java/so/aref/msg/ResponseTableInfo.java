/*
 * Holds a table's column metadata as the server answers it. The no-argument constructor builds the
 * answer for a missing table, for which exists() is false. Every column is marked sortable at
 * construction. The column getters index the arrays directly.
 */
package so.aref.msg;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Server answer to a table-info request: columns (keys first, types as java.sql.Types), sortable
 * columns and, for historized tables, the date-interval type.
 */
public class ResponseTableInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String[] columnNames;
    private final int[] columnTypes;
    private final int keyColumnCount;
    private final boolean historized;
    private final int diType;
    /**
     * getSortableColumn returns this same set, so a caller's changes alter it here.
     */
    private final BitSet sortable = new BitSet();

    /**
     * The answer for a table the server does not have.
     */
    public ResponseTableInfo() {
        // With null arrays, getColumnCount, getColumnType and getColumnName throw
        // NullPointerException.
        this(null, null, 0, false, 0);
    }

    public ResponseTableInfo(String[] columnNames, int[] columnTypes, int keyColumnCount, boolean historized, int diType) {
        this.columnNames = columnNames;
        this.columnTypes = columnTypes;
        this.keyColumnCount = keyColumnCount;
        this.historized = historized;
        this.diType = diType;
        if (columnNames != null) {
            // Marks columns 0 to length-1, for example bits 0, 1 and 2 for three columns; an empty
            // array marks none.
            sortable.set(0, columnNames.length);
        }
    }

    public boolean exists() {
        return columnNames != null;
    }

    public boolean wrongTableType() {
        return false;
    }

    public boolean supportDateInterval() {
        return historized;
    }

    public boolean isModified() {
        return true;
    }

    public int getColumnType(int column) {
        return columnTypes[column];
    }

    public int getKeyColumnCount() {
        return keyColumnCount;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public BitSet getSortableColumn() {
        return sortable;
    }

    public int getDIType() {
        return diType;
    }
}
