package so.IntlStandard.Language;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_Language describes.
 */
public class VD_Language extends VD_AbstractEditor {

	private static final long serialVersionUID = 1L;

	static final Class<?> docClass = D_Language.class;

}
