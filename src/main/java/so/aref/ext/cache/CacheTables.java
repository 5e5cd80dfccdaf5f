/*
 * Table registry that also creates tables of a given kind and forwards listeners by table id.
 */
package so.aref.ext.cache;

import so.aref.Tables;
import so.kernel.core.aref.RefreshListener;

public interface CacheTables extends Tables {

    void addSnapshotRefreshListener(Number id, RefreshListener aListener);

    void removeSnapshotRefreshListener(Number id, RefreshListener aListener);

    CacheTable createTable(Number id, boolean historized);
}
