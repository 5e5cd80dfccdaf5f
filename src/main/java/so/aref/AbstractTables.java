package so.aref;

import java.util.Map;
import java.util.TreeMap;

/**
 * Tables keyed by id through IdComparator.COMP. Subclasses register the tables they create.
 */
public abstract class AbstractTables implements Tables {
    private final Map<Number, Table> tables = new TreeMap<Number, Table>(IdComparator.COMP);

    public synchronized Table getTable(Number id) {
        return tables.get(id);
    }

    public synchronized Table removeTable(Table table) {
        return tables.remove(table.getId());
    }

    protected synchronized void addTable(Table table) {
        tables.put(table.getId(), table);
    }
}
