package un.asysta.sharedUtils;

import java.util.Calendar;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

import un.asysta.printouts.Customs.C_Customs;

public class ServerDate extends DateValue implements C_Customs {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Creates an empty date; call initServerDate to load the time of the Application Server
	 */
	public ServerDate(){
		super(0L);
	}
	
	
	
	/**
	 * Loads the server date through middle event 9348. Without a transaction, or when the event
	 * gives no usable date, the local clock is used instead.
	 */
	public void initServerDate(Document doc, KernelEvent e){
		if(e == null) e = new KernelEvent(REC_DAT);
		if(doc.getTransaction() == null){
			Calendar cal = Calendar.getInstance();
			super.setTime(cal.getTime().getTime());
			return;
		}
		TransactionEvent te = doc.applyMiddleEvent(REC_DAT, new DataSet());
		if(te.getException() == null && te.getResult()!= null && te.getResult().de("DAT") != null){
			// The "DAT" content is cast to DateValue, so any other content type throws
			// ClassCastException.
			DateValue serverDate = (DateValue) te.getResult().de("DAT").getContent();
			super.setTime(serverDate.getTime());
			return;
		}
		
		// fall back to the local clock when the server gives no date
		Calendar cal = Calendar.getInstance();
		super.setTime(cal.getTime().getTime());
		return;
	}
	
	
	
}
