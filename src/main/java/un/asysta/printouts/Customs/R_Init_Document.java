/*
 * Document-init rule for D_Customs. It fills TMZ from the server time zone and WDE from the server
 * date. For the New operation only, it then sets the starting flags: CB1 and GEN checked, the rest
 * cleared.
 */
package un.asysta.printouts.Customs;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;
import un.asysta.sharedUtils.ServerTimeZone;

public class R_Init_Document extends Rule implements C_Customs
{
	public void apply(KernelEvent e)
	{
		D_Customs doc = (D_Customs)e.getSource();
		
		// Scope :: Init TimeZone
		ServerTimeZone s_tz = new  ServerTimeZone(doc,e);
		
		doc.de(TMZ).tryToSetContent(s_tz.tz);
		doc.de(TMZ).changeOriginalContent();
		
		// Scope :: Init ReportInputDate
		try	
		{
			// Now we got date and time
			java.text.DateFormat formatter = new java.text.SimpleDateFormat ("dd/MM/yyyy");
		
			ServerDate s_date = new ServerDate();
			s_date.initServerDate(doc,e);
		
			// Formatting and reparsing with dd/MM/yyyy drops the time of day, so 14:30 on a given
			// day becomes midnight of that day. Any exception skips setting WDE and initialisation
			// continues.
			doc.de(WDE).tryToSetContent(formatter.parse(formatter.format(s_date)));
			doc.de(WDE).changeOriginalContent();
		}
		catch (Exception ex){}
		
		// Other operations return here and leave the flags untouched.
		if (!doc.getOperationClassName().equals("New")) return;
		// Scope :: Init CheckBox value
		doc.ds(DTB).de(CB1).tryToSetContent(true);
		doc.ds(DTB).de(CB2).tryToSetContent(false);
		doc.ds(DTB).de(CB3).tryToSetContent(false);
		doc.ds(DTB).de(CB4).tryToSetContent(false);
		doc.ds(DTB).de(GEN).tryToSetContent(true);
		doc.ds(DTB).de(SPE).tryToSetContent(false);

	 }
}
