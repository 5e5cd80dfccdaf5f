package un.asyreport.criteria;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Keeps the tariff-chapter criterion consistent, as R_ChkAllCompany does for companies: ticking
 * ALL clears and locks the code and name, and leaving it unticked keeps them editable.
 */
public class R_ChkAllChapterCode extends Rule {

    public void apply(KernelEvent e) {
        check(e.getData().getDocument().ds("DOC").ds("CRT").ds("HS2"));
    }

    /** The ALL/COD/NAM rule on one criterion segment. */
    static void check(DataSet seg) {
        boolean all = seg.de("ALL").getBoolean();
        boolean code = seg.de("COD").getString("").length() > 0;
        if (!code && !all) {
            seg.de("ALL").setEnabled(true);
        }
        if (code || !all) {
            seg.de("COD").setEnabled(true);
            seg.de("NAM").setEnabled(true);
        }
        if (all) {
            for (String f : new String[] { "COD", "NAM" }) {
                seg.de(f).tryToSetContentNull();
                seg.de(f).changeOriginalContent();
                seg.de(f).setEnabled(false);
            }
        }
    }
}
