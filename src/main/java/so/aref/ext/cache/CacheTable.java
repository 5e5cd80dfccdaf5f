/*
 * Contract for one cached table: listener registration, definition updates from info responses,
 * refresh, removal notice, and per-date lookup, creation and removal of its contents.
 */
package so.aref.ext.cache;

import java.util.Date;

import so.aref.Table;
import so.aref.TableContent;
import so.aref.ht.HTTableContent;
import so.aref.msg.RefreshContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.core.aref.RefreshListener;
import so.kernel.core.aref.spi.TransportSpi;

public interface CacheTable extends Table {

    void addSnapshotRefreshListener(RefreshListener aListener);

    void removeSnapshotRefreshListener(RefreshListener aListener);

    void setInfo(ResponseTableInfo infoResponse);

    void refresh(RefreshContent rc, TransportSpi transporter);

    void removed();

    HTTableContent getSnapshot(Date time);

    TableContent createTableContent(Date snapshotDate);

    void removeTableContent(TableContent tc);
}
