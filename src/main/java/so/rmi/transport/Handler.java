/*
 * Contract with two callbacks: run, which receives a socket, and reject.
 */
package so.rmi.transport;

import java.net.Socket;

public interface Handler {
    
    void run(Socket socket);

    void reject();
    
}
