package so.aref.ext.cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.aref.DateInterval;
import so.aref.TableContent;
import so.aref.msg.RefreshContent;
import so.kernel.core.aref.spi.TransportSpi;

/**
 * Contents of one cache table: one reference content, or historized snapshots found by the
 * interval holding the date. Snapshots stored in an earlier run are loaded unchecked.
 */
public class FSCacheTCContainer extends AbstractCacheTCContainer {
    private final List<FSCacheTableContent> contents = new ArrayList<FSCacheTableContent>();
    private boolean loaded;

    FSCacheTCContainer(FSCacheTable table) {
        super(table);
    }

    private FSCacheTable fsTable() {
        return (FSCacheTable) table;
    }

    @Override
    public synchronized CacheTableContent get(Date snapshotDate) {
        if (isPossibleToLoad() && !loaded) {
            loaded = true;
            for (DateInterval interval : fsTable().getStore().intervals()) {
                contents.add(new FSCacheTableContent(fsTable(), interval));
            }
        }
        for (FSCacheTableContent tc : contents) {
            DateInterval interval = tc.getDateInterval();
            if (snapshotDate == null ? interval == null : interval != null && interval.contains(snapshotDate)) {
                return tc;
            }
        }
        return null;
    }

    /**
     * A historized content not yet known gets no interval and is not kept; the server's answer
     * then gives it one through put.
     */
    @Override
    protected synchronized CacheTableContent getAndCreateIfAbsent(Date snapshotDate) {
        CacheTableContent tc = get(snapshotDate);
        if (tc == null) {
            FSCacheTableContent created = new FSCacheTableContent(fsTable(), null);
            if (!table.isHistorize()) {
                contents.add(created);
            }
            tc = created;
        }
        return tc;
    }

    /**
     * Registers an empty snapshot for the interval, dropping those it overlaps.
     */
    synchronized FSCacheTableContent put(DateInterval interval) {
        for (FSCacheTableContent tc : new ArrayList<FSCacheTableContent>(contents)) {
            DateInterval old = tc.getDateInterval();
            if ((old.getTo() == null || interval.getFrom() == null || interval.getFrom().before(old.getTo()))
                    && (interval.getTo() == null || old.getFrom() == null || old.getFrom().before(interval.getTo()))) {
                remove(tc);
            }
        }
        FSCacheTableContent tc = new FSCacheTableContent(fsTable(), interval);
        contents.add(tc);
        return tc;
    }

    synchronized void clear() {
        contents.clear();
    }

    @Override
    public synchronized void remove(TableContent tc) {
        if (contents.remove(tc)) {
            fsTable().getStore().delete(((FSCacheTableContent) tc).getDateInterval());
        }
    }

    /**
     * Every content must be confirmed by the server again.
     */
    @Override
    public synchronized void refresh(RefreshContent rc, TransportSpi transporter) {
        for (FSCacheTableContent tc : contents) {
            tc.reset();
        }
    }
}
