/*
 * Runs one socket exchange and buffers the rows that result. implRun wraps the socket input in
 * gzip and data streams and hands it to the Receiver. It then sends one acknowledgement byte and
 * waits for one byte back before closing. Loaders come only from a static factory: setFactory must
 * run before getInstance, which creates the loader and registers the wildcard on it. IteratorImpl
 * is a blocking buffer shared between a producer, which calls receive(TableRow), finish or reject,
 * and a consumer, which calls hasNext and next.
 */
package so.aref.client.msg;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import so.aref.TableRow;

public abstract class ContentKTLLoader {
    /**
     * Shared by every loader; while it is still null, getInstance throws NullPointerException.
     */
    private static ContentKTLLoaderFactory factory;

    private final Receiver receiver;

    public ContentKTLLoader(Receiver receiver) {
        this.receiver = receiver;
    }

    protected abstract void registerWildCard(Object wildCard);

    protected void implRun(Socket sock) {
        try {
            OutputStream os = sock.getOutputStream();
            InputStream in = sock.getInputStream();
            // GZIPInputStream reads the gzip header in its constructor, so this line already
            // blocks until the peer starts sending.
            DataInputStream ins = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
            receiver.receive(ins);
            // The acknowledgement goes out only after the receiver has consumed the stream;
            // in.read() then waits for the peer's reply or end of stream before anything is
            // closed.
            os.write(1);
            os.flush();
            in.read();
            ins.close();
            os.close();
        } catch (IOException ex) {
            // Failures are only logged through Logger.throwing at FINER and are not rethrown; the
            // finally block still closes the socket.
            Logger.getLogger(getClass().getName()).throwing(ContentKTLLoader.class.getName(), "implRun", ex);
        } finally {
            try {
                sock.close();
            } catch (IOException ex) {
                Logger.getLogger(getClass().getName()).throwing(ContentKTLLoader.class.getName(), "implRun", ex);
            }
        }
    }

    protected void implReject() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public static ContentKTLLoader getInstance(Object wildCard, Receiver receiver) {
        ContentKTLLoader loader = factory.create(receiver);
        loader.registerWildCard(wildCard);
        return loader;
    }

    protected static void setFactory(ContentKTLLoaderFactory aFactory) {
        factory = aFactory;
    }

    public interface Receiver {
        void receive(TableRow row) throws IOException;

        void finish();

        void reject();

        /**
         * Produce data element from host and put to the internal iterator.
         *
         * @param hin input stream opened to the remote host
         */
        void receive(final DataInputStream hin) throws IOException;
    }

    public static class IteratorImpl implements Iterator<TableRow>, Receiver {
        private final List<TableRow> cache = new LinkedList<TableRow>();
        private final int cacheSize;
        private final int blockSize;
        private boolean closed = false;

        /**
         * A non-positive size becomes 1, and blockSize is always ten times cacheSize, so 10 gives
         * a soft limit of 10 rows and a hard limit of 100.
         */
        public IteratorImpl(int cacheSize) {

            if (cacheSize <= 0) {
                cacheSize = 1;
            }
            this.cacheSize = cacheSize;
            this.blockSize = 10 * cacheSize;
        }

        public void remove() {
            throw new UnsupportedOperationException("The iterator is unmutable.");
        }

        public boolean hasNext() {
            synchronized (this) {
                // The loop stops only when a row arrives, the buffer is closed or the thread is
                // interrupted, so an interrupted hasNext can return false before the producer has
                // finished.
                while (!closed && cache.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(getClass().getName()).log(Level.FINEST, "THROWN", ex);
                        break;
                    }
                }
                // Rows left in the cache are still returned after closing; false means closed and
                // drained, or interrupted.
                return !cache.isEmpty();
            }
        }

        public TableRow next() {
            synchronized (this) {
                // The nested hasNext takes the same monitor again, and its wait releases it, so
                // producers can still add rows meanwhile.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                TableRow rval = cache.remove(0);
                // Wakes a producer that is blocked in receive because the cache was full.
                notifyAll();
                return rval;
            }
        }

        public void receive(TableRow row) {
            synchronized (this) {
                // From cacheSize up to blockSize, the producer waits at most one second and then
                // adds anyway, so the cache can grow. Only at blockSize does it wait until a row
                // is taken. An interrupt ends the wait, the row is added and the interrupt is kept.
                while (cache.size() >= cacheSize) {
                    // Cache is full. Wait, when iterator are pooling data
                    if (cache.size() >= blockSize) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    } else {
                        try {
                            wait(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                }
                cache.add(row);
                // Wakes consumers that are waiting in hasNext.
                notifyAll();
            }
        }

        public void finish() {
            synchronized (this) {
                closed = true;
                notifyAll();
            }
        }

        /**
         * Does the same as finish, so consumers cannot tell a rejection from a normal end.
         */
        public void reject() {
            synchronized (this) {
                closed = true;
                notifyAll();
            }
        }

        public void receive(DataInputStream in) {
            throw new UnsupportedOperationException("This object do not support this feature.");
        }
    }
}
