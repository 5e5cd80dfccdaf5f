package so.kernel.core.aref.spi;

import java.io.IOException;
import java.util.Date;

import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;

/**
 * The client's request channel for reference tables.
 */
public interface TransportSpi {

    /**
     * The server's id of a table, or null when the server has no such table.
     */
    Number getTableId(String tableName) throws IOException;

    ResponseTableInfo getTableInfo(Number id) throws IOException;

    /**
     * The content valid at time (null for reference tables); its rows may still be arriving.
     */
    ResponseContent getContent(Number id, boolean historized, Date time) throws IOException;
}
