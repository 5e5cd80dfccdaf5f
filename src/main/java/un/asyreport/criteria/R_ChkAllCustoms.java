package un.asyreport.criteria;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Keeps the customs-office criterion consistent (see R_ChkAllChapterCode).
 */
public class R_ChkAllCustoms extends Rule {

    public void apply(KernelEvent e) {
        R_ChkAllChapterCode.check(e.getData().getDocument().ds("DOC").ds("CRT").ds("CUO"));
    }
}
