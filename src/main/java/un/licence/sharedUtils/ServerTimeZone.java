/*
 * Holds a time zone for a document. Every path through the constructor sets tz to GMT+0, whether
 * or not the document or event is null or a transaction exists.
 */
package un.licence.sharedUtils;

import java.util.TimeZone;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

import un.licence.serial.C_LicenceSerial;

public class ServerTimeZone {

    public TimeZone tz;

    public ServerTimeZone(Document doc, KernelEvent e) {
        if (e == null) {
            e = new KernelEvent(C_LicenceSerial.REC_TMZ);
            tz = TimeZone.getTimeZone("GMT+0");
        }

        if (doc == null || doc.getTransaction() == null) {
            tz = TimeZone.getTimeZone("GMT+0");
        } else {
            if (doc == null) {
                tz = TimeZone.getTimeZone("GMT+0");
            }
            tz = TimeZone.getTimeZone("GMT+0");
        }
    }
}
