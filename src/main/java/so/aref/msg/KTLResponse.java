package so.aref.msg;

import java.util.Iterator;

import so.aref.TableRow;

/**
 * A response whose rows arrive on a callback socket identified by a wildcard.
 */
public interface KTLResponse {

    Iterator<TableRow> elements();

    Object getKTLWildCard();

    void setKTLWildCard(Object wildCard);
}
