/*
 * Keeps the delivery description as a class resolved from a plain string, which the compiler does
 * not check against renames.
 */
package so.IntlStandard.TermsOfDelivery;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_TermsOfDelivery extends D_AbstractEditor
    implements C_TermsOfDelivery {

    private static final Class description = createClass("so.IntlStandard.TermsOfDelivery.AD_TermsOfDelivery");

}
