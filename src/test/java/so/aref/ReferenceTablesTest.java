package so.aref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.aref.dbfs.ext.FSDBWrapper;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.client.aref.ArefServer;
import so.kernel.client.aref.ClientAref;
import so.kernel.core.HTVerifier;
import so.kernel.core.KTLHandler;
import stubs.aref.RefTableServer;

class ReferenceTablesTest {
    private final Map<Object, KTLHandler> handlers = new ConcurrentHashMap<Object, KTLHandler>();
    private final RefTableServer tables = new RefTableServer();
    private final AtomicInteger contentCalls = new AtomicInteger();

    /** Server calls as the stand-in answers them; the rows come back on a loopback socket. */
    private final ArefServer server = new ArefServer() {
        public Integer getRefTableId(String tableName) throws IOException {
            return tables.getRefTableId(tableName);
        }

        public ResponseTableInfo getRefTableInfo(int id) throws IOException {
            return tables.getRefTableInfo(id);
        }

        public ResponseContent getRefTableContent(int id, boolean historized, java.util.Date time, Object wildCard) throws IOException {
            contentCalls.incrementAndGet();
            ServerSocket callback = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            new Thread(() -> {
                try (ServerSocket ss = callback) {
                    handlers.remove(wildCard).run(ss.accept());
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            }).start();
            new Thread(() -> {
                try {
                    tables.send(new Socket(InetAddress.getLoopbackAddress(), callback.getLocalPort()), id, time);
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            }).start();
            return tables.getRefTableContent(id, time);
        }
    };

    private Object first(String table, String at, String result, String key, String value) {
        HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(null);
        Iterator<?> it = verifier.find(table, Date.valueOf(at), result, key, value);
        return it.hasNext() ? it.next() : null;
    }

    @Test
    void datedLookupsReadSnapshotsCachedInTheFsDatabase(@TempDir Path root) {
        System.setProperty("so.kernel.client.cache.root", root.toString());
        ClientAref aref = ClientAref.install(server, handlers::put);

        assertEquals(3.1, first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(2.7, first("UN_RAT_TAB", "2001-01-01", "RAT_EXC", "CUR_COD", "USD"));
        assertEquals(1, contentCalls.get(), "same snapshot, read from the cache");
        assertEquals(2.9, first("UN_RAT_TAB", "2025-06-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(3.1, first("UN_RAT_TAB", "2024-03-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(2, contentCalls.get());
        assertEquals(null, first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "ZZZ"));
        assertEquals(null, first("UN_CTY_TAB", "2005-01-01", "CTY_DSC", "CTY_COD", "XK"), "not yet valid");
        assertEquals("Kosovo", first("UN_CTY_TAB", "2009-01-01", "CTY_DSC", "CTY_COD", "XK"));
        assertEquals(null, first("UN_NO_TAB", "2009-01-01", "A", "B", "C"));

        // The snapshot is kept in the HSQLDB file database of the user's cache folder.
        assertNotNull(new FSDBWrapper().get("AREF_5"));
        assertFalse(root.toFile().list().length == 0);

        int calls = contentCalls.get();
        aref.refresh(5);
        assertEquals(3.1, first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(calls + 1, contentCalls.get(), "a refreshed table is asked again");
    }
}
