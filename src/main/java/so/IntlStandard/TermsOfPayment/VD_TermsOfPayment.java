package so.IntlStandard.TermsOfPayment;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_TermsOfPayment describes.
 */
public class VD_TermsOfPayment extends VD_AbstractEditor {

  static final Class<?> docClass = D_TermsOfPayment.class;

}
