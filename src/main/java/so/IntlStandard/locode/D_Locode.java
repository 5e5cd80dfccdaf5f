/*
 * Ties the locode editor to AD_Locode by class name at class initialization.
 */
package so.IntlStandard.locode;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_Locode extends D_AbstractEditor implements C_Locode
{
  private final static Class description = D_AbstractEditor.createClass("so.IntlStandard.locode.AD_Locode");
  
  
}
