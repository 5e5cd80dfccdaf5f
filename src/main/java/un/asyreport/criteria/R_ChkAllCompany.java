/*
 * Keeps the company criteria consistent each time the CMP flag or code is verified. With an empty
 * code and the ALL flag off, it enables ALL, COD and NAM. With a code present, it enables COD and
 * NAM. With ALL on, it sets COD and NAM to null, calls changeOriginalContent on each and disables
 * them.
 */
package un.asyreport.criteria;

import so.i18n.IntlObj;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ChkAllCompany extends Rule {

    public void apply(KernelEvent e) {

        Document doc = e.getData().getDocument();

        if (((doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContent() == null) || (doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContentString().equals("")))) {
            if (doc.ds("DOC").ds("CRT").ds("CMP").de("ALL").getBoolean() == true) {
            } else {
                doc.ds("DOC").ds("CRT").ds("CMP").de("ALL").setEnabled(true);
                doc.ds("DOC").ds("CRT").ds("CMP").de("COD").setEnabled(true);
                doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").setEnabled(true);
            }

        }
        if (((doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContent() != null) && (!doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContentString().equals("")))) {
            doc.ds("DOC").ds("CRT").ds("CMP").de("COD").setEnabled(true);
            doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").setEnabled(true);

        }
        // This block runs last, so ALL wins: with code X and ALL true, the second block enables
        // COD and NAM, then this block empties and disables them.
        if (doc.ds("DOC").ds("CRT").ds("CMP").de("ALL").getBoolean() == true) {
            doc.ds("DOC").ds("CRT").ds("CMP").de("COD").tryToSetContentNull();
            doc.ds("DOC").ds("CRT").ds("CMP").de("COD").changeOriginalContent();
            doc.ds("DOC").ds("CRT").ds("CMP").de("COD").setEnabled(false);

            doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").tryToSetContentNull();
            doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").changeOriginalContent();
            doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").setEnabled(false);
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyreport", property);
    }
}
