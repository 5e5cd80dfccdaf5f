package so.IntlStandard.container;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Container describes.
 */
public class VD_Container extends VD_AbstractEditor {

  static final Class<?> docClass = D_Container.class;

}
