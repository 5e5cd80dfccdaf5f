package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Asks the document's window to close (Document.fire reaches the window's listener).
 */
public class DoCloseEvent extends KernelEvent {

	public DoCloseEvent(Document doc) {
		super(doc, KernelEventConstants.DO_CLOSE);
	}
}
