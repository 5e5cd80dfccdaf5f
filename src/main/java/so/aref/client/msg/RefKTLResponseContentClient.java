/*
 * Response content whose rows are passed to a consumer as they arrive. insertRow pushes each row
 * into a shared IteratorImpl, and elements() exposes only its iteration methods through a wrapper.
 * The first setKTLWildCard call obtains a loader whose ReceiverBridge reads the stream with
 * readAfterKTLObject and then finishes the iterator. Until then, a consumer of elements() can
 * block in hasNext.
 */
package so.aref.client.msg;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;

import so.aref.ArefFactory;
import so.aref.TableRow;
import so.aref.msg.KTLResponse;
import so.aref.msg.RefResponseContent;

public class RefKTLResponseContentClient extends RefResponseContent implements KTLResponse {
    private ContentKTLLoader loader;
    private final Iterator<TableRow> wrapper = new IteratorWrapper();
    /**
     * Cache size 10: the producer waits up to a second per row beyond 10 unread rows and waits
     * fully at 100.
     */
    private final ContentKTLLoader.IteratorImpl iterator = new ContentKTLLoader.IteratorImpl(10);
    private final ArefFactory factory;

    public RefKTLResponseContentClient(ArefFactory factory) {
        this.factory = factory;
    }

    public Iterator<TableRow> elements() {
        return wrapper;
    }

    public Object getKTLWildCard() {
        throw new UnsupportedOperationException("Not supported method.");
    }

    public void setKTLWildCard(Object wildCard) {
        synchronized (this) {
            // Guarded by this object's lock, so at most one loader is ever created.
            if (loader != null) {
                throw new IllegalStateException("Try to invoke staKTLWildCard twice.");
            }
            loader = ContentKTLLoader.getInstance(wildCard, new ReceiverBridge());
        }
    }

    @Override
    protected void insertRow(TableRow row) {
        iterator.receive(row);
    }

    private class IteratorWrapper implements Iterator<TableRow> {

        public void remove() {
            throw new UnsupportedOperationException("The iterator is unmutable.");
        }

        public boolean hasNext() {
            return iterator.hasNext();
        }

        public TableRow next() {
            return iterator.next();
        }
    }

    private class ReceiverBridge implements ContentKTLLoader.Receiver {
        public void receive(TableRow row) {
            // Rows reach the iterator through insertRow, not through this path.
            throw new UnsupportedOperationException("This obejct do not support this method.");
        }

        public void finish() {
            iterator.finish();
        }

        public void reject() {
            iterator.reject();
        }

        public void receive(DataInputStream in) throws IOException {
            try {
                readAfterKTLObject(in, factory);
            } finally {
                // Runs even when reading fails, so hasNext returns once the cache is drained.
                finish();
            }
        }
    }
}
