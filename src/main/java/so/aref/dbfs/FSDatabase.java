/*
 * Keeps one open JDBC connection per URL and reuses it until it is closed or shut down; every
 * public method locks the instance, and SQL errors surface as IllegalStateException.
 */
package so.aref.dbfs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * JDBC file-system databases by URL (HSQLDB by default). Each database keeps its table catalogue
 * in FS_TABLES.
 */
public class FSDatabase {
    private final Map<String, Connection> connections = new HashMap<String, Connection>();

    public synchronized void createDatabase(String url) {
        try (Statement st = connection(url).createStatement()) {
            // Creating the catalogue only if it is absent lets this run on every start without
            // touching tables already stored.
            st.execute("CREATE TABLE IF NOT EXISTS FS_TABLES(NAME VARCHAR(128) PRIMARY KEY, HEADER VARBINARY(65536))");
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public synchronized FSTableManagerDB createTableManager(String url) {
        return new FSTableManagerDB(this, connection(url));
    }

    public synchronized void shutdown(String url) {
        // Removing the connection first means a later call on the same URL opens a fresh one; a
        // URL never opened is left alone.
        Connection con = connections.remove(url);
        if (con != null) {
            try (Statement st = con.createStatement()) {
                st.execute("SHUTDOWN");
            } catch (SQLException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private Connection connection(String url) {
        try {
            Connection con = connections.get(url);
            // A connection closed elsewhere is replaced rather than returned.
            if (con == null || con.isClosed()) {
                con = DriverManager.getConnection(url, "SA", "");
                connections.put(url, con);
            }
            return con;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
