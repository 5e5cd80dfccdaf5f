package so.aref.ext.cache;

import so.aref.Table;
import so.aref.db.spi.FSTableManagerSpi;
import so.aref.db.spi.FSTableSpi;

/**
 * Cache tables by id. A table not yet known in this run is restored from the file-system
 * database when it was stored there before.
 */
public class FSCacheTables extends AbstractCacheTables {
    private final FSTableManagerSpi fs;

    public FSCacheTables(FSTableManagerSpi fs) {
        this.fs = fs;
    }

    @Override
    public synchronized CacheTable createTable(Number id, boolean historized) {
        CacheTable table = new FSCacheTable(id, historized, fs);
        addTable(table);
        return table;
    }

    @Override
    public synchronized Table getTable(Number id) {
        Table table = super.getTable(id);
        if (table == null) {
            FSTableSpi stored = fs.get(FSCacheTable.storeName(id));
            if (stored != null && stored.getHeader() != null) {
                table = new FSCacheTable(id, stored, fs);
                addTable(table);
            }
        }
        return table;
    }
}
