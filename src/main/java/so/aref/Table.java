package so.aref;

import java.util.Date;

/**
 * A reference or historized table known by id.
 */
public interface Table {

    Number getId();

    TableDef getTableDef();

    boolean isHistorize();

    TableContent getTableContent(Date snapshotDate);
}
