/*
 * Reads and writes one snapshot's rows in the cache table's store, using its interval to pick them
 * out.
 */
package so.aref.ext.cache;

import java.util.logging.Level;
import java.util.logging.Logger;

import so.aref.ArefObject;
import so.aref.DateInterval;
import so.aref.ht.HTTableContent;
import so.aref.msg.KTLResponse;
import so.aref.msg.ResponseContent;

/**
 * One content of a cache table; its rows live in the table's store under its interval (none for
 * reference content).
 */
public class FSCacheTableContent extends AbstractCacheTableContent implements HTTableContent {
    private final FSCacheTable table;
    private final DateInterval interval;

    FSCacheTableContent(FSCacheTable table, DateInterval interval) {
        this.table = table;
        this.interval = interval;
    }

    @Override
    public DateInterval getDateInterval() {
        return interval;
    }

    /**
     * Stores the rows as they arrive.
     */
    @Override
    public boolean setContent(ResponseContent response) {
        try {
            // The response must be a KTLResponse; its elements go to replace, which first deletes
            // the snapshot's old rows. Any runtime failure, including wrapped SQL errors, is
            // logged and reported as false.
            table.getStore().replace(interval, ((KTLResponse) response).elements());
            return true;
        } catch (RuntimeException ex) {
            Logger.getLogger(FSCacheTableContent.class.getName()).log(Level.WARNING, "Content of table " + table.getId() + " not stored", ex);
            return false;
        }
    }

    @Override
    public ArefObject getArefObject(int sortColumn) {
        // Each call queries the store again, sorted on the given column.
        return new ArefObject(sortColumn, table.getTableDef(), table.getStore().select(interval, sortColumn));
    }
}
