/*
 * Exposes a time zone through the public tz field, which the constructor sets to GMT+0 on every
 * path, whatever document or event is passed.
 */
package un.asysta.sharedUtils;

import java.util.TimeZone;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

import un.asysta.printouts.Customs.C_Customs;

public class ServerTimeZone implements C_Customs {
	public TimeZone tz;
	
	
	public ServerTimeZone(Document doc, KernelEvent e){
		if(e == null){
			e = new KernelEvent(REC_TMZ);
			tz = TimeZone.getTimeZone("GMT+0");
		}
		// Returns before doc is used when it is null or has no transaction.
		if(doc == null || doc.getTransaction() == null){
			tz = TimeZone.getTimeZone("GMT+0");
			return;
		}
		if(doc == null){
			tz = TimeZone.getTimeZone("GMT+0");
		}
		tz = TimeZone.getTimeZone("GMT+0");
	}
}
