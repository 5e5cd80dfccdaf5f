/*
 * Keeps the transaction description as a class resolved from a plain string, which must follow any
 * rename of that class.
 */
package so.IntlStandard.TransactionShort;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_Transaction extends D_AbstractEditor
    implements C_Transaction {

    private static final Class description = createClass("so.IntlStandard.TransactionShort.AD_Transaction");

}
