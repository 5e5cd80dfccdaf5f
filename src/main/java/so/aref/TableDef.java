package so.aref;

/**
 * Columns of a table, keys first. Column types are java.sql.Types codes.
 */
public interface TableDef {

    int getColumnCount();

    int getColumnType(int column);

    int getKeysCount();

    String getColumnName(int column);

    boolean isHistorized();

    int getDIType();
}
