package so.kernel.core;

import java.io.Serializable;

/**
 * The entry a document was opened from: the binder name the server knows and its title.
 */
public class BinderShortcut implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object binderName;
	private final String description;

	public BinderShortcut(Object binderName, String description) {
		this.binderName = binderName;
		this.description = description;
	}

	public Object getBinderName() {
		return binderName;
	}

	public String getDescription() {
		return description;
	}
}
