package so.aref;

import java.util.Comparator;

/**
 * Compares table ids by value, so Integer 1 and Long 1 are the same id.
 */
public class IdComparator implements Comparator<Number> {
    public static final IdComparator COMP = new IdComparator();

    public int compare(Number a, Number b) {
        return Long.compare(a.longValue(), b.longValue());
    }
}
