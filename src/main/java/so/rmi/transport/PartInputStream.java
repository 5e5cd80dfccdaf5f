package so.rmi.transport;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains length of writed segment.
 * <p>
 * Also {@link PartInputStream#close PartInputStream.close} <b>does not</b> close 
 * {@link PartInputStream#PartInputStream(InputStream) initial stream}!
 * </p>
 *
 */
public class PartInputStream extends InputStream {
    
    private final InputStream in;
    
    private int len;
    
    private boolean closed = false;

    /**
     * Create stream.
     * 
     * <p>
     * Reads from first sizeof(int) bytes to get the segment lenght.
     * </p>
     * 
     * @param in - {@link DataInputStream#readInt() readInt()} to determine segment lenght.
     */
    public PartInputStream(InputStream in) throws IOException {
        this.in = in;
        DataInputStream dis = null;
        if (in instanceof DataInputStream) {
            dis = (DataInputStream) in;
        } else {
            dis = new DataInputStream(in);
        }
        len = dis.readInt();
    }
    
    /**
     * Returns an estimate of the number of bytes that can be read (or skipped
     * over) from this input stream without blocking by the next caller of a
     * method for this input stream. The next caller might be the same
     * thread or another thread.
     *
     * <p> This method returns the result of {@link #in}.available() or
     * <code>len</code>, whichever is smaller, or 0 if <code>len</code> is negative.
     *
     * @return     an estimate of the number of bytes that can be read (or skipped
     *             over) from this input stream without blocking or <code>len</code>,
     *             whichever is smaller.
     * @exception  IOException  if an I/O error occurs.
     */	
    public synchronized int available() throws IOException {
        int val = in.available();
        if (len < 0) {
            val = 0;
        } else {
            val = Math.min(val, len);
        }
        return val;
    }
    
    /**
     * Skips over and discards <code>n</code> bytes of data from this input
     * stream. The <code>skip</code> method may, for a variety of
     * reasons, end up skipping over some smaller number of bytes,
     * possibly <code>0</code>. This may result from any of a
     * number of conditions; reaching end of file before <code>n</code>
     * bytes have been skipped is only one possibility.
     * The actual number of bytes skipped is returned. If <code>n</code> is
     * negative, the <code>skip</code> method for class {@link InputStream} always
     * returns 0, and no bytes are skipped. Subclasses may handle the negative
     * value differently.
     *
     * <p> This method result of value <code>{@link #in}.skip(n)</code>, not
     * exceeding <code>len</code>.
     *
     * @param      n   the number of bytes to be skipped.
     * @return     the actual number of bytes skipped which might be &lt;= <code>n</code>.
     * @exception  IOException  if the stream does not support seek,
     *             or if some other I/O error occurs.
     */
    public synchronized long skip(long n) throws IOException {
        long real = 0;
        if (len > 0) {
            n = Math.min(n, len);
            real = in.skip(n);
            if (real > 0) {
                len -= (int) real;
            }
        }
        return real;
    }
    
    /**
     * Closes this input stream. If <code>len</code> > 0 reads and discards the
     * remaining <code>len</code> bytes. <b>Does not</b> close the stream that was
     * specified in constructor.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public synchronized void close() throws IOException {
        if (!closed) {
            while (len > 0) {
                if (skip(len) == 0) throw new EOFException("part is cut short"); // skip omly to 'len' bytes, so loop
            }
            /* End of this part stream. */
            closed = true;
        }
    }
    
    /**
     * Reads up to <code>len</code> bytes of data from this input stream
     * into an array of bytes. If <code>len</code> smaller of <code>{@link #len}</code>),
     * use <code>len</code>. If <code>{@link #len}</code> smaller or equals zero,
     * return value is -1. If <code>len</code> is zero, then no bytes are read and
     * <code>0</code> is returned; otherwise, there is an attempt to read at
     * least one byte. If no byte is available because the stream is at end of
     * file, the value <code>-1</code> is returned; otherwise, at least one
     * byte is read and stored into <code>b</code>.
     *
     * <p> The first byte read is stored into element <code>b[off]</code>, the
     * next one into <code>b[off+1]</code>, and so on. The number of bytes read
     * is, at most, equal to <code>len</code>. Let <i>k</i> be the
     * number of bytes actually read; these bytes will be stored in elements
     * <code>b[off]</code> through <code>b[off+</code><i>k</i><code>-1]</code>,
     * leaving elements <code>b[off+</code><i>k</i><code>]</code> through
     * <code>b[off+len-1]</code> unaffected.
     *
     * <p> In every case, elements <code>b[0]</code> through
     * <code>b[off]</code> and elements <code>b[off+len]</code> through
     * <code>b[b.length-1]</code> are unaffected.
     *
     * <p> The <code>read(b,</code> <code>off,</code> <code>len)</code> method
     * for class {@link PartInputStream} reads from the underlying stream, at most
     * the remaining length of the segment.
     *
     * @param      b     the buffer into which the data is read.
     * @param      off   the start offset in array <code>b</code>
     *                   at which the data is written.
     * @param      len   the maximum number of bytes to read.
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> if there is no more data because the end of
     *             the stream has been reached.
     * @exception  NullPointerException If <code>b</code> is <code>null</code>.
     * @exception  IndexOutOfBoundsException If <code>off</code> is negative,
     * <code>len</code> is negative, or <code>len</code> is greater than
     * <code>b.length - off</code>
     * @exception  IOException  if an I/O error occurs.
     */
    public synchronized int read(byte b[], int off, int len) throws IOException {
        if (this.len <= 0) {
            return -1; // End of stream
        }
        
        len = Math.min(len, this.len);

        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 || 
                        off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        
        if (len == 0) {
            return 0;
        }
        
        len = in.read(b, off, len);
        if (len > 0) this.len -= len;
        
        return len;
    }
    
    /**
     * Reads the next byte of data from the input stream. The value byte is
     * returned as an <code>int</code> in the range <code>0</code> to
     * <code>255</code>. If no byte is available because the end of the stream
     * or of the segment has been reached, the value <code>-1</code> is returned.
     * This method blocks until input data is available, the end of the stream
     * is detected, or an exception is thrown.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException  if an I/O error occurs.
     */
    public synchronized int read() throws IOException {
        if (len <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) len--;
        return b;
    }
}
