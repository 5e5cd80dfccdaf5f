package so.kernel.core;

import so.kernel.core.interfaces.KDocumentInterface;

/**
 * One row of a numbered list (KDocument.numberedItm). Each row is built from its class: its
 * data model, then (once the document is initialized) its rules.
 */
public abstract class KNumberedSubDocument extends SubDocument {

	private static final long serialVersionUID = 1L;

	public void define_DataModel() {
	}

	public void define_DataInformation() {
	}

	public void define_ClientBusinessRule() {
	}

	/** Rules that need the document, which is passed in. */
	public void define_DocumentRules(KDocumentInterface parentDoc) {
	}

	/** Whether the row is blank; blank rows are not verified. */
	public boolean isEmpty() {
		return false;
	}
}
