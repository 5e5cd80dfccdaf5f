package so.kernel.core;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * One criterion of a finder: a field, an operation and the value to compare with, plus an
 * optional OR alternative. A criterion with no value is not in force (except IS_NULL).
 */
public class FindItemStructure implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Operations: the stored value compared with the first value. */
	public static final int EQUAL = 0, LESS_EQUAL = 1, GREATER_EQUAL = 3, LIKE = 6, IS_NULL = 7;

	private final DataPath field;
	private Object firstValue;
	private int operation = EQUAL;
	private FindItemStructure orStatement;

	public FindItemStructure(DataPath field) {
		this.field = field;
	}

	/** A copy of the field, value and operation (not of the OR alternative). */
	public FindItemStructure(FindItemStructure other) {
		this(other.field);
		firstValue = other.firstValue;
		operation = other.operation;
	}

	public DataPath getField() {
		return field;
	}

	public Object getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(Object firstValue) {
		this.firstValue = firstValue;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setOrStatement(FindItemStructure orStatement) {
		this.orStatement = orStatement;
	}

	/** Whether the criterion restricts the search. */
	public boolean isActive() {
		return operation == IS_NULL || firstValue != null;
	}

	/**
	 * Whether a document whose field values are content (paths as in DataSet.getContentMap)
	 * meets this criterion or one of its OR alternatives.
	 */
	public boolean matches(Map<String, ?> content) {
		return test(content.get(field.toString())) || orStatement != null && orStatement.matches(content);
	}

	private boolean test(Object value) {
		if (operation == IS_NULL)
			return value == null || "".equals(value);
		if (firstValue == null)
			return true;
		if (value == null)
			return false;
		if (operation == LIKE)
			return value.toString().toUpperCase().matches("\\Q"
					+ firstValue.toString().toUpperCase().replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E");
		int c = compare(value, firstValue);
		switch (operation) {
		case LESS_EQUAL:
			return c <= 0;
		case GREATER_EQUAL:
			return c >= 0;
		default:
			return c == 0;
		}
	}

	/** Dates compare by day, numbers by value, anything else by its text. */
	private static int compare(Object a, Object b) {
		if (a instanceof Date && b instanceof Date)
			return Long.compare(day((Date) a), day((Date) b));
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a.toString().compareTo(b.toString());
	}

	private static long day(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
	}
}
