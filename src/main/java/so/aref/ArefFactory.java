package so.aref;

/**
 * Turns the values read from a table stream into rows.
 */
public class ArefFactory {

    public TableRow createRow(Object[] values) {
        return new TableRow(values);
    }
}
