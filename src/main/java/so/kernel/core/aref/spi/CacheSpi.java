/*
 * Declares the client cache of reference and historized tables, kept per table id and, for
 * historized tables, per snapshot date. Table info and content responses are stored with their
 * historized flag, snapshots are checked and marked correct by date, refreshes take a
 * TransportSpi, and listeners registered per table id hear of snapshot refreshes.
 */
package so.kernel.core.aref.spi;

import java.util.Date;

import so.aref.ArefObject;
import so.aref.DateInterval;
import so.aref.msg.RefreshContent;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.core.aref.RefreshListener;

/**
 * Client cache of reference and historized tables, by table id and snapshot date.
 */
public interface CacheSpi {

    boolean existsSpi(Number id);

    boolean checkedSpi(Number id);

    void refreshSpi(RefreshContent rc, TransportSpi transporter);

    void addSnapshotRefreshListener(Number id, RefreshListener aListener);

    void removeSnapshotRefreshListener(Number id, RefreshListener aListener);

    boolean setTableInfoResponseSpi(Number id, boolean historized, ResponseTableInfo infoResponse);

    void removeSpi(Number id);

    DateInterval getIntervalSpi(Number id, Date time);

    boolean isCorrectSnapshotSpi(Number id, Date time);

    boolean setContentResponse(Number id, boolean historized, Date time, ResponseContent response);

    ArefObject getObjectSpi(Number id, Date time, int sortColumn, boolean historized);

    void markSnapshotCorrectSpi(Number id, Date time);
}
