package so.externalmail.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.core.SubDocument;

/**
 * Formatka konta poczty.
 */
public class VFExternalMail extends KVisualDynamicForm {
    /** Standardowy konstruktor formatki. */
    public VFExternalMail() {
        // 1025 -- zdarzenie dodania strony, 1027 -- zdarzenie usunięcia strony
        super("", "ACC", 1025, 1027);
    }

    /**
     * The page number is ignored, so every page is a new VPExternalMail with the same layout.
     */
    public KVisualPage getVisualPage(int pageNumber) {
        return new VPExternalMail();
    }

    /**
     * Left empty, so this form sets no subdocument key on its pages.
     */
    public void setSubDocumentKey(SubDocument sd) {
        // do nothing
    }

    /** Translacja. */
    public static String lng(String property) {
        return IntlObj.createMessage("ExtMail", property);
    }
}
