/*
 * Contract for the store of one table's contents keyed by snapshot date, which also gives back its
 * table and definition.
 */
package so.aref.ext.cache;

import java.util.Date;

import so.aref.TableContent;
import so.aref.TableDef;
import so.aref.msg.RefreshContent;
import so.kernel.core.aref.spi.TransportSpi;

public interface CacheTCContainer {

    void remove(TableContent tc);

    CacheTableContent get(Date snapshotDate);

    void refresh(RefreshContent rc, TransportSpi transporter);

    void hasCache();

    CacheTableContent createTableContent(Date snapshotDate);

    TableDef getTableDef();

    CacheTable getTable();

}
