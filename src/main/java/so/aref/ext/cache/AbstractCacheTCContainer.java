/*
 * Base for the store of one table's contents. It keeps the owning table and records through
 * hasCache that stored data may be loaded. It routes createTableContent to the subclass's
 * get-or-create lookup by snapshot date.
 */
package so.aref.ext.cache;

import java.util.Date;

import so.aref.TableDef;

public abstract class AbstractCacheTCContainer implements CacheTCContainer {

    protected final CacheTable table;
    private boolean possibleToLoad = false;

    protected AbstractCacheTCContainer(CacheTable table) {
        this.table = table;
    }

    protected abstract CacheTableContent getAndCreateIfAbsent(Date snapshotDate);

    @Override
    public void hasCache() {
        // Set by the AbstractCacheTable constructor that loads from a source; never cleared here.
        possibleToLoad = true;
    }

    protected boolean isPossibleToLoad() {
        return possibleToLoad;
    }

    @Override
    public TableDef getTableDef() {
        return table.getTableDef();
    }

    @Override
    public CacheTableContent createTableContent(Date snapshotDate) {
        return getAndCreateIfAbsent(snapshotDate);
    }

    @Override
    public CacheTable getTable() {
        return table;
    }

}
