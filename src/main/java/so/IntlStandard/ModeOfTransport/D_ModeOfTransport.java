/*
 * The AD_ModeOfTransport class is named as a string and passed to the inherited createClass.
 */
package so.IntlStandard.ModeOfTransport;

import so.kernel.tableseditor.D_AbstractEditor;

/**
 * Description of the class D_ModeOfTransport
 * 
 */
public class D_ModeOfTransport extends D_AbstractEditor implements C_ModeOfTransport {

	private final static Class description = createClass("so.IntlStandard.ModeOfTransport.AD_ModeOfTransport");

}
