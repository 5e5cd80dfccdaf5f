package so.aref;

import java.util.List;

/**
 * The rows of one table content, sorted on one column (sortColumn, as the store selected them),
 * with the table definition.
 */
public class ArefObject {
    private final TableDef tableDef;
    private final List<TableRow> rows;

    public ArefObject(int sortColumn, TableDef tableDef, List<TableRow> rows) {
        this.tableDef = tableDef;
        this.rows = rows;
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
