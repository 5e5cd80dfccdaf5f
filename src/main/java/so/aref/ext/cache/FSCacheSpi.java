package so.aref.ext.cache;

import java.util.Date;

import so.aref.TableContent;
import so.aref.db.spi.FSTableManagerSpi;
import so.aref.ht.HTTableContent;
import so.aref.msg.HTResponseContent;

/**
 * The client cache, with contents kept in a file-system database. A snapshot whose interval
 * differs from the server's answer is replaced by one for the new interval.
 */
public class FSCacheSpi extends AbstractCacheSpi {

    public FSCacheSpi(FSTableManagerSpi fs) {
        super(new FSCacheTables(fs));
    }

    @Override
    protected boolean isModifiedIntervals(TableContent tc, HTResponseContent hTResponseContent) {
        return !hTResponseContent.getDateInterval().equals(((HTTableContent) tc).getDateInterval());
    }

    @Override
    protected TableContent modifyIntervals(CacheTable ctable, HTResponseContent hTResponseContent, Date snapshotDate) {
        return ((FSCacheTable) ctable).getContainer().put(hTResponseContent.getDateInterval());
    }
}
