/*
 * A serializable pair of optional dates that answers whether a date falls inside it and compares
 * by both bounds.
 */
package so.aref;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Validity period of a historized snapshot: from inclusive, to exclusive; a null bound is open.
 */
public class DateInterval implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Date from;
    private final Date to;

    public DateInterval(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    /**
     * A date equal to from is inside and one equal to to is outside; a null bound accepts every
     * date on that side, and date itself must not be null.
     */
    public boolean contains(Date date) {
        return (from == null || !date.before(from)) && (to == null || date.before(to));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateInterval && Objects.equals(from, ((DateInterval) o).from)
                && Objects.equals(to, ((DateInterval) o).to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }
}
