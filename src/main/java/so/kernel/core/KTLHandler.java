package so.kernel.core;

import java.net.Socket;

import so.rmi.transport.Handler;

/**
 * Handles a streamed server reply arriving on the callback socket.
 */
public abstract class KTLHandler implements Handler {

	public void run(Socket socket) {
		implRun(socket);
	}

	public void reject() {
		implReject();
	}

	protected abstract void implRun(Socket socket);

	protected abstract void implReject();
}
