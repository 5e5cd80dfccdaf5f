/*
 * At document init, stores the server time zone in TMZ and today's server date, cut to the day, in
 * WDE, and commits both as original content. Only for the New operation does it then preset CB1 as
 * the chosen option.
 */
package un.asysta.printouts.Financial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;
import un.asysta.sharedUtils.ServerTimeZone;

public class R_Init_Document extends Rule implements C_Financial {

	/**
	* apply
	*/
	public void apply(KernelEvent e) {
		D_Financial doc = (D_Financial) e.getSource();
		
		ServerTimeZone s_tz = new ServerTimeZone(doc, e);
		doc.de(TMZ).tryToSetContent(s_tz.tz);
		doc.de(TMZ).changeOriginalContent();

		try {
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			ServerDate s_date = new ServerDate();
			s_date.initServerDate(doc, e);
			// Formatting and then parsing with dd/MM/yyyy drops the time of day; if this throws,
			// the exception is swallowed and WDE keeps its previous content.
			doc.de(WDE).tryToSetContent(formatter.parse(formatter.format(s_date)));
			doc.de(WDE).changeOriginalContent();
		} catch (Exception ex) {

		}
		// Only new documents get the default options; the defaults are not committed as original
		// content.
		if (!doc.getOperationClassName().equals("New")) return;
		//set default choice
		doc.ds(DTB).de(CB1).tryToSetContent(true);
		doc.ds(DTB).de(CB2).tryToSetContent(false);
		doc.ds(DTB).de(CB3).tryToSetContent(false);
		doc.ds(DTB).de(CB4).tryToSetContent(false);
	}
}
