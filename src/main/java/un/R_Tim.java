/*
 * Rule run on TIM changes. It reads the two month and year pairs of a D_Sta and marks all four
 * fields with one error when the DOV pair comes later than the EOV pair. Years are compared as
 * strings, and months by their position in the document's month lists.
 */
package un;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

public class R_Tim extends Rule implements C_Sta
{
  public void apply(KernelEvent e) 
  {
    so.util.DebugOutput.print
      ("+++ Tim");
      
    DataField d = e.getDataField();
  
    // The cast assumes the field belongs to a D_Sta. Without a document there is nothing to check.
    D_Sta sta = (D_Sta) d.getDocument();
      
    if(sta == null)
    { return; }
      
    String dov_mth = sta.ds(TIM).ds(DOV).de(MTH).getString ("");
    String dov_yer = sta.ds(TIM).ds(DOV).de(YER).getString ("");
    String eov_mth = sta.ds(TIM).ds(EOV).de(MTH).getString ("");
    String eov_yer = sta.ds(TIM).ds(EOV).de(YER).getString ("");
      
    so.util.DebugOutput.print
      ("+++ Tim DOV "+dov_mth+" "+dov_yer);
    so.util.DebugOutput.print
      ("+++ Tim EOV "+eov_mth+" " +eov_yer);
      
    // A single destination list lets one error mark all four period fields together.
    MessageDestination periodFields 
      = getList
          (new MessageDestination[]
            {
              sta.ds(TIM).ds(DOV).de(MTH),
              sta.ds(TIM).ds(DOV).de(YER),
              sta.ds(TIM).ds(EOV).de(MTH),
              sta.ds(TIM).ds(EOV).de(YER)
            });
      
    // Months are compared by calendar position, not alphabetically
    int dov_idx = monthIndex(sta.from_month, dov_mth);
    int eov_idx = monthIndex(sta.to_month, eov_mth);
    // String comparison is the fallback only when either month is missing from its list. For
    // example, June (5) against March (2) gives monthAfter true.
    boolean monthAfter = (dov_idx >= 0 && eov_idx >= 0)
      ? dov_idx > eov_idx
      : dov_mth.compareTo(eov_mth) > 0;
      
    // For four-digit years such as "2000" against "1999", string order matches numeric order. A
    // later DOV year errors whatever the months are.
    if(dov_yer.compareTo(eov_yer) > 0)
      { 
        setError(periodFields,lng("Time period is incorrect"));
      }
    else
    if(dov_yer.compareTo(eov_yer) == 0 &&
       monthAfter)
      {
        setError(periodFields,lng("Time period is incorrect"));
      }
  }
  
  
  /**
   * Returns the position of month in months, or -1 when the array is null or holds no equal entry.
   */
  private static int monthIndex (String[] months, String month)
  {
    if(months != null)
      for(int i = 0; i < months.length; i++)
        if(month.equals(months[i])) return i;
    return -1;
  }
  

  public static String lng (String property)
  { return so.i18n.IntlObj.createMessage("un.asysta", property); }
}
