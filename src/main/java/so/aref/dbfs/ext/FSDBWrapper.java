/*
 * Lazily opens a file-based database under the local cache folder and forwards table create, get
 * and remove calls to its table manager. The constructor reads the URL prefix and database name
 * from system properties and registers a listener for cache user changes. The first table call
 * creates the folder, builds the URL, looks up the database through JNDI, creates it and keeps its
 * table manager. On a user change the listener shuts that database down, clears the manager and
 * reopens it from the cache folder then current.
 */
package so.aref.dbfs.ext;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import so.aref.TableDef;
import so.aref.db.spi.FSTableManagerSpi;
import so.aref.db.spi.FSTableSpi;
import so.aref.dbfs.FSDatabase;
import so.aref.dbfs.FSTableManagerDB;
import so.kernel.client.cache.LocalCache;
import so.util.jndi.prop.SysPropUtil;

public class FSDBWrapper implements FSTableManagerSpi {

    private static final String PREFIX = "so.aref.fsdb.";
    private static final String FSDB_URL_Prefix = PREFIX + "FSDB_URL_Prefix";
    private static final String FSDB_NAME = PREFIX + "FSDB_Name";
    
    private static final String DB_FOLDER_NAME = ".fsdb";
    
    private String dbName = null;
    private String dbURLPrefix = null;
    private File baseDir = null;
    private FSTableManagerDB tableManager;
    private UserChangeListener listener;

    public FSDBWrapper() {

        // A blank value fails here at construction rather than giving a bad URL on first use.
        dbURLPrefix = SysPropUtil.getProperty(FSDB_URL_Prefix, "jdbc:hsqldb:");
        if (dbURLPrefix.trim().length() == 0) {
            throw new IllegalStateException("Missing or wrong property \"" + FSDB_URL_Prefix + "\"");
        }

        dbName = SysPropUtil.getProperty(FSDB_NAME, "fsHSQLDB");
        if (dbName.trim().length() == 0) {
            throw new IllegalStateException("Missing or wrong property \"" + FSDB_NAME + "\"");
        }
        
        listener = new UserChangeListener();
        LocalCache.addCacheChangeListener(listener);
    }
    
    private String getDbName() {
        return dbName;
    }

    private void init() {
        // Runs before each open, so after a user change the base folder is fetched again from the
        // cache.
        baseDir = LocalCache.getCacheFileForWrite(DB_FOLDER_NAME);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
    }

    private FSTableManagerDB getTableManager() {
        synchronized (this) {

            if (tableManager == null) {

                // Must come before createDBURL, which reads baseDir.
                init();

                String dbURL = createDBURL();
                try {
                    Context ctx = new InitialContext();
                    FSDatabase fsDatabase = (FSDatabase) ctx.lookup("fsdb:/" + dbURL);

                    if (fsDatabase != null) {
                        fsDatabase.createDatabase(dbURL);
                        tableManager = fsDatabase.createTableManager(dbURL);
                    }
                } catch (NamingException ex) {
                    Logger.getLogger(FSDBWrapper.class.getName()).log(Level.SEVERE, null, ex);
                    throw new IllegalStateException("Cannot open " + dbURL, ex);
                }
            }

            // Stays null if the lookup throws (to the caller) or returns null, so the next call
            // tries again.
            return tableManager;
        }
    }

    private String createDBURL() {
        // Example: the default prefix "jdbc:hsqldb:" with base folder /c/.fsdb and "/" as
        // separator gives jdbc:hsqldb:/c/.fsdb/fsHSQLDB.
        return dbURLPrefix + baseDir.getAbsolutePath() + File.separator + dbName;
    }

    @Override
    public FSTableSpi create(String tableName, TableDef tableDef) {
        return getTableManager().create(tableName, tableDef);
    }

    @Override
    public FSTableSpi get(String tableName) {
        return getTableManager().get(tableName);
    }

    @Override
    public void remove(FSTableSpi table) {
        getTableManager().remove(table);
    }

    private class UserChangeListener implements LocalCache.CacheChangeListener {

        @Override
        public void cacheUserChanged() {
            //Reset tableManager.
            //Next use will cause the FS_TableManager be opened again
            synchronized(FSDBWrapper.this) {
                if (tableManager != null) {
                    // baseDir still holds the old folder here because init has not run again, so
                    // this URL names the database that was opened.
                    tableManager.getFsDatabase().shutdown(createDBURL());
                }
                tableManager = null;
            }
            // Reopens right away, outside the lock; getTableManager takes the lock itself.
            getTableManager();
        }
    }
}
