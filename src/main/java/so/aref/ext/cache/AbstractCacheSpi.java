/*
 * Implements the cache side of the SPI on a CacheTables registry. Table info responses create or
 * replace local tables. Content responses fill, replace or drop the contents of those tables.
 * Readers then fetch snapshots, intervals and objects from them. A table is either historized,
 * with dated snapshots, or a reference table, with one content read with a null date. Ids whose
 * info was accepted are kept in tablesCorrect. The subclass decides how changed date intervals in
 * a historized response are detected and applied.
 */
package so.aref.ext.cache;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import so.aref.ArefObject;
import so.aref.DateInterval;
import so.aref.EmptyArefObject;
import so.aref.IdComparator;
import so.aref.TableContent;
import so.aref.ht.HTTableContent;
import so.aref.msg.HTResponseContent;
import so.aref.msg.RefreshContent;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.core.aref.RefreshListener;
import so.kernel.core.aref.spi.CacheSpi;
import so.kernel.core.aref.spi.TransportSpi;

public abstract class AbstractCacheSpi implements CacheSpi {

    private final CacheTables tables;
    /**
     * The TreeSet matches ids through IdComparator.COMP rather than equals. Every access
     * synchronizes on the set itself.
     */
    private final Set<Number> tablesCorrect = new TreeSet<Number>(IdComparator.COMP);

    protected AbstractCacheSpi(CacheTables tables) {
        this.tables = tables;
    }

    protected abstract boolean isModifiedIntervals(TableContent tc, HTResponseContent hTResponseContent);

    protected abstract TableContent modifyIntervals(CacheTable ctable, HTResponseContent hTResponseContent, Date snapshotDate);

    /**
     * Returns null for an unknown id and for reference tables, so a non-null result also means the
     * table is historized.
     */
    private HTTableContent getSnapshot(Number id, Date time) {
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table != null && table.isHistorize()) {
            return table.getSnapshot(time);
        }
        return null;
    }
    /**
     * Counterpart of getSnapshot: only non-historized tables give a content, always looked up with
     * a null date.
     */
    private CacheTableContent getRefContent(Number id) {
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table != null && !table.isHistorize()) {
            return (CacheTableContent) table.getTableContent(null);
        }
        return null;
    }

    protected CacheTable getTable(Number id) {
        return (CacheTable) tables.getTable(id);
    }

    public boolean existsSpi(Number id) {
        return tables.getTable(id) != null ? true : false;
    }

    public boolean checkedSpi(Number id) {
        synchronized (tablesCorrect) {
            return tablesCorrect.contains(id);
        }
    }

    public void refreshSpi(RefreshContent rc, TransportSpi transporter) {
        Number id = rc.getId();
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table != null) {
            table.refresh(rc, transporter);
        }
    }

    public void addSnapshotRefreshListener(Number id, RefreshListener aListener) {
        tables.addSnapshotRefreshListener(id, aListener);
    }

    public void removeSnapshotRefreshListener(Number id, RefreshListener aListener) {
        tables.removeSnapshotRefreshListener(id, aListener);
    }

    /**
     * Returns false without touching the local table or the checked set when the response reports
     * the table absent or of the wrong type. If the requested kind differs from the reported
     * date-interval support, it throws. An existing local table of the other kind is dropped and
     * recreated, so its contents are lost. The definition is replaced only for a modified
     * response.
     */
    public boolean setTableInfoResponseSpi(Number id, boolean historized, ResponseTableInfo infoResponse) {
        if (!infoResponse.exists()) {
            return false;
        }
        if (infoResponse.wrongTableType()) {
            return false;
        }
        if (infoResponse.supportDateInterval() != historized) {
            throw new IllegalStateException("Different table types");
        }
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table != null) {
            if (table.isHistorize() != historized) {
                tables.removeTable(table);
                table = tables.createTable(id, historized);
            }
        } else {
            table = tables.createTable(id, historized);
        }
        if (infoResponse.isModified()) {
            table.setInfo(infoResponse);
        }
        synchronized (tablesCorrect) {
            tablesCorrect.add(id);
        }
        return true;
    }

    public void removeSpi(Number id) {
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table != null) {
            tables.removeTable(table);
            table.removed();
        }
        synchronized (tablesCorrect) {
            tablesCorrect.remove(id);
        }
    }

    public DateInterval getIntervalSpi(Number id, Date time) {
        HTTableContent sh = getSnapshot(id, time);
        if (sh != null) {
            return sh.getDateInterval();
        }
        return null;
    }

    public boolean isCorrectSnapshotSpi(Number id, Date time) {
        HTTableContent sh = getSnapshot(id, time);
        if (sh != null) {
            return sh.isChecked();
        }
        CacheTableContent content = getRefContent(id);
        if (content != null) {
            return content.isChecked();
        }
        return false;
    }

    /**
     * Requires the local table to exist already and throws otherwise. A missing table or wrong
     * type unregisters the table. A missing content removes the content at time and returns true
     * without marking anything. A modified response may have its content replaced by
     * modifyIntervals, and a null content returns false. An unmodified response keeps rval true,
     * so the existing content is marked correct.
     */
    public boolean setContentResponse(Number id, boolean historized, Date time, ResponseContent response) {
        boolean rval = true;
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table == null) {
            throw new IllegalStateException("There is no table for " + id);
        }
        if (response.isMissingTable()) {
            tables.removeTable(table);
            return false;
        }
        if (response.isWrongTableType()) {
            tables.removeTable(table);
            return false;
        }
        if (response.isMissingTableContent()) {
            TableContent tc = table.getTableContent(time);
            table.removeTableContent(tc);
            return true;
        }
        if (response.isModified()) {
            TableContent tc = table.createTableContent(time);
            if (historized) {
                HTResponseContent htResponse = (HTResponseContent) response;
                if (isModifiedIntervals(tc, htResponse)) {
                    tc = modifyIntervals(table, htResponse, time);
                }
            }
            rval = tc != null ? tc.setContent(response) : false;
        }
        if (rval) {
            markSnapshotCorrectSpi(id, time);
        }
        return rval;
    }

    /**
     * Never returns null: with no content at time it returns an empty object built from the table
     * definition.
     */
    public ArefObject getObjectSpi(Number id, Date time, int sortColumn, boolean historized) {
        CacheTable table = (CacheTable) tables.getTable(id);
        if (table == null) {
            throw new IllegalStateException("There is no table for " + id);
        }
        CacheTableContent tc = (CacheTableContent) table.getTableContent(time);
        if (tc == null) {
            return new EmptyArefObject(sortColumn, table.getTableDef());
        }
        return tc.getArefObject(sortColumn);
    }

    /**
     * A reference table's content is marked only when time is null; otherwise, without a snapshot,
     * nothing changes.
     */
    public void markSnapshotCorrectSpi(Number id, Date time) {
        HTTableContent sh = getSnapshot(id, time);
        if (sh != null) {
            sh.check();
        } else if (time == null) {
            CacheTableContent refContent = getRefContent(id);
            if (refContent != null) {
                refContent.check();
            }
        }
    }
}
