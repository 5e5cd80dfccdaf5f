package so.aref;

import java.util.List;

/**
 * The rows of one table content, sorted on one column, with the table definition.
 */
public class ArefObject {
    private final int sortColumn;
    private final TableDef tableDef;
    private final List<TableRow> rows;

    public ArefObject(int sortColumn, TableDef tableDef, List<TableRow> rows) {
        this.sortColumn = sortColumn;
        this.tableDef = tableDef;
        this.rows = rows;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public TableDef getTableDef() {
        return tableDef;
    }

    public int getRowCount() {
        return rows.size();
    }

    public TableRow getRow(int index) {
        return rows.get(index);
    }
}
