/*
 * Carries the accepted document as its source, and getDocument returns that source cast back to
 * Document.
 */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Fired after the server accepted the document.
 */
public class OperationDoneEvent extends KernelEvent {

	public OperationDoneEvent(Document doc) {
		super(doc, KernelEventConstants.OPERATION_DONE);
	}

	public Document getDocument() {
		return (Document) getSource();
	}
}
