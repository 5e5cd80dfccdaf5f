package so.IntlStandard.Package;

import so.kernel.tableseditor.D_AbstractEditor;

/**
 * Description of the class D_Package <br>
 * international standard package document
 *
 */
public class D_Package extends D_AbstractEditor implements C_Package {

	/**
	 * The description class is given by name, not by class literal.
	 */
	private final static Class description = createClass("so.IntlStandard.Package.AD_Package");

}
