package un.asyreport.criteria;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * The tariff criterion: a full national code (as the tariff finder gives it) in HSC_COD is split
 * into the HS code (6 digits) and the two national precisions (2 digits each); each part given
 * must be digits of its length.
 */
public class R_ChkTar extends Rule {

    public void apply(KernelEvent e) {
        DataSet tar = e.getDataField().getParent();
        String cod = tar.de("HSC_COD").getString("").trim();
        if (cod.length() > 6) {
            tar.de("HSC_COD").tryToSetContent(cod.substring(0, 6));
            tar.de("HSC_PR1").tryToSetContent(cod.substring(6, Math.min(8, cod.length())));
            tar.de("HSC_PR2").tryToSetContent(cod.length() > 8 ? cod.substring(8) : null);
        }
        String[] parts = { "HSC_COD", "HSC_PR1", "HSC_PR2" };
        int[] lengths = { 6, 2, 2 };
        for (int i = 0; i < parts.length; i++) {
            String s = tar.de(parts[i]).getString("").trim();
            if (s.length() > 0 && !s.matches("[0-9]{" + lengths[i] + "}")) {
                setError(tar.de(parts[i]), D_Criteria.lng("Incorrect tariff code"), e.getId());
            }
        }
    }
}
