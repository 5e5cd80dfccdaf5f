package so.kernel.core;

/**
 * A segment that is a document part of its own (a page or a numbered row).
 */
public class SubDocument extends DataSet {

	private static final long serialVersionUID = 1L;

	public SubDocument() {
	}

	public SubDocument(String name) {
		super(name);
	}
}
