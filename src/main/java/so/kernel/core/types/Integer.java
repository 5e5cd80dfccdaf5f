/*
 * Parses criterion text as a whole number, turning NumberFormatException into ParseException at
 * offset 0 with the text as message.
 */
package so.kernel.core.types;

import java.text.ParseException;

/**
 * A whole-number criterion.
 */
public class Integer extends Type {

	public Object parse(java.lang.String text, java.lang.String format) throws ParseException {
		try {
			return java.lang.Integer.valueOf(text);
		} catch (NumberFormatException e) {
			throw new ParseException(text, 0);
		}
	}
}
