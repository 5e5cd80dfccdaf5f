/*
 * A date value that holds the server's time, fetched through the document's transaction when one
 * exists, or the local clock otherwise. initServerDate sends REC_DAT with an empty data set and
 * reads the DAT field of the result.
 */
package un.licence.sharedUtils;

import java.util.Calendar;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

import un.licence.serial.C_LicenceSerial;

public class ServerDate extends DateValue
    implements C_LicenceSerial {

    public ServerDate() {
        // Holds time 0 until initServerDate is called, so callers must call it before reading the
        // value, as R_Init_Document does.
        super(0L);
    }

    public void initServerDate(Document doc, KernelEvent e) {
        if (e == null) {
            e = new KernelEvent(REC_DAT);
        }

        if (doc.getTransaction() == null) {
            Calendar cal = Calendar.getInstance();
            super.setTime(cal.getTime().getTime());
        } else {
            TransactionEvent te = doc.applyMiddleEvent(REC_DAT, new DataSet());
            if ((te.getException() != null) || (te.getResult() == null) || (te.getResult().de(DAT) == null)) {
                // fall back to the local clock when the server date is unavailable
                Calendar cal = Calendar.getInstance();
                super.setTime(cal.getTime().getTime());
            } else {
                DateValue serverDate = (DateValue) te.getResult().de(DAT).getContent();
                super.setTime(serverDate.getTime());
            }
        }
    }

}
