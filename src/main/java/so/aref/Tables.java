package so.aref;

/**
 * Registry of tables by id.
 */
public interface Tables {

    Table getTable(Number id);

    Table removeTable(Table table);
}
