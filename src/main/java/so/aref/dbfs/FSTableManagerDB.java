/*
 * Maps each stored table onto a SQL table reached through one connection, with one row per table
 * in the FS_TABLES catalogue. The manager creates, finds and drops tables, and FSTable handles
 * reach rows through the same private helpers; every helper call runs while holding the manager's
 * monitor, so all tables of one manager take turns on the connection. Snapshot rows carry their
 * interval in two trailing timestamp columns, and the start bound alone selects a snapshot.
 */
package so.aref.dbfs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.aref.DateInterval;
import so.aref.TableDef;
import so.aref.TableRow;
import so.aref.db.spi.FSTableManagerSpi;
import so.aref.db.spi.FSTableSpi;

/**
 * Stored tables of one database. A table has columns C0..Cn-1 and the snapshot bounds DI_FROM and
 * DI_TO; FS_TABLES holds its name and header.
 */
public class FSTableManagerDB implements FSTableManagerSpi {
    private final FSDatabase fsDatabase;
    private final Connection con;

    FSTableManagerDB(FSDatabase fsDatabase, Connection con) {
        this.fsDatabase = fsDatabase;
        this.con = con;
    }

    public FSDatabase getFsDatabase() {
        return fsDatabase;
    }

    @Override
    public synchronized FSTableSpi create(String tableName, TableDef tableDef) {
        // Dropping any table of the same name first makes create a replace; the new catalogue row
        // has no header until setHeader is called.
        remove(new FSTable(tableName));
        StringBuilder ddl = new StringBuilder("CREATE CACHED TABLE \"" + tableName + "\"(");
        for (int i = 0; i < tableDef.getColumnCount(); i++) {
            // Only DOUBLE column types keep a numeric column; every other type is stored as text
            // of up to 1000 characters, so such values come back as strings.
            ddl.append('C').append(i).append(tableDef.getColumnType(i) == Types.DOUBLE ? " DOUBLE," : " VARCHAR(1000),");
        }
        ddl.append("DI_FROM TIMESTAMP, DI_TO TIMESTAMP)");
        execute(ddl.toString());
        update("INSERT INTO FS_TABLES(NAME) VALUES(?)", tableName);
        return new FSTable(tableName);
    }

    @Override
    public synchronized FSTableSpi get(String tableName) {
        // Existence is decided by the catalogue row alone, not by the SQL table.
        return query("SELECT NAME FROM FS_TABLES WHERE NAME = ?", tableName).isEmpty() ? null : new FSTable(tableName);
    }

    @Override
    public synchronized void remove(FSTableSpi table) {
        // Both steps do nothing when the table does not exist, so create can call this
        // unconditionally.
        execute("DROP TABLE \"" + table.getName() + "\" IF EXISTS");
        update("DELETE FROM FS_TABLES WHERE NAME = ?", table.getName());
    }

    private void execute(String sql) {
        try (Statement st = con.createStatement()) {
            st.execute(sql);
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Parameters bind in order to positions starting at 1; the result is the row count the driver
     * reports.
     */
    private int update(String sql, Object... params) {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Every column of every row is copied into an array, so the result set can be closed before
     * the caller reads the rows.
     */
    private List<Object[]> query(String sql, Object... params) {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            List<Object[]> rval = new ArrayList<Object[]>();
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rval.add(row);
                }
            }
            return rval;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * A missing interval, as for reference content, and an open start both become a null
     * timestamp, which is what row selection compares against.
     */
    private static Timestamp from(DateInterval interval) {
        return interval == null || interval.getFrom() == null ? null : new Timestamp(interval.getFrom().getTime());
    }

    private class FSTable implements FSTableSpi {
        private final String name;

        FSTable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Null when the catalogue has no row for this name or the header was never set.
         */
        public byte[] getHeader() {
            synchronized (FSTableManagerDB.this) {
                List<Object[]> rows = query("SELECT HEADER FROM FS_TABLES WHERE NAME = ?", name);
                return rows.isEmpty() ? null : (byte[]) rows.get(0)[0];
            }
        }

        public void setHeader(byte[] header) {
            synchronized (FSTableManagerDB.this) {
                update("UPDATE FS_TABLES SET HEADER = ? WHERE NAME = ?", header, name);
            }
        }

        public int replace(DateInterval interval, Iterator<TableRow> rows) {
            synchronized (FSTableManagerDB.this) {
                // Old rows of the same snapshot go first, then each new row is inserted by its own
                // statement; a 3-column row binds five parameters, VALUES(?,?,?,?,?), the last two
                // being the interval's start and end.
                delete(interval);
                int count = 0;
                while (rows.hasNext()) {
                    TableRow row = rows.next();
                    Object[] params = new Object[row.size() + 2];
                    StringBuilder sql = new StringBuilder("INSERT INTO \"" + name + "\" VALUES(");
                    for (int i = 0; i < row.size(); i++) {
                        params[i] = row.getValue(i);
                        sql.append("?,");
                    }
                    params[row.size()] = from(interval);
                    params[row.size() + 1] = interval == null || interval.getTo() == null ? null : new Timestamp(interval.getTo().getTime());
                    count += update(sql.append("?,?)").toString(), params);
                }
                return count;
            }
        }

        public List<TableRow> select(DateInterval interval, int sortColumn) {
            synchronized (FSTableManagerDB.this) {
                List<TableRow> rval = new ArrayList<TableRow>();
                // IS NOT DISTINCT FROM lets a null start match rows stored with a null start,
                // which plain equality never does; the two bound columns are then cut off each
                // row.
                for (Object[] row : query("SELECT * FROM \"" + name + "\" WHERE DI_FROM IS NOT DISTINCT FROM CAST(? AS TIMESTAMP) ORDER BY C" + sortColumn, from(interval))) {
                    Object[] values = new Object[row.length - 2];
                    System.arraycopy(row, 0, values, 0, values.length);
                    rval.add(new TableRow(values));
                }
                return rval;
            }
        }

        public void delete(DateInterval interval) {
            synchronized (FSTableManagerDB.this) {
                update("DELETE FROM \"" + name + "\" WHERE DI_FROM IS NOT DISTINCT FROM CAST(? AS TIMESTAMP)", from(interval));
            }
        }

        public List<DateInterval> intervals() {
            synchronized (FSTableManagerDB.this) {
                List<DateInterval> rval = new ArrayList<DateInterval>();
                for (Object[] row : query("SELECT DISTINCT DI_FROM, DI_TO FROM \"" + name + "\"")) {
                    // Each distinct pair of bounds is one snapshot; a pair with both bounds null
                    // is reported as a null interval, as replace stores rows for a null interval.
                    rval.add(row[0] == null && row[1] == null ? null : new DateInterval(date(row[0]), date(row[1])));
                }
                return rval;
            }
        }

        private Date date(Object value) {
            return value == null ? null : new Date(((Timestamp) value).getTime());
        }
    }
}
