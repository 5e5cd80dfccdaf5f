package so.IntlStandard.TermsOfDelivery;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_TermsOfDelivery describes.
 */
public class VD_TermsOfDelivery extends VD_AbstractEditor {

  static final Class<?> docClass = D_TermsOfDelivery.class;

}
