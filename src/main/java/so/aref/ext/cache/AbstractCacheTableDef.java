/*
 * Table definition filled from a table info response: key column types, then field types, then
 * names and the sortable set.
 */
package so.aref.ext.cache;

import java.util.BitSet;

import so.aref.AbstractTableDef;
import so.aref.msg.ResponseTableInfo;

public abstract class AbstractCacheTableDef extends AbstractTableDef {

    private String[] columnNames;
    private BitSet sortableColumn;

    protected BitSet getSortables() {
        return sortableColumn;
    }

    protected void setSortables(BitSet sortables) {
        sortableColumn = sortables;
    }

    /**
     * Sizes the array from getColumnCount on first use, so the column count must already be known.
     */
    protected void setColumnName(int index, String value) {
        if (columnNames == null) {
            columnNames = new String[getColumnCount()];
        }
        columnNames[index] = value;
    }

    /**
     * Copies types for indexes start to end-1; start 2 and end 5 give the types of columns 2, 3
     * and 4.
     */
    private int[] readIntArrays(ResponseTableInfo infoResponse, int start, int end) {
        int[] rval = new int[end - start];
        for (int i = start; i < end; i++) {
            rval[i - start] = infoResponse.getColumnType(i);
        }
        return rval;
    }

    /**
     * Keys take the leading columns and fields the rest; with 2 keys and 5 columns, keys are 0–1
     * and fields 2–4.
     */
    protected void setInfo(ResponseTableInfo infoResponse) {
        int[] columnTypes = readIntArrays(infoResponse, 0, infoResponse.getKeyColumnCount());
        setKeys(columnTypes);
        columnTypes = readIntArrays(infoResponse, infoResponse.getKeyColumnCount(), infoResponse.getColumnCount());
        setFields(columnTypes);
        int len = infoResponse.getColumnCount();
        columnNames = new String[len];
        for (int i = 0; i < len; i++) {
            columnNames[i] = infoResponse.getColumnName(i);
        }
        sortableColumn = infoResponse.getSortableColumn();
    }

    public boolean isSortable(int column) {
        return sortableColumn.get(column);
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

}
