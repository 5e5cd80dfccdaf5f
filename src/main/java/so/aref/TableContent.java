package so.aref;

import so.aref.msg.ResponseContent;

/**
 * Rows of a table for one snapshot.
 */
public interface TableContent {

    /**
     * Fills the content from a response; false on failure.
     */
    boolean setContent(ResponseContent response);
}
