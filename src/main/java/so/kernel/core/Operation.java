package so.kernel.core;

/**
 * An operation with the numeric id the document's constants use (e.g. 2 = view).
 */
public class Operation extends AbstractOperation {

	private static final long serialVersionUID = 1L;

	private final int id;

	public Operation(int id, String name, String className) {
		super(name, className);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
