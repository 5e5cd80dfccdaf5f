package so.IntlStandard.transaction;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Transaction describes.
 */
public class VD_Transaction extends VD_AbstractEditor {

  static final Class<?> docClass = D_Transaction.class;

}
