package so.externalmail.client.rules;

import so.externalmail.DExternalMail;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Rule fired if the new page has been chosen.
 */
public class R_Page_New extends Rule {
    public void apply(KernelEvent e) {
        if (!(e.getData() instanceof DExternalMail)) {
            return;
        }

        DExternalMail model = (DExternalMail) e.getData();
        // Passes on as 1025, the page-add event of VFExternalMail, with no data.
        model.fire(new KernelEvent(1025));
    }
}
