/*
 * On document init, stores the server time zone in TMZ and the server date without its time in
 * WDE. For documents of operation class New, it then sets the default flags: IMP and CB1 true, EXP
 * and CB2 to CB5 false.
 */
package un.asysta.printouts.Economic;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;
import un.asysta.sharedUtils.ServerTimeZone;

public class R_Init_Document extends Rule implements C_Economic
{
  public void apply(KernelEvent pEvent)
  {
	 // The cast relies on this rule being attached only to D_Economic, as D_Economic does for
	 // DOCUMENT_INIT.
	 D_Economic doc = (D_Economic) pEvent.getSource();
	 
	 ServerTimeZone s_tz = new ServerTimeZone(doc,pEvent);
	 doc.de(TMZ).tryToSetContent(s_tz.tz);
	 doc.de(TMZ).changeOriginalContent();
     try
     {
         // format and re-parse to drop the time part of the server date
         DateFormat formatter =  new SimpleDateFormat ("dd/MM/yyyy");
         ServerDate s_date = new ServerDate();
         s_date.initServerDate(doc,pEvent);
         // The round trip through dd/MM/yyyy yields midnight of that day in the JVM default time
         // zone. If parsing throws, WDE keeps its previous content and no error is reported.
         doc.de(WDE).tryToSetContent(formatter.parse(formatter.format(s_date)));
         doc.de(WDE).changeOriginalContent();
     }
     catch (Exception e)
     {   
     }
     
     // TMZ and WDE are refreshed on every init, but only New documents get the default flags, so
     // other documents keep their stored choices.
     if (!doc.getOperationClassName().equals("New")) return;
     doc.ds(DTB).de(IMP).tryToSetContent(true);
     doc.ds(DTB).de(EXP).tryToSetContent(false);
     doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(true);
     doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
     doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
     doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
     doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
  }
}
