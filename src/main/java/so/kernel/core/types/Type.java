package so.kernel.core.types;

import java.text.ParseException;

/**
 * The value type of a finder criterion, named by class (e.g. "so.kernel.core.types.Date"): turns
 * the criterion text into a value and a value back into text.
 */
public abstract class Type {

	/** The value of a text that is not empty. */
	public abstract Object parse(java.lang.String text, java.lang.String format) throws ParseException;

	public java.lang.String format(Object value, java.lang.String format) {
		return value == null ? "" : value.toString();
	}

	public static Type forName(java.lang.String className) {
		try {
			return (Type) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(className, e);
		}
	}
}
