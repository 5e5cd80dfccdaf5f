/*
 * Rule that handles a request to delete the account page now selected in the mail view. It acts
 * only on events carrying the same mail model that the view shows, finds the account on the
 * selected page and asks the user to confirm when the account has a name. Deletion fires event
 * 1027 with the account as data; the form of this view was built with 1027 as its page-removal
 * event.
 */
package so.externalmail.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.externalmail.DExternalAccount;
import so.externalmail.DExternalMail;
import so.externalmail.client.VDExternalMail;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import so.util.DebugOutput;

/**
 * Rule fired if the page deletion has been chosen.
 */
public class R_Page_Delete extends Rule {
    /** note reference to the visual document. */
    private final VDExternalMail visDoc;

    /**
     * @param vd view document
     */
    public R_Page_Delete(VDExternalMail vd) {
        visDoc = vd;
    }

    public void apply(KernelEvent e) {
        if (!(e.getData() instanceof DExternalMail)) {
            return;
        }

        DExternalMail model = (DExternalMail) e.getData();
        // Compares by identity: the event must carry the very model this view shows.
        if (model != visDoc.getDocument()) {
            DebugOutput.error("The rule has been added to the document that"
                    + "is not attacheted to given skin");
            return;
        }

        KVisualDynamicForm vf = (KVisualDynamicForm) visDoc.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        DExternalAccount acc = vp == null ? null : (DExternalAccount) vp.getAttachedDataSet();
        // If no page is selected or it has no account, there is nothing to delete.
        if (acc == null) {
            return;
        }

// not ready for i18n
        String name = (acc.de("ACN")).getContentString();
        // An account with no name is deleted without asking for confirmation.
        if (name == null) {
            doDelete(model, acc);
            return;
        }

        MessageFormat formater = new MessageFormat(
                "Do you want to delete information about the mail account, {0}?");
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                formater.format(new Object[] { name }), "Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
        // Any answer other than Yes, such as No or closing the dialog, keeps the account.
        if (answer == JOptionPane.YES_OPTION) {
            doDelete(model, acc);
        }
    }

    private void doDelete(DExternalMail ext, DExternalAccount acc) {
        ext.fire(new KernelEvent(acc, 1027));
    }
}
