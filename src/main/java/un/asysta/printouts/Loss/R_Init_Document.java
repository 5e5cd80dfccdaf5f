/*
 * Initializes a Loss document when it opens. It stores the server time zone in TMZ and sets WDE to
 * the server date cut to the day. For documents opened with the New operation class only, it also
 * defaults the checkboxes to CB1 ticked and CB2 to CB4 cleared.
 */
package un.asysta.printouts.Loss;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asysta.sharedUtils.ServerDate;
import un.asysta.sharedUtils.ServerTimeZone;

public class R_Init_Document extends Rule implements C_Loss {
	
	public void apply(KernelEvent e) {

	D_Loss doc = (D_Loss) e.getSource(); 

	doc.de(TMZ).tryToSetContent(new ServerTimeZone(doc, e).tz);
	// TMZ is marked as original content, so the value set at init does not show as a user edit.
	doc.de(TMZ).changeOriginalContent();

	DateFormat formatter ; 

	Date todaysDate = null; 

	// The format-then-parse round trip drops the time of day: a server date at 14:35 comes back as
	// midnight of the same day.
	formatter = new SimpleDateFormat("dd/MM/yyyy"); 

	try{
		ServerDate s_date = new ServerDate();
	    
	    // Any failure from here on leaves WDE unchanged.
	    s_date.initServerDate (doc, e);
		
		// keep only the day part of the server date
		todaysDate = formatter.parse(formatter.format(s_date)); 

		doc.de(WDE).tryToSetContent( todaysDate); 
		doc.de(WDE).changeOriginalContent();
	}

	catch ( Exception e1 )  { 

	} 
	
	// Documents opened in other operation classes keep their saved checkbox values.
	if (!doc.getOperationClassName().equals(OC_NEW)) return;
	doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(true);
	doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
	doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
	doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
}

}
