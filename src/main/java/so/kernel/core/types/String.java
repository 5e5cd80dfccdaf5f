/*
 * Passes criterion text through unchanged as its value.
 */
package so.kernel.core.types;

/**
 * A text criterion.
 */
public class String extends Type {

	public Object parse(java.lang.String text, java.lang.String format) {
		return text;
	}
}
