package so.kernel.client;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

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
	public FinderInfo getFinderInfo() throws ReflectiveOperationException {
		Document doc = Document.create(documentClass(), null, null);
		FinderInfo finderInfo = doc instanceof KDocument ? ((KDocument) doc).getFinderInfo() : null;
		if (finderInfo == null && !(doc instanceof TableEditorInterface)) {
			finderInfo = new FinderInfo() {
				private static final long serialVersionUID = 1L;
			};
		}
		return finderInfo;
	}

	private Class<? extends Document> documentClass() throws ClassNotFoundException {
		return Class.forName(entry.getDocumentClass()).asSubclass(Document.class);
	}

	/** Opens a window on a new (instanceId null) or stored document under the operation. */
	public VisualDocument open(Operation op, Object instanceId) throws RemoteException, ReflectiveOperationException {
		Class<?> vc = entry.getVisualClass() == null ? GenericVisualDocument.class : Class.forName(entry.getVisualClass());
		VisualDocument shown = shownAtLimit(vc);
		if (shown != null) {
			return shown;
		}
		Document doc = DesktopMain.getConnection().create(documentClass(), entry, op, instanceId);
		VisualDocument vd = (VisualDocument) vc.getDeclaredConstructor().newInstance();
		vd.open(doc, this);
		return vd;
	}

	/**
	 * A window class may limit its open windows (static MAX_INSTANCES): at the limit the first
	 * open one comes to the front and is returned; otherwise null.
	 */
	private static VisualDocument shownAtLimit(Class<?> vc) throws IllegalAccessException {
		int max;
		try {
			max = vc.getField("MAX_INSTANCES").getInt(null);
		} catch (NoSuchFieldException e) {
			return null;
		}
		List<VisualDocument> open = new ArrayList<VisualDocument>();
		for (JInternalFrame f : DesktopMain.sharedInstance().getDesktop().getAllFrames()) {
			if (f.getClass() == vc) {
				open.add((VisualDocument) f);
			}
		}
		if (open.size() < max) {
			return null;
		}
		open.get(0).moveToFront();
		return open.get(0);
	}
}
