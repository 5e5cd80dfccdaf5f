/*
 * Forwards listener registration by id to the matching cache table. For an unknown id both calls
 * do nothing, so a listener added before its table exists is not kept.
 */
package so.aref.ext.cache;

import so.aref.AbstractTables;
import so.kernel.core.aref.RefreshListener;

public abstract class AbstractCacheTables extends AbstractTables implements CacheTables {

    @Override
    public void addSnapshotRefreshListener(Number id, RefreshListener aListener) {
        CacheTable table = (CacheTable) getTable(id);
        if (table != null) {
            table.addSnapshotRefreshListener(aListener);
        }
    }

    @Override
    public void removeSnapshotRefreshListener(Number id, RefreshListener aListener) {
        CacheTable table = (CacheTable) getTable(id);
        if (table != null) {
            table.removeSnapshotRefreshListener(aListener);
        }
    }
}
