package so.rmi.transport;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Provides {@link java.io.BufferedInputStream BufferedInputStream} to buffering I/O streams
 * 
 */
public class BufferedSocket extends java.net.Socket {
    
    private BufferedInputStream in;
    
    /**
     * Create an unconnected socket.
     * 
     * @exception java.io.IOException if an I/O error occurs when creating the socket.
     */    
    public BufferedSocket() throws java.io.IOException {
        super();
    }
    
    /**
     * Returns a buffered input stream for this socket. The stream is created
     * on the first call and the same instance is returned afterwards.
     *
     * <p> Closing the returned {@link java.io.InputStream InputStream}
     * will close the associated socket. </p>
     *
     * @return     an input stream for reading bytes from this socket.
     * @exception  java.io.IOException  if an I/O error occurs when creating the
     *                      input stream, the socket is closed, the socket is
     *                      not connected, or the socket input has been shutdown
     *                      using {@link #shutdownInput()}
     */
    @Override
    public InputStream getInputStream()  throws java.io.IOException {
        synchronized (this) {
            if ( in == null ) {
                in = new BufferedInputStream( super.getInputStream() );
            }
            return in;
        }
    }
}
