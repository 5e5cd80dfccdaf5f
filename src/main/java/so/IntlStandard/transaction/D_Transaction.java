/*
 * Ties the transaction editor to AD_Transaction by class name at class initialization.
 */
package so.IntlStandard.transaction;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_Transaction extends D_AbstractEditor implements C_Transaction
{
  private final static Class description = D_AbstractEditor.createClass("so.IntlStandard.transaction.AD_Transaction");
  
  
}
