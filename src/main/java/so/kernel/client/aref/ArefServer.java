package so.kernel.client.aref;

import java.io.IOException;
import java.rmi.Remote;
import java.util.Date;

import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;

/**
 * The server's reference-table calls. Content rows go to the client's callback port under the
 * given wildcard, as a gzip table stream (empty when there is no content); table-changed notices
 * go there under ClientAref.REFRESH_WILDCARD.
 */
public interface ArefServer extends Remote {

    Integer getRefTableId(String tableName) throws IOException;

    ResponseTableInfo getRefTableInfo(int id) throws IOException;

    ResponseContent getRefTableContent(int id, boolean historized, Date time, int callbackPort, String wildCard) throws IOException;

    void addRefTableListener(int callbackPort) throws IOException;
}
