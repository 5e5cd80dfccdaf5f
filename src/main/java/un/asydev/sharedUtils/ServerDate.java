package un.asydev.sharedUtils;

import java.util.Calendar;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

import un.asydev.formc75.C_formc75;

/**
 * The application server's date (middle event REC_DAT), or the local clock when there is no
 * server or it gives no DAT.
 */
public class ServerDate extends DateValue implements C_formc75 {

	private static final long serialVersionUID = 1L;

	public ServerDate() {
		super(0L);
	}

	public void initServerDate(Document doc, KernelEvent e) {
		if (doc.getTransaction() != null) {
			TransactionEvent te = doc.applyMiddleEvent(REC_DAT, new DataSet());
			if (te.getException() == null && te.getResult() != null && te.getResult().de(DAT) != null) {
				setTime(((DateValue) te.getResult().de(DAT).getContent()).getTime());
				return;
			}
		}
		setTime(Calendar.getInstance().getTimeInMillis());
	}
}
