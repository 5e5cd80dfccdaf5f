package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A segment: a named, ordered tree of fields and sub-segments.
 */
public class DataSet extends Data {

	private static final long serialVersionUID = 1L;

	private final List<Data> children = new ArrayList<Data>();

	public DataSet() {
	}

	public DataSet(String name) {
		super(name);
	}

	/** Adds a child (field or segment). */
	public void addData(Data d) {
		d.parent = this;
		children.add(d);
	}

	void removeData(Data d) {
		children.remove(d);
		d.parent = null;
	}

	/** The children in declaration order. */
	public List<Data> getChildren() {
		return children;
	}

	/** The child of that name, or null. */
	public Data getData(String name) {
		return find(name, Data.class);
	}

	private <T extends Data> T find(String name, Class<T> kind) {
		for (Data d : children) {
			if (kind.isInstance(d) && name.equals(d.getName())) {
				return kind.cast(d);
			}
		}
		return null;
	}

	/** Declares a field and returns it. */
	public DataField add(String name) {
		DataField f = new DataField(name);
		addData(f);
		return f;
	}

	/** Declares a sub-segment and returns it. */
	public DataSet seg(String name) {
		DataSet s = new DataSet(name);
		addData(s);
		return s;
	}

	/** The sub-segment of that name, or null. */
	public DataSet ds(String name) {
		return find(name, DataSet.class);
	}

	/** The field of that name, or null. */
	public DataField de(String name) {
		return find(name, DataField.class);
	}

	/** Enables or disables every field below. */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Data d : children) {
			d.setEnabled(enabled);
		}
	}

	public boolean isModified() {
		for (Data d : children) {
			if (d.isModified()) {
				return true;
			}
		}
		return false;
	}

	public void changeOriginalContent() {
		super.changeOriginalContent();
		for (Data d : children) {
			d.changeOriginalContent();
		}
	}

	/**
	 * Exports the non-null field values below as paths "SEG/SUB/FLD" (numbered rows as
	 * "ITM/1/FLD") to values.
	 */
	public Map<String, Object> getContentMap(Map<String, Object> map) {
		export(map, "");
		return map;
	}

	private void export(Map<String, Object> map, String prefix) {
		for (Data d : children) {
			if (d instanceof DataSet) {
				((DataSet) d).export(map, prefix + d.getName() + "/");
			} else if (d.getContent() != null) {
				map.put(prefix + d.getName(), d.getContent());
			}
		}
	}

	/**
	 * Loads values exported by getContentMap as current and original content, without running
	 * rules. Numbered rows are created as needed; unknown paths are skipped.
	 */
	public void loadContentMap(Map<String, Object> map) {
		for (Map.Entry<String, Object> en : map.entrySet()) {
			String[] path = en.getKey().split("/");
			DataSet s = this;
			for (int i = 0; i < path.length - 1 && s != null; i++) {
				s = s.child(path[i]);
			}
			DataField f = s == null ? null : s.de(path[path.length - 1]);
			if (f != null) {
				f.load(en.getValue());
			}
		}
		fireDataChanged();
	}

	DataSet child(String name) {
		return ds(name);
	}
}
