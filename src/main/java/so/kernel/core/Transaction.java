package so.kernel.core;

/**
 * A document's session with the server: its operation, binder name, instance id and status. The
 * client's connection implements the server calls; errors come back in the TransactionEvent.
 */
public abstract class Transaction {

	private final AbstractOperation operation;
	private final Object binderName;
	private Object instanceId;
	private String status;

	protected Transaction(AbstractOperation operation, Object binderName, Object instanceId, String status) {
		this.operation = operation;
		this.binderName = binderName;
		this.instanceId = instanceId;
		this.status = status;
	}

	public AbstractOperation getOperation() {
		return operation;
	}

	public Object getBinderName() {
		return binderName;
	}

	/** The stored document's id, or null for a new document. */
	public Object getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Object instanceId) {
		this.instanceId = instanceId;
	}

	/** The stored document's status, or null for a new document. */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** A synchronous server call for a document event (server date, user properties, ...). */
	public abstract TransactionEvent applyMiddleEvent(Document doc, int eventId, DataSet arg);

	/**
	 * Sends the document to the server: payload is the PrepareDocumentToSendEvent result when a
	 * rule gave one, otherwise the document's content map. The implementation records the
	 * stored instance id and status (setInstanceId, setStatus).
	 */
	public abstract TransactionEvent send(Document doc, Object payload);
}
