package so.IntlStandard.AttachedDocument;

import so.kernel.tableseditor.D_AbstractEditor;

/**
 * Description of the class D_Attached <br>
 * international standard document attached
 *
 */
public class D_Attached extends D_AbstractEditor implements C_Attached {

	/**
	 * The description class is given by name, not by class literal.
	 */
	private final static Class description = createClass("so.IntlStandard.AttachedDocument.AD_Attached");

	
}
