package so.IntlStandard.ModeOfTransport;

import so.kernel.tableseditor.client.VD_AbstractEditor;

/**
 * The editor window of the table D_ModeOfTransport describes.
 */
public class VD_ModeOfTransport extends VD_AbstractEditor {

	private static final long serialVersionUID = 1L;

	static final Class<?> docClass = D_ModeOfTransport.class;

}
