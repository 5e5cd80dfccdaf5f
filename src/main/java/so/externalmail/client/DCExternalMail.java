package so.externalmail.client;

import so.externalmail.DExternalMail;
import so.externalmail.client.rules.R_Page_Delete;
import so.externalmail.client.rules.R_Page_New;
import so.kernel.client.ClientDocument;

/**
 * Kontroler modelu.
 */
public class DCExternalMail extends ClientDocument {
    /**
     * Rejestruje reguły obsługujące wybór nowej i usuwanej strony.
     */
    void initRules(DExternalMail doc, VDExternalMail vd) {
        // R_Page_New answers 1026 by firing 1025. R_Page_Delete answers 1028 and needs the view to
        // find the selected page.
        doc.addRule(new R_Page_New(), 1026);
        doc.addRule(new R_Page_Delete(vd), 1028);
    }
}
