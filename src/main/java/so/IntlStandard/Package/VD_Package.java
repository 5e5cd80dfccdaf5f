package so.IntlStandard.Package;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Package describes.
 */
public class VD_Package extends VD_AbstractEditor {

	private static final long serialVersionUID = 1L;

	static final Class<?> docClass = D_Package.class;

}
