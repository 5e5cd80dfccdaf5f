/*
 * Ties the measurement editor to AD_Measurement by class name at class initialization.
 */
package so.IntlStandard.measurement;

import so.kernel.tableseditor.D_AbstractEditor;

public class D_Measurement extends D_AbstractEditor implements C_Measurement
{
  private final static Class description = D_AbstractEditor.createClass("so.IntlStandard.measurement.AD_Measurement");
  
  
}
