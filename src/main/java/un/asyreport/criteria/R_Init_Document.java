package un.asyreport.criteria;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.util.calendar.DateValue;

/**
 * Document-init rule: the working date WDE is today, without its time part; a new document starts
 * with its output-format and ALL check boxes cleared.
 */
public class R_Init_Document extends Rule implements C_Criteria {

    public void apply(KernelEvent e) {
        D_Criteria doc = (D_Criteria) e.getSource();
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            doc.de("WDE").tryToSetContent(new DateValue(formatter.parse(formatter.format(new Date())).getTime()));
            doc.de("WDE").changeOriginalContent();
        } catch (ParseException ex) {
            // the date just formatted always parses
        }
        if ("New".equals(doc.getOperationClassName())) {
            for (DataField f : new DataField[] { doc.ds("CBX").de("PDF"), doc.ds("CBX").de("XLS"), doc.ds("CBX").de("CSV"),
                    doc.ds("DOC").ds("CRT").ds("CUO").de("ALL"), doc.ds("DOC").ds("CRT").ds("HS2").de("ALL"),
                    doc.ds("DOC").ds("CRT").ds("CMP").de("ALL") }) {
                f.tryToSetContent(false);
                f.changeOriginalContent();
            }
        }
    }
}
