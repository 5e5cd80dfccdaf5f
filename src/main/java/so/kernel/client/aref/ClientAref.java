package so.kernel.client.aref;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.aref.ArefObject;
import so.aref.TableDef;
import so.aref.client.msg.CallbackKTLLoader;
import so.aref.dbfs.ext.FSDBWrapper;
import so.aref.ext.cache.FSCacheSpi;
import so.aref.msg.RefreshContent;
import so.kernel.client.CallbackChannel;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.kernel.core.KTLHandler;
import so.kernel.core.aref.spi.CacheSpi;
import so.kernel.core.aref.spi.TransportSpi;
import so.rmi.transport.CallbackInfo;

/**
 * The client's historized reference tables: each lookup asks the cache, which is filled from the
 * server when the table info or the snapshot for the date is not confirmed yet.
 */
public class ClientAref {
    /**
     * Wildcard of the server's table-changed notices; the stream holds the table id as an int.
     */
    public static final String REFRESH_WILDCARD = "AREF-REFRESH";
    private final CacheSpi cache;
    private final TransportSpi transport;
    private final Map<String, Number> ids = new HashMap<String, Number>();

    public ClientAref(CacheSpi cache, TransportSpi transport) {
        this.cache = cache;
        this.transport = transport;
    }

    /**
     * Called at client start, after login: the cache in the user's cache folder, loaders on the
     * callback channel, the server's table-changed notices, and the lookups of the documents'
     * rules.
     */
    public static ClientAref install(ArefServer server) throws IOException {
        CallbackKTLLoader.install();
        ClientAref current = new ClientAref(new FSCacheSpi(new FSDBWrapper()), new ArefTransport(server));
        CallbackChannel.register(REFRESH_WILDCARD, current.new RefreshHandler());
        server.addRefTableListener(CallbackInfo.getPort());
        HTVerifier.HTVerifierFactory.setCurrentFactory(current.new Verifiers());
        return current;
    }

    /**
     * The snapshot of the table valid at the date (today when null), or null for a table the
     * server does not have.
     */
    public synchronized ArefObject getObject(String tableName, Date at) throws IOException {
        Date time = at != null ? at : new Date();
        Number id = ids.get(tableName);
        if (id == null) {
            id = transport.getTableId(tableName);
            if (id == null) {
                return null;
            }
            ids.put(tableName, id);
        }
        if (!cache.checkedSpi(id) && !cache.setTableInfoResponseSpi(id, true, transport.getTableInfo(id))) {
            return null;
        }
        if (!cache.isCorrectSnapshotSpi(id, time)) {
            cache.setContentResponse(id, true, time, transport.getContent(id, true, time));
        }
        return cache.getObjectSpi(id, time, 0, true);
    }

    /**
     * The values of resultColumn in the rows valid at the date whose keyColumn equals keyValue.
     */
    public Iterator<Object> find(String tableName, Date at, String resultColumn, String keyColumn, Object keyValue) {
        List<Object> rval = new ArrayList<Object>();
        try {
            ArefObject object = getObject(tableName, at);
            if (object != null && keyValue != null) {
                int result = column(object.getTableDef(), resultColumn);
                int key = column(object.getTableDef(), keyColumn);
                for (int i = 0; result >= 0 && key >= 0 && i < object.getRowCount(); i++) {
                    if (keyValue.toString().equals(String.valueOf(object.getRow(i).getValue(key)))) {
                        rval.add(object.getRow(i).getValue(result));
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(ClientAref.class.getName()).log(Level.WARNING, "Reference table " + tableName + " not read", ex);
            return Collections.emptyIterator();
        }
        return rval.iterator();
    }

    private static int column(TableDef def, String name) {
        for (int i = 0; i < def.getColumnCount(); i++) {
            if (def.getColumnName(i).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A table changed on the server: its snapshots must be confirmed again.
     */
    public void refresh(Number id) {
        cache.refreshSpi(new RefreshContent(id), transport);
    }

    private class RefreshHandler extends KTLHandler {
        @Override
        protected void implRun(Socket socket) {
            try (Socket s = socket) {
                CallbackChannel.register(REFRESH_WILDCARD, this);
                refresh(new DataInputStream(s.getInputStream()).readInt());
            } catch (IOException ex) {
                Logger.getLogger(ClientAref.class.getName()).log(Level.WARNING, "Refresh notice not read", ex);
            }
        }

        @Override
        protected void implReject() {
        }
    }

    private class Verifiers extends HTVerifier.HTVerifierFactory {
        @Override
        public HTVerifier getVerifier(Document doc) {
            return new HTVerifier() {
                @Override
                public Iterator<?> find(String table, Date at, String resultColumn, String keyColumn, String keyValue) {
                    return ClientAref.this.find(table, at, resultColumn, keyColumn, keyValue);
                }
            };
        }
    }
}
