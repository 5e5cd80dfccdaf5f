package so.IntlStandard.AttachedDocument;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Attached describes.
 */
public class VD_Attached extends VD_AbstractEditor {

	private static final long serialVersionUID = 1L;

	static final Class<?> docClass = D_Attached.class;

}
