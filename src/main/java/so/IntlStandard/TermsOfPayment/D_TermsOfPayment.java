/*
 * Keeps the payment description as a class resolved from a plain string, so moving or renaming it
 * means editing this text.
 */
package so.IntlStandard.TermsOfPayment;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_TermsOfPayment extends D_AbstractEditor
    implements C_TermsOfPayment {

    private static final Class description = createClass("so.IntlStandard.TermsOfPayment.AD_TermsOfPayment");

}
