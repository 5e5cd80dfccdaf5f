package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/**
 * Fired before a document is sent: rules may fill the result segment and mark it as the payload.
 */
public class PrepareDocumentToSendEvent extends KernelEvent {

	private final DataSet result = new DataSet("result");
	private boolean haveResult;

	public PrepareDocumentToSendEvent(Document doc) {
		super(doc, KernelEventConstants.PREPARE_DOCUMENT_TO_SEND);
	}

	public Object getResult() {
		return result;
	}

	public void setHaveResult(boolean haveResult) {
		this.haveResult = haveResult;
	}

	public boolean haveResult() {
		return haveResult;
	}
}
