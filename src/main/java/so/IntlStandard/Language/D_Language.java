/*
 * The description class name is handed as a string to the inherited createClass.
 */
package so.IntlStandard.Language;

import so.kernel.tableseditor.D_AbstractEditor;

/**
 * Description of the class D_Language
 * 
 */
public class D_Language extends D_AbstractEditor implements C_Language {

	private final static Class description = createClass("so.IntlStandard.Language.AD_Language");

}
