/*
 * Tests dated reference-table lookups made through the current HTVerifier against a stub server
 * that counts content requests. The first test copies the stub CSV files into a temporary folder
 * and points the client cache there. It installs ClientAref on that server and then checks
 * looked-up values, request counts, the cached database entry and the reload after a file change.
 * The saved verifier factory is put back afterwards. The second test checks that a rejected
 * callback stream yields no rows instead of blocking.
 */
package so.aref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.time.Duration;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.aref.client.msg.CallbackKTLLoader;
import so.aref.client.msg.HTKTLResponseContentClient;
import so.aref.dbfs.ext.FSDBWrapper;
import so.kernel.client.CallbackChannel;
import so.kernel.client.aref.ClientAref;
import so.kernel.core.HTVerifier;
import stubs.aref.RefTableServer;

class ReferenceTablesTest {

    /** Counts the content requests; the rows come back on the client's callback channel. */
    private static class CountingServer extends RefTableServer {
        /**
         * Read by the assertions to tell a fresh content request from a cached answer.
         */
        int contentCalls;

        CountingServer(File dir) {
            super(dir);
        }

        @Override
        public so.aref.msg.ResponseContent getRefTableContent(int id, boolean historized, java.util.Date time, int port, String wildCard)
                throws java.io.IOException {
            contentCalls++;
            return super.getRefTableContent(id, historized, time, port, wildCard);
        }
    }

    /**
     * Returns the result column of the first row whose key column equals value at date at, or null
     * when no row matches.
     */
    private static Object first(String table, String at, String result, String key, String value) {
        HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(null);
        // Date.valueOf needs the yyyy-MM-dd form used by every caller.
        Iterator<?> it = verifier.find(table, Date.valueOf(at), result, key, value);
        return it.hasNext() ? it.next() : null;
    }

    @Test
    void datedLookupsReadSnapshotsCachedInTheFsDatabase(@TempDir Path root) throws Exception {
        Path data = Files.createDirectories(root.resolve("data"));
        for (String name : new String[] {"tables.properties", "UN_RAT_TAB.csv", "UN_CTY_TAB.csv"}) {
            Files.copy(Path.of("stubs/data/aref", name), data.resolve(name));
        }
        // Set before the client is installed, so its cache is created under the temporary root.
        System.setProperty("so.kernel.client.cache.root", root.resolve("cache").toString());
        CountingServer server = new CountingServer(data.toFile());
        HTVerifier.HTVerifierFactory before = HTVerifier.HTVerifierFactory.getCurrentFactory();
        ClientAref.install(server);
        try {
            lookups(data, server);
        } finally {
            // Restores the factory in place before install, even when an assertion fails.
            HTVerifier.HTVerifierFactory.setCurrentFactory(before);
        }
    }

    private void lookups(Path data, CountingServer server) throws Exception {

        assertEquals(3.1, first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(2.7, first("UN_RAT_TAB", "2001-01-01", "RAT_EXC", "CUR_COD", "USD"));
        // Both dates were answered after a single content request.
        assertEquals(1, server.contentCalls, "same snapshot, read from the cache");
        assertEquals(2.9, first("UN_RAT_TAB", "2025-06-01", "RAT_EXC", "CUR_COD", "EUR"));
        assertEquals(3.1, first("UN_RAT_TAB", "2024-03-01", "RAT_EXC", "CUR_COD", "EUR"));
        // 2025-06-01 needed a second request; 2024-03-01 was answered without a third.
        assertEquals(2, server.contentCalls);
        assertNull(first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "ZZZ"));
        // XK has no row at 2005 but has one at 2009.
        assertNull(first("UN_CTY_TAB", "2005-01-01", "CTY_DSC", "CTY_COD", "XK"), "not yet valid");
        assertEquals("Kosovo", first("UN_CTY_TAB", "2009-01-01", "CTY_DSC", "CTY_COD", "XK"));
        assertNull(first("UN_NO_TAB", "2009-01-01", "A_DSC", "A_COD", "A"), "table the server lacks");

        // The snapshots are kept in the HSQLDB file database of the user's cache folder.
        assertNotNull(new FSDBWrapper().get("AREF_5"));

        // A changed table file reaches the client as a notice; the next lookup reads it again.
        File rates = data.resolve("UN_RAT_TAB.csv").toFile();
        Files.writeString(rates.toPath(), Files.readString(rates.toPath()).replace("3.1", "3.3"));
        // Moves the modification time 5000 ms later, so the change shows in the timestamp as well
        // as in the content.
        rates.setLastModified(rates.lastModified() + 5000);
        Object rate = null;
        // Polls every 200 ms, up to 50 times (about 10 s), while the lookup still gives null or
        // the old 3.1.
        for (int i = 0; i < 50 && !Double.valueOf(3.3).equals(rate); i++) {
            Thread.sleep(200);
            rate = first("UN_RAT_TAB", "2024-06-01", "RAT_EXC", "CUR_COD", "EUR");
        }
        assertEquals(3.3, rate);
    }

    @Test
    void aRejectedStreamEndsTheRows() {
        CallbackKTLLoader.install();
        HTKTLResponseContentClient response = new HTKTLResponseContentClient(new ArefFactory());
        response.setKTLWildCard("AREF-REJECTED");
        CallbackChannel.reject("AREF-REJECTED");
        // The preemptive timeout aborts after 5 s if hasNext waits on the rejected channel instead
        // of returning false.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertFalse(response.elements().hasNext()));
    }
}
