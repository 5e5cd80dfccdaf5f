package so.IntlStandard.locode;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Locode describes.
 */
public class VD_Locode extends VD_AbstractEditor {

  static final Class<?> docClass = D_Locode.class;

}
