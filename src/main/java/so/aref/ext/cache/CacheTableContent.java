/*
 * Table content with a checked flag and conversion to an object sorted by a column.
 */
package so.aref.ext.cache;

import so.aref.ArefObject;
import so.aref.TableContent;

public interface CacheTableContent extends TableContent {

    boolean isChecked();

    void check();

    void reset();

    ArefObject getArefObject(int sortColumn);
}
