/*
 * Turns criterion text into a DateValue and dates back into text, each call building a new
 * non-lenient SimpleDateFormat from the criterion's pattern.
 */
package so.kernel.core.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import so.util.calendar.DateValue;

/**
 * A date criterion. The format is a SimpleDateFormat pattern; none or "Date" means dd/MM/yyyy.
 */
public class Date extends Type {

	public Object parse(java.lang.String text, java.lang.String format) throws ParseException {
		return new DateValue(formatter(format).parse(text).getTime());
	}

	public java.lang.String format(Object value, java.lang.String format) {
		// Values that are not dates fall back to Type's format, which gives empty text for null.
		return value instanceof java.util.Date ? formatter(format).format(value) : super.format(value, format);
	}

	private static SimpleDateFormat formatter(java.lang.String format) {
		SimpleDateFormat f = new SimpleDateFormat(format == null || "Date".equals(format) ? "dd/MM/yyyy" : format);
		// Non-lenient parsing throws ParseException for an impossible day, such as 31 in month 02,
		// instead of rolling it over.
		f.setLenient(false);
		return f;
	}
}
