package un.licence.serial;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.licence.sharedUtils.ServerDate;

/**
 * R_Init_Document, rule applied to D_LicenceSerial instance.
 */

public class R_Init_Document extends Rule
{
   /**
    * Applies the rule to the D_LicenceSerial source's target.
    * @param e kernel event
    */
public void apply(KernelEvent e) {
    // The event source must be a D_LicenceSerial. Any other source throws ClassCastException.
    D_LicenceSerial doc = (D_LicenceSerial) e.getSource();
    try {
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, e);
        doc.de("WDE").tryToSetContent(s_date);
        doc.de("WDE").changeOriginalContent();
    } catch (Exception s_ex) {
    }
    // "Create" and "Open" equal OP_CREATE and OP_UPDATE. Create starts INI at "0". Open disables
    // the whole document first and then re-enables only SER.INI, so that order matters.
    if (doc.getOperationClassName().equals("Create")) {
        doc.ds("SER").de("INI").setString("0");
    } else if (doc.getOperationClassName().equals("Open")) {
        doc.setEnabled(false);
        doc.ds("SER").de("INI").setEnabled(true);
    }
}

}
