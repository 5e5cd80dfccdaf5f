package so.kernel.core;

/**
 * An event with an int id, delivered to the rules registered for that id. For data events the
 * kernel sets the Data (and the field) the event is about.
 */
public class KernelEvent {

	private final Object source;
	private final int id;
	private Data data;

	public KernelEvent(int id) {
		this(null, id);
	}

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}

	/** The Data the event is about: a field, a segment or the document. */
	public Data getData() {
		return data != null || !(source instanceof Data) ? data : (Data) source;
	}

	/** The field that raised the event, or null for a non-field event. */
	public DataField getDataField() {
		Data d = getData();
		return d instanceof DataField ? (DataField) d : null;
	}

	void setData(Data data) {
		this.data = data;
	}
}
