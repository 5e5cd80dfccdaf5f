/*
 * Keys "id" and "name" that the payment description gives its two items.
 */
package so.IntlStandard.TermsOfPayment;

public interface C_TermsOfPayment {

    String
            NAME = "name",
            ID = "id";
    
}
