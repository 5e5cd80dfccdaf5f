package so.kernel.core;

import java.io.Serializable;

/**
 * The path of a segment or field by names, written "SEG/SUB/FLD" like the keys of
 * DataSet.getContentMap. Finders and XML specs name document data with it (ds/de).
 */
public final class DataPath implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String path;
	private final boolean field;

	public DataPath(String path, boolean field) {
		this.path = path;
		this.field = field;
	}

	/** The sub-segment name of this segment. */
	public DataPath ds(String name) {
		return new DataPath(path + "/" + name, false);
	}

	/** The field name of this segment. */
	public DataPath de(String name) {
		return new DataPath(path + "/" + name, true);
	}

	public boolean isField() {
		return field;
	}

	/** The segment or field this path names below from (may be null), or null when there is none. */
	public Data resolve(DataSet from) {
		String[] names = path.split("/");
		for (int i = 0; i < names.length - 1 && from != null; i++)
			from = from.ds(names[i]);
		if (from == null)
			return null;
		String last = names[names.length - 1];
		return field ? from.de(last) : from.ds(last);
	}

	public String toString() {
		return path;
	}

	public boolean equals(Object o) {
		return o instanceof DataPath && ((DataPath) o).path.equals(path) && ((DataPath) o).field == field;
	}

	public int hashCode() {
		return path.hashCode();
	}
}
