package so.aref;

import java.util.Collections;

/**
 * An object without rows that still carries the table definition.
 */
public class EmptyArefObject extends ArefObject {

    public EmptyArefObject(int sortColumn, TableDef tableDef) {
        super(sortColumn, tableDef, Collections.<TableRow>emptyList());
    }
}
