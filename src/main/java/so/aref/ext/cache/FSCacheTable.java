/*
 * Ties a cache table to its stored table in the file-system database. A table is either new, with
 * no store until setInfo, or restored from an existing store whose header loadTable decodes into a
 * definition. setInfo writes the current definition as a header and starts a fresh store when the
 * bytes differ, and removed drops the store.
 */
package so.aref.ext.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;

import so.aref.db.spi.FSTableManagerSpi;
import so.aref.db.spi.FSTableSpi;
import so.aref.msg.ResponseTableInfo;

/**
 * A cache table stored as AREF_&lt;id&gt;. Its header is the definition's stream form followed by
 * the column names and sortable columns.
 */
public class FSCacheTable extends AbstractCacheTable {
    private final FSTableManagerSpi fs;
    private FSTableSpi store;

    FSCacheTable(Number id, boolean historized, FSTableManagerSpi fs) {
        super(id, historized);
        this.fs = fs;
    }

    FSCacheTable(Number id, FSTableSpi source, FSTableManagerSpi fs) {
        super(id, source);
        this.fs = fs;
        this.store = source;
    }

    static String storeName(Number id) {
        // Using longValue makes Integer and Long ids of the same value share one store name.
        return "AREF_" + id.longValue();
    }

    @Override
    protected CacheTCContainer createTCContainer() {
        return new FSCacheTCContainer(this);
    }

    FSCacheTCContainer getContainer() {
        return (FSCacheTCContainer) tcContainer;
    }

    FSTableSpi getStore() {
        return store;
    }

    @Override
    protected void loadTable(Object source, boolean[] historized, AbstractCacheTableDef[] tableDef) {
        byte[] header = ((FSTableSpi) source).getHeader();
        // The first header byte comes from the definition's own stream part and decides which
        // definition type reads the rest.
        historized[0] = header[0] != 0;
        AbstractCacheTableDef def = historized[0] ? new HTCacheTableDef() : new RefCacheTableDef();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(header));
            def.readObject(in);
            BitSet sortables = new BitSet();
            // Names and sortable flags follow in column order, one pair per column, matching what
            // setInfo writes.
            for (int i = 0; i < def.getColumnCount(); i++) {
                def.setColumnName(i, in.readUTF());
                sortables.set(i, in.readBoolean());
            }
            def.setSortables(sortables);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        tableDef[0] = def;
    }

    /**
     * A definition other than the stored one starts a new, empty store.
     */
    @Override
    public void setInfo(ResponseTableInfo infoResponse) {
        super.setInfo(infoResponse);
        AbstractCacheTableDef def = (AbstractCacheTableDef) getTableDef();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray is read, so every byte has been flushed.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            def.writeObject(out);
            for (int i = 0; i < def.getColumnCount(); i++) {
                out.writeUTF(def.getColumnName(i));
                out.writeBoolean(def.isSortable(i));
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        // A new table always gets a store here, while an existing one keeps its rows only while
        // the header bytes are identical; on a change, create replaces the SQL table and the
        // container forgets contents that referred to the old rows.
        if (store == null || !Arrays.equals(bytes.toByteArray(), store.getHeader())) {
            store = fs.create(storeName(getId()), def);
            store.setHeader(bytes.toByteArray());
            getContainer().clear();
        }
    }

    @Override
    public void removed() {
        if (store != null) {
            fs.remove(store);
        }
    }
}
