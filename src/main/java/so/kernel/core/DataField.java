package so.kernel.core;

/**
 * A field of a document: one value, its enabled state, its rules and an optional attached finder.
 */
public class DataField extends Data implements MessageDestination {

	private static final long serialVersionUID = 1L;

	private boolean dateType;
	private AttachedFinder attachedFinder;

	public DataField() {
	}

	public DataField(String name) {
		super(name);
	}

	/** The content as text, or null when there is none. */
	public String getContentString() {
		Object c = getContent();
		return c == null ? null : c.toString();
	}

	/** The content as text, or dflt when empty. */
	public String getString(String dflt) {
		String s = getContentString();
		return s == null || s.length() == 0 ? dflt : s;
	}

	public void setString(String s) {
		tryToSetContent(s);
	}

	public boolean getBoolean(boolean dflt) {
		Object c = getContent();
		if (c instanceof Boolean) {
			return (Boolean) c;
		}
		return c == null || c.toString().length() == 0 ? dflt : Boolean.parseBoolean(c.toString());
	}

	public boolean getBoolean() {
		return getBoolean(false);
	}

	public double getDouble(double dflt) {
		Object c = getContent();
		if (c instanceof Number) {
			return ((Number) c).doubleValue();
		}
		String s = getString("").trim();
		return s.length() == 0 ? dflt : Double.parseDouble(s);
	}

	public double getDouble() {
		return getDouble(0.0);
	}

	public void setDouble(double d) {
		tryToSetContent(d);
	}

	/** Marks the field as holding a date (so.util.calendar.DateValue). */
	public DataField setDateType() {
		dateType = true;
		return this;
	}

	public boolean isDateType() {
		return dateType;
	}

	/** Asks the visual layer to move the focus to this field. */
	public void jump() {
		fireJump(this);
	}

	public boolean concerns(DataField field) {
		return field == this;
	}

	/**
	 * Verifies the field: its DATA_VERIFY messages are cleared and DATA_VERIFY goes to its rules
	 * and those of its segments. Returns true when no message on the field remains.
	 */
	public boolean verify() {
		fireData(KernelEventConstants.DATA_VERIFY);
		Document doc = getDocument();
		return doc == null || doc.getMessages(this).isEmpty();
	}

	public void setAttachedFinder(String finderId, String keyField, String title) {
		attachedFinder = new AttachedFinder(this, finderId, keyField, title);
	}

	public AttachedFinder getAttachedFinder() {
		return attachedFinder;
	}
}
