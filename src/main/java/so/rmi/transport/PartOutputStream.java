package so.rmi.transport;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers all written data until {@link #close()}.
 * <p>
 * On {@link #close()} writes 4 bytes with the length of the buffered data, followed by the data,
 * to the underlying stream. The underlying stream is left open.
 * </p>
 * <p>
 * <b>After the call of {@link #close()} it is not possible to write in the stream.</b>
 * </p>
 *
 */
public class PartOutputStream extends OutputStream {
    
    private DataOutputStream out;
    
    private boolean closed = false;
    
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    /*
     * Create stream.
     * 
     * @param out - {@link DataOutputStream#DataOutputStream(OutputStream)
     * wrapping into java.io.DataOutputStream} to set segment length into
     * segment.
     */
    public PartOutputStream(OutputStream out) throws IOException {
        if (out instanceof DataOutputStream) {
            this.out = (DataOutputStream) out;
        } else {
            this.out = new DataOutputStream(out);
        }
    }
    
    /**
    * Writes the segment length and the buffered data to the underlying
    * stream and releases the buffer.
    *
    * @exception  IOException  if an I/O error occurs.
    */
    public synchronized void close() throws IOException {
        if (!closed) {
            baos.flush();
            int len = baos.size();
            out.writeInt(len);
            baos.writeTo(out);
            
            baos.close();
            baos = null;

            closed = true;
            out = null; // Do not close this stream!
        }
    }
    
    /**
     * Does nothing; the data is written out on {@link #close()}.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    public void flush() throws IOException {
        
    }
    
    /**
     * Writes <code>b.length</code> bytes from the specified byte array
     * to this output stream. The general contract for <code>write(b)</code>
     * is that it should have exactly the same effect as the call
     * <code>write(b, 0, b.length)</code>.
     *
     * <p> The <code>write(b)</code> method
     * for class {@link PartOutputStream} simply calls:<ol>
     * <li>{@link ByteArrayOutputStream#write(byte[])}</ol>
     *
     * @param      b   the data.
     * @exception  IOException  if the stream has been closed or an I/O error occurs.
     */
    public synchronized void write(byte b[]) throws IOException {
        if (closed) {
            throw new IOException("The stream has been closed yet!");
        }
        baos.write(b);
    }
    
    /**
     * Writes the specified byte to this output stream. The general
     * contract for <code>write</code> is that one byte is written
     * to the output stream. The byte to be written is the eight
     * low-order bits of the argument <code>b</code>. The 24
     * high-order bits of <code>b</code> are ignored.
     *
     * @param      b   the <code>byte</code>.
     * @exception  IOException  if the stream has been closed or an I/O error occurs.
     */
    public synchronized void write(int b) throws IOException {
        if (closed) {
            throw new IOException("The stream has been closed yet!");
        }
        baos.write(b);
    }
    
    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this output stream.
     *
     * <p> The <code>write(b,</code> <code>off,</code> <code>len)</code> method
     * for class {@link PartOutputStream} simply calls:<ol>
     * <li> {@link ByteArrayOutputStream#write(byte[],int,int)}</ol>
     *
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  IOException  if the stream has been closed or an I/O error occurs.
     */
    public synchronized void write(byte b[], int off, int len) throws IOException {
        if (closed) {
            throw new IOException("The stream has been closed yet!");
        }
        baos.write(b, off, len);
    }
}
