package so.IntlStandard.measurement;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Measurement describes.
 */
public class VD_Measurement extends VD_AbstractEditor {

  static final Class<?> docClass = D_Measurement.class;

}
