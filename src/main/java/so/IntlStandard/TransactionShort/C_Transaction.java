/*
 * Keys "id" and "name" that the transaction description gives its two items.
 */
package so.IntlStandard.TransactionShort;

public interface C_Transaction {

    String
            NAME = "name",
            ID = "id";
    
}
