package so.kernel.client;

import java.util.List;

import so.kernel.core.BinderShortcut;
import so.kernel.core.Operation;

/**
 * A document the server offers: its binder, the document and visual classes to open it with and
 * the operations it can be opened for.
 */
public class BinderEntry extends BinderShortcut {

	private static final long serialVersionUID = 1L;

	private final String documentClass;
	private final String visualClass;
	private final List<Operation> operations;

	public BinderEntry(String binderName, String description, String documentClass, String visualClass,
			List<Operation> operations) {
		super(binderName, description);
		this.documentClass = documentClass;
		this.visualClass = visualClass;
		this.operations = operations;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	/** The visual document class, or null for the generic form. */
	public String getVisualClass() {
		return visualClass;
	}

	public List<Operation> getOperations() {
		return operations;
	}
}
