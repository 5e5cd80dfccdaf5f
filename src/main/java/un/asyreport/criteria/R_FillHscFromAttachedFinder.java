package un.asyreport.criteria;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.PrepareAttachedFinderEvent;

/**
 * Rule for the tariff attached finder: it opens on the code typed so far (the HS code and its two
 * national precisions), and the description is cleared for the code chosen there (R_ChkTar then
 * splits the chosen code into its parts).
 */
public class R_FillHscFromAttachedFinder implements RuleInterface {

    private final DataField cod;
    private final DataField dsc;
    private final DataField pr1;
    private final DataField pr2;

    public R_FillHscFromAttachedFinder(DataField cod, DataField dsc, DataField pr1, DataField pr2) {
        this.cod = cod;
        this.dsc = dsc;
        this.pr1 = pr1;
        this.pr2 = pr2;
    }

    public void execute(KernelEvent e) {
        if (e instanceof PrepareAttachedFinderEvent) {
            String typed = cod.getString("") + pr1.getString("") + pr2.getString("");
            ((PrepareAttachedFinderEvent) e).getFinderInfo().getSearchFields().get(0).getFindItemStructure()
                .setFirstValue(typed.length() == 0 ? null : typed);
            dsc.tryToSetContentNull();
        }
    }
}
