package so.aref.db.spi;

import so.aref.TableDef;

/**
 * Creates, finds and drops the stored tables of the file-system database, by name.
 */
public interface FSTableManagerSpi {

    /**
     * Creates an empty table for the definition, replacing one of the same name.
     */
    FSTableSpi create(String tableName, TableDef tableDef);

    /**
     * The stored table, or null.
     */
    FSTableSpi get(String tableName);

    void remove(FSTableSpi table);
}
