/*
 * Serves a cache's table ids, table info and content by calling the server, narrowing each Number
 * id to an int. A content request gets a response object with a fresh wildcard, so the rows the
 * server streams to the callback port can be matched to it.
 */
package so.kernel.client.aref;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import so.aref.ArefFactory;
import so.aref.client.msg.HTKTLResponseContentClient;
import so.aref.client.msg.RefKTLResponseContentClient;
import so.aref.msg.KTLResponse;
import so.aref.msg.ResponseContent;
import so.aref.msg.ResponseTableInfo;
import so.kernel.client.CallbackChannel;
import so.kernel.core.aref.spi.TransportSpi;
import so.rmi.transport.CallbackInfo;

/**
 * TransportSpi over the server's reference-table calls. The response's wildcard is registered
 * before the server is asked, so the stream it sends finds its loader.
 */
public class ArefTransport implements TransportSpi {
    private final ArefServer server;
    private final ArefFactory factory = new ArefFactory();

    public ArefTransport(ArefServer server) {
        this.server = server;
    }

    @Override
    public Number getTableId(String tableName) throws IOException {
        return server.getRefTableId(tableName);
    }

    @Override
    public ResponseTableInfo getTableInfo(Number id) throws IOException {
        // intValue() truncates, so a Number beyond the int range would reach the server as a
        // different id.
        return server.getRefTableInfo(id.intValue());
    }

    @Override
    public ResponseContent getContent(Number id, boolean historized, Date time) throws IOException {
        ResponseContent response = historized ? new HTKTLResponseContentClient(factory) : new RefKTLResponseContentClient(factory);
        // A random UUID makes each request's wildcard unique, so two requests in flight never
        // share a stream.
        String wildCard = "AREF-" + UUID.randomUUID();
        ((KTLResponse) response).setKTLWildCard(wildCard);
        try {
            response.setAnswer(server.getRefTableContent(id.intValue(), historized, time, CallbackInfo.getPort(), wildCard));
        } catch (IOException ex) {
            // The wildcard is rejected on the callback channel before the same IOException is
            // rethrown.
            CallbackChannel.reject(wildCard);
            throw ex;
        }
        return response;
    }
}
