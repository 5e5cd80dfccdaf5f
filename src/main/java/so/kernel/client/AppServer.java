package so.kernel.client;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import so.kernel.client.aref.ArefServer;
import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;

/**
 * The application server's remote interface (JDK RMI, bound under {@link #NAME}). Host and port
 * come from the settings server.host and server.port (ConnectionToServerImpl.host()/port()),
 * read alike by the client and the server; streamed rows come back on the client's callback port under a wildcard id.
 * The reference-table calls are ArefServer's.
 */
public interface AppServer extends Remote, ArefServer {

	String NAME = "AppServer";

	/** Keys of the stored document's id and status in content maps and finder rows. */
	String INSTANCE_ID = "INSTANCE_ID", STATUS = "STATUS";

	/** The documents the server offers. */
	List<BinderEntry> getBinders() throws RemoteException;

	/** The stored content of a document (with INSTANCE_ID and STATUS), or null when none. */
	Map<String, Object> open(String binder, Object instanceId) throws RemoteException;

	/**
	 * Sends a document under an operation: a content map is stored (as a new document when
	 * instanceId is null), a code table's change set (a DataSet) is applied to its rows. Answers
	 * INSTANCE_ID and STATUS.
	 */
	DataSet send(String binder, int operation, Object instanceId, Object payload) throws RemoteException;

	/** A middle event of a document, computed from the server's clock and data. */
	DataSet middleEvent(String binder, int event, DataSet arg) throws RemoteException;

	/** The stored documents of a binder, or the rows of an attached-finder source, meeting every criterion. */
	List<Map<String, Object>> find(String source, List<FindItemStructure> criteria) throws RemoteException;

	/** Streams a code table's rows (RTResultOutputStream) to the caller's callback port under the wildcard id. */
	void loadTable(String binder, int callbackPort, String wildCard) throws RemoteException;
}
