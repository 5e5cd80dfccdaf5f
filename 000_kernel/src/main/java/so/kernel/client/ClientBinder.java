package so.kernel.client;

import java.rmi.RemoteException;

import so.kernel.core.Document;
import so.kernel.core.FinderInfo;
import so.kernel.core.KDocument;
import so.kernel.core.Operation;
import so.kernel.core.TableEditorInterface;

/**
 * A document kind the server offers, as the desktop opens it: new documents under a create
 * operation, stored ones through its finder.
 */
public class ClientBinder {

	private final BinderEntry entry;
	private FinderInfo finderInfo;
	private boolean finderLooked;

	public ClientBinder(BinderEntry entry) {
		this.entry = entry;
	}

	public BinderEntry getEntry() {
		return entry;
	}

	/** Whether the operation makes a new document (no stored one is chosen). */
	public static boolean isCreate(Operation op) {
		return "New".equals(op.getClassName()) || "Create".equals(op.getClassName());
	}

	/**
	 * The finder of the stored documents: the document's own, or one listing them all when it
	 * declares none; null for a code table, which has no stored documents.
	 */
	public synchronized FinderInfo getFinderInfo() throws ReflectiveOperationException {
		if (!finderLooked) {
			finderLooked = true;
			Document doc = Document.create(documentClass(), null, null);
			finderInfo = doc instanceof KDocument ? ((KDocument) doc).getFinderInfo() : null;
			if (finderInfo == null && !(doc instanceof TableEditorInterface)) {
				finderInfo = new FinderInfo() {
					private static final long serialVersionUID = 1L;
				};
			}
		}
		return finderInfo;
	}

	private Class<? extends Document> documentClass() throws ClassNotFoundException {
		return Class.forName(entry.getDocumentClass()).asSubclass(Document.class);
	}

	/** Opens a window on a new (instanceId null) or stored document under the operation. */
	public VisualDocument open(Operation op, Object instanceId) throws RemoteException, ReflectiveOperationException {
		Document doc = DesktopMain.getConnection().create(documentClass(), entry, op, instanceId);
		VisualDocument vd = entry.getVisualClass() == null ? new GenericVisualDocument()
			: (VisualDocument) Class.forName(entry.getVisualClass()).getDeclaredConstructor().newInstance();
		vd.open(doc, this);
		return vd;
	}
}
