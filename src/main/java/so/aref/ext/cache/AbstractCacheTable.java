/*
 * Base cache table that pairs a fixed id and kind (historized or reference) with a replaceable
 * definition and a CacheTCContainer holding its contents. Content lookups and refreshes go to the
 * container. After each refresh the registered listeners are notified. mutex guards the listener
 * collection: writer mode for add and remove, reader mode while notifying.
 */
package so.aref.ext.cache;

import java.util.Date;

import so.aref.TableContent;
import so.aref.TableDef;
import so.aref.ht.HTTableContent;
import so.aref.msg.RefreshContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.core.aref.RefreshListener;
import so.kernel.core.aref.spi.TransportSpi;
import so.util.Mutex;
import so.util.WeakCollection;

public abstract class AbstractCacheTable implements CacheTable {

    private final Number id;
    private final boolean historized;
    protected final CacheTCContainer tcContainer;
    private final WeakCollection<RefreshListener> listeners = new WeakCollection<RefreshListener>();
    protected final Mutex mutex = new Mutex();
    private AbstractCacheTableDef tableDef;

    /**
     * loadTable fills the two one-element arrays, which serve as out parameters for the final
     * fields. The container is created only after both are assigned, so it can read them. These
     * abstract methods run from the constructor, before subclass field initializers.
     */
    protected AbstractCacheTable(Number id, Object source) {
        this.id = id;
        boolean[] historizedHolder = new boolean[1];
        AbstractCacheTableDef[] tableDefHolder = new AbstractCacheTableDef[1];
        loadTable(source, historizedHolder, tableDefHolder);
        this.historized = historizedHolder[0];
        this.tableDef = tableDefHolder[0];
        this.tcContainer = createTCContainer();
        tcContainer.hasCache();
    }

    /**
     * Leaves tableDef null, so column queries need setInfo first. hasCache is not called, so the
     * container is not marked loadable.
     */
    protected AbstractCacheTable(Number id, boolean historized) {
        this.id = id;
        this.historized = historized;
        tcContainer = createTCContainer();
    }

    protected abstract CacheTCContainer createTCContainer();

    protected abstract void loadTable(Object source, boolean[] historized, AbstractCacheTableDef[] tableDef);

    protected final AbstractCacheTableDef createTableDef() {
        if (historized) {
            return new HTCacheTableDef();
        } else {
            return new RefCacheTableDef();
        }
    }

    @Override
    public TableContent createTableContent(Date snapshotDate) {
        return tcContainer.createTableContent(snapshotDate);
    }

    /**
     * Each call builds a fresh definition of the table's kind and fills it, replacing the previous
     * one.
     */
    @Override
    public void setInfo(ResponseTableInfo infoResponse) {
        if (historized != infoResponse.supportDateInterval()) {
            throw new IllegalArgumentException("Wrong table type.");
        }
        tableDef = createTableDef();
        tableDef.setInfo(infoResponse);
    }

    @Override
    public TableDef getTableDef() {
        return tableDef;
    }

    /**
     * Returns -1 for reference tables, whose definition carries no interval type.
     */
    public int getDITable() {
        if (tableDef instanceof HTCacheTableDef) {
            return ((HTCacheTableDef) tableDef).getDIType();
        }
        return -1;
    }

    public boolean isSortableColumn(int column) {
        return tableDef.isSortable(column);
    }

    public int getColumnType(int column) {
        return tableDef.getColumnType(column);
    }

    public int getKeyCount() {
        return tableDef.getKeysCount();
    }

    public int getColumnCount() {
        return tableDef.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableDef.getColumnName(column);
    }

    public Number getId() {
        return id;
    }

    @Override
    public boolean isHistorize() {
        return historized;
    }

    @Override
    public void removeTableContent(TableContent tc) {
        if (tc != null) {
            tcContainer.remove(tc);
        }
    }

    @Override
    public HTTableContent getSnapshot(Date time) {
        return (HTTableContent) tcContainer.get(time);
    }

    @Override
    public TableContent getTableContent(Date snapshotDate) {
        return tcContainer.get(snapshotDate);
    }

    /**
     * The container refreshes before notification, so listeners see the refreshed contents. Null
     * entries in the weak collection are skipped.
     */
    @Override
    public void refresh(RefreshContent rc, TransportSpi transporter) {
        tcContainer.refresh(rc, transporter);
        mutex.enterReader();
        try {
            for (RefreshListener listener : listeners) {
                if (listener != null) {
                    listener.refresh();
                }
            }
        } finally {
            mutex.leaveReader();
        }
    }

    @Override
    public void addSnapshotRefreshListener(RefreshListener aListener) {
        mutex.enterWriter();
        try {
            listeners.add(aListener);
        } finally {
            mutex.leaveWriter();
        }
    }

    @Override
    public void removeSnapshotRefreshListener(RefreshListener aListener) {
        mutex.enterWriter();
        try {
            listeners.remove(aListener);
        } finally {
            mutex.leaveWriter();
        }
    }
}
