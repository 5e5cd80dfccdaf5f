package so.util.calendar;

import java.util.Date;

/**
 * The content of a date-typed field: a point in time.
 */
public class DateValue extends Date {
	private static final long serialVersionUID = 1L;

	public DateValue(long time) {
		super(time);
	}
}
