package so.kernel.core.exceptions;

import java.rmi.RemoteException;

/**
 * The server is temporarily out of service; callers catch it before other RemoteExceptions.
 */
public class ServerTemporaryOutException extends RemoteException {

	private static final long serialVersionUID = 1L;

	public ServerTemporaryOutException(String message) {
		super(message);
	}
}
