package so.kernel.core;

import java.io.Serializable;

/**
 * An operation a document is opened for. The name is what the user sees ("View", "Create"); the
 * class name is the document's kind of operation ("New", "Modify", "Open", ...).
 */
public abstract class AbstractOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String className;

	protected AbstractOperation(String name, String className) {
		this.name = name;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}
}
