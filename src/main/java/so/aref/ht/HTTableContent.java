package so.aref.ht;

import so.aref.DateInterval;
import so.aref.TableContent;

/**
 * Content of a historized table, valid for one date interval.
 */
public interface HTTableContent extends TableContent {

    DateInterval getDateInterval();

    boolean isChecked();

    void check();
}
