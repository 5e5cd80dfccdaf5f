package so.kernel.client;

import java.io.IOException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import so.kernel.core.BinderShortcut;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FindItemStructure;
import so.kernel.core.KDocument;
import so.kernel.core.KTLHandler;
import so.kernel.core.Operation;
import so.kernel.core.Transaction;
import so.kernel.core.TransactionEvent;
import so.kernel.core.exceptions.ServerTemporaryOutException;

/**
 * The client's connection to the application server (RMI at the server.host/server.port
 * settings). A server that cannot be reached gives ServerTemporaryOutException.
 */
public class ConnectionToServerImpl {

	private AppServer server;

	/** The server's host: the setting server.host (a loopback name), read by the server too. */
	public static String host() {
		return System.getProperty("server.host", "localhost");
	}

	/** The server's registry port: the setting server.port. */
	public static int port() {
		return Integer.getInteger("server.port", 41099);
	}

	/** The server, looked up on first use (again after it went away). */
	public synchronized AppServer getServer() throws RemoteException {
		if (server == null) {
			try {
				server = (AppServer) LocateRegistry.getRegistry(host(), port()).lookup(AppServer.NAME);
			} catch (NotBoundException e) {
				throw out(e);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}
		return server;
	}

	/** The documents the server offers. */
	public List<BinderEntry> getBinders() throws RemoteException {
		try {
			return getServer().getBinders();
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	/**
	 * Builds a document for the operation (Document.create, not yet started): a stored one when
	 * instanceId is given, with its content, status and that id in its key field, else a new one.
	 */
	public <T extends Document> T create(Class<T> docClass, BinderShortcut binder, Operation op, Object instanceId)
			throws RemoteException, ReflectiveOperationException {
		String name = String.valueOf(binder.getBinderName());
		Map<String, Object> content = null;
		if (instanceId != null) {
			try {
				content = getServer().open(name, instanceId);
			} catch (RemoteException e) {
				throw failed(e);
			}
		}
		String status = content == null ? null : (String) content.get(AppServer.STATUS);
		T doc = Document.create(docClass, new RemoteTransaction(op, name, instanceId, status), content);
		if (instanceId != null && doc instanceof KDocument && ((KDocument) doc).getKeyName() != null) {
			doc.loadContentMap(Collections.singletonMap(((KDocument) doc).getKeyName(), instanceId));
		}
		doc.setParentShortcut(binder);
		return doc;
	}

	/** Stored documents of a binder, or rows of an attached-finder source, meeting the criteria. */
	public List<Map<String, Object>> find(Object source, List<FindItemStructure> criteria) throws RemoteException {
		try {
			return getServer().find(String.valueOf(source), criteria);
		} catch (RemoteException e) {
			throw failed(e);
		}
	}

	/** Has the server stream a code table's rows to the handler through the callback channel. */
	public void loadReferenceTableEditor(Object binderName, KTLHandler handler)
			throws RemoteException, ServerTemporaryOutException {
		String id;
		try {
			id = CallbackChannel.register(handler);
		} catch (IOException e) {
			throw new RemoteException("callback channel", e);
		}
		try {
			getServer().loadTable(String.valueOf(binderName), so.rmi.transport.CallbackInfo.getPort(), id);
		} catch (RemoteException e) {
			CallbackChannel.reject(id);
			throw failed(e);
		}
	}

	/** A ServerTemporaryOutException for a server that cannot be reached, else e itself. */
	RemoteException failed(RemoteException e) {
		if (e instanceof ConnectException || e instanceof ConnectIOException || e instanceof NoSuchObjectException
				|| e instanceof java.rmi.UnknownHostException) {
			return out(e);
		}
		return e;
	}

	private synchronized ServerTemporaryOutException out(Exception e) {
		server = null;
		ServerTemporaryOutException ex = new ServerTemporaryOutException("Server " + host() + ":"
				+ port() + " is not reachable");
		ex.detail = e;
		return ex;
	}

	/** A document's transaction whose server calls go to this connection. */
	private class RemoteTransaction extends Transaction {

		RemoteTransaction(Operation op, String binderName, Object instanceId, String status) {
			super(op, binderName, instanceId, status);
		}

		public TransactionEvent applyMiddleEvent(Document doc, int eventId, DataSet arg) {
			try {
				return new TransactionEvent(getServer().middleEvent((String) getBinderName(), eventId, arg), null);
			} catch (RemoteException e) {
				return new TransactionEvent(null, failed(e));
			}
		}

		public TransactionEvent send(Document doc, Object payload) {
			try {
				DataSet r = getServer().send((String) getBinderName(), ((Operation) getOperation()).getID(),
						getInstanceId(), payload);
				setInstanceId(r.de(AppServer.INSTANCE_ID).getContent());
				setStatus((String) r.de(AppServer.STATUS).getContent());
				if (doc instanceof KDocument && ((KDocument) doc).getKeyName() != null) {
					doc.de(((KDocument) doc).getKeyName()).tryToSetContent(getInstanceId());
				}
				return new TransactionEvent(r, null);
			} catch (RemoteException e) {
				return new TransactionEvent(null, failed(e));
			}
		}
	}
}
