package un.asyreport.criteria;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * The output-format boxes PDF, XLS and CSV are exclusive: ticking one unticks the others.
 */
public class R_ChkComboBox extends Rule {

    public void apply(KernelEvent e) {
        DataField box = e.getDataField();
        if (box.getBoolean(false)) {
            DataSet cbx = box.getParent();
            for (String f : new String[] { "PDF", "XLS", "CSV" }) {
                if (cbx.de(f) != box) {
                    cbx.de(f).tryToSetContent(false);
                }
            }
        }
    }
}
