package so.aref.db.spi;

import java.util.Iterator;
import java.util.List;

import so.aref.DateInterval;
import so.aref.TableRow;

/**
 * A stored table: rows per snapshot (a date interval, null for reference content) and a header
 * the owner may keep with it.
 */
public interface FSTableSpi {

    String getName();

    byte[] getHeader();

    void setHeader(byte[] header);

    /**
     * Replaces the rows of the snapshot with the given ones; returns how many were stored.
     */
    int replace(DateInterval interval, Iterator<TableRow> rows);

    List<TableRow> select(DateInterval interval, int sortColumn);

    void delete(DateInterval interval);

    /**
     * The snapshots stored.
     */
    List<DateInterval> intervals();
}
