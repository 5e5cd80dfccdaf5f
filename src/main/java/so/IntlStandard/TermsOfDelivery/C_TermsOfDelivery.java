/*
 * Keys "id" and "name" that the delivery description gives its two items.
 */
package so.IntlStandard.TermsOfDelivery;

public interface C_TermsOfDelivery {

    String
            NAME = "name",
            ID = "id";
    
}
