package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;

/**
 * A business document: the root segment of its data model, with its rules, messages, server
 * transaction and window listeners.
 * <p>
 * Lifecycle: {@link #create} (define, initialize, transaction, stored content), then the window
 * attaches its rules, then {@link #start} fires DOCUMENT_INIT; {@link #open} does both.
 */
public abstract class Document extends DataSet implements Binder {

	private static final long serialVersionUID = 1L;

	/** One message: destination, text and category (an event id such as DATA_VERIFY). */
	public static final class Message {
		private final MessageDestination destination;
		private final String text;
		private final int kind;

		Message(MessageDestination destination, String text, int kind) {
			this.destination = destination;
			this.text = text;
			this.kind = kind;
		}

		public MessageDestination getDestination() {
			return destination;
		}

		public String getText() {
			return text;
		}

		public String toString() {
			return text;
		}
	}

	private transient Transaction transaction;
	private transient BinderShortcut parentShortcut;
	private transient List<Message> messages = new ArrayList<Message>();
	private transient List<RuleInterface> fireListeners = new ArrayList<RuleInterface>();
	private transient boolean initialized;
	private final transient DocumentDataHandler dataHandler = this::fireDataChanged;

	/**
	 * Builds a document of docClass: define(), initialize(), then the transaction (may be null)
	 * and the stored content (a content map, may be null) as original content.
	 */
	public static <T extends Document> T create(Class<T> docClass, Transaction tx, Map<String, Object> content)
			throws ReflectiveOperationException {
		T t = docClass.getDeclaredConstructor().newInstance();
		Document doc = t;
		doc.define();
		doc.initialize();
		doc.initialized = true;
		doc.transaction = tx;
		if (content != null) {
			doc.loadContentMap(content);
		}
		return t;
	}

	/** Fires DOCUMENT_INIT (source = the document), after the window attached its rules. */
	public void start() {
		applyEvent(new KernelEvent(this, KernelEventConstants.DOCUMENT_INIT));
	}

	/** create() then start(). */
	public static <T extends Document> T open(Class<T> docClass, Transaction tx, Map<String, Object> content)
			throws ReflectiveOperationException {
		T doc = create(docClass, tx, content);
		doc.start();
		return doc;
	}

	/** Builds the data model. */
	public void define() {
	}

	/** Registers the rules. */
	public void initialize() {
	}

	boolean isInitialized() {
		return initialized;
	}

	public Document getDocument() {
		return this;
	}

	/** Whether the document holds no unsaved changes. */
	public boolean hasOriginalContent() {
		return !isModified();
	}

	/** Delivers the event to the document's rules for its id. */
	public void applyEvent(KernelEvent e) {
		if (e.getData() == null) {
			e.setData(this);
		}
		runRules(e);
	}

	/** applyEvent, then the window listeners (addFireListener) get the event too. */
	public void fire(KernelEvent e) {
		applyEvent(e);
		for (RuleInterface l : fireListeners.toArray(new RuleInterface[0])) {
			l.execute(e);
		}
	}

	public void addFireListener(RuleInterface l) {
		fireListeners.add(l);
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public TransactionEvent applyMiddleEvent(int eventId, DataSet arg) {
		return transaction.applyMiddleEvent(this, eventId, arg);
	}

	public AbstractOperation getStartedOperation() {
		return transaction == null ? null : transaction.getOperation();
	}

	public String getOperationClassName() {
		AbstractOperation op = getStartedOperation();
		return op == null ? null : op.getClassName();
	}

	/** The stored document's status, or null for a new document. */
	public String getDocumentStatus() {
		return transaction == null ? null : transaction.getStatus();
	}

	public BinderShortcut getParentShortcut() {
		return parentShortcut;
	}

	public void setParentShortcut(BinderShortcut parentShortcut) {
		this.parentShortcut = parentShortcut;
	}

	public BinderSpaceEnvironment getBinderSpaceEnvironment() {
		return BinderSpaceEnvironment.forBinder(parentShortcut == null ? getClass().getName() : parentShortcut.getBinderName());
	}

	/** The data listener that forwards to this document's data listeners (the same one each time). */
	public DocumentDataHandler getDocumentDataHandler() {
		return dataHandler;
	}

	/**
	 * Verifies the whole document: the DATA_VERIFY messages are cleared, then DOCUMENT_VERIFY,
	 * DATA_VERIFY on every enabled field (empty rows skipped) and DOCUMENT_FINAL_VERIFICATION.
	 * Returns true when no message remains.
	 */
	public boolean verify() {
		clearMessages1(KernelEventConstants.DATA_VERIFY);
		applyEvent(new KernelEvent(this, KernelEventConstants.DOCUMENT_VERIFY));
		verifyFields(this);
		applyEvent(new KernelEvent(this, KernelEventConstants.DOCUMENT_FINAL_VERIFICATION));
		return messages.isEmpty();
	}

	private static void verifyFields(DataSet s) {
		for (Data d : s.getChildren().toArray(new Data[0])) {
			if (d instanceof KNumberedSubDocument && ((KNumberedSubDocument) d).isEmpty()) {
				continue;
			}
			if (d instanceof DataSet) {
				verifyFields((DataSet) d);
			} else if (d instanceof DataField && d.isEnabled()) {
				((DataField) d).verify();
			}
		}
	}

	/**
	 * Verifies, fires PrepareDocumentToSendEvent, sends the payload through the transaction and,
	 * on success, fires OperationDoneEvent. Returns null when verification failed.
	 */
	public TransactionEvent send() {
		if (!verify()) {
			return null;
		}
		PrepareDocumentToSendEvent pe = new PrepareDocumentToSendEvent(this);
		applyEvent(pe);
		Object payload = pe.haveResult() ? pe.getResult() : getContentMap(new java.util.HashMap<String, Object>());
		TransactionEvent te = transaction.send(this, payload);
		if (te.getException() == null) {
			changeOriginalContent();
			applyEvent(new OperationDoneEvent(this));
		}
		return te;
	}

	void addMessage(MessageDestination dest, String text, int kind) {
		for (Message m : messages) {
			if (m.destination == dest && m.kind == kind && m.text.equals(text)) {
				return;
			}
		}
		messages.add(new Message(dest, text, kind));
		fireDataChanged();
	}

	/** The messages shown to the user (a copy). */
	public List<Message> getMessages() {
		return new ArrayList<Message>(messages);
	}

	/** The messages concerning a field. */
	public List<Message> getMessages(DataField field) {
		List<Message> l = new ArrayList<Message>();
		for (Message m : messages) {
			if (m.destination.concerns(field)) {
				l.add(m);
			}
		}
		return l;
	}

	/** Clears the messages of category kind concerning a field. */
	public void clearMessages0(DataField field, int kind) {
		if (messages.removeIf(m -> m.kind == kind && m.destination.concerns(field))) {
			fireDataChanged();
		}
	}

	/** Clears all the messages of category kind. */
	public void clearMessages1(int kind) {
		if (messages.removeIf(m -> m.kind == kind)) {
			fireDataChanged();
		}
	}
}
