/*
 * Reacts to an operation-done event on a table editor document by showing a localized success
 * message, then firing a close event on that same document. Other event types are ignored.
 */
package so.kernel.tableseditor.client;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.tableseditor.D_AbstractEditor;
import so.swing.KOptionPane;

public class R_Done extends Rule {

    /**
     * Creates a new instance of R_Done
     */
    public R_Done() {
    }

    protected void apply(KernelEvent e) {
        if (e instanceof OperationDoneEvent) {
            OperationDoneEvent event = (OperationDoneEvent) e;
            // The cast assumes every OperationDoneEvent routed here carries a D_AbstractEditor.
            // Any other document type fails with ClassCastException before the message appears.
            D_AbstractEditor doc = (D_AbstractEditor) event.getDocument();
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Update - success."),
                lng("Information"), JOptionPane.INFORMATION_MESSAGE, null);
            doc.fire(new DoCloseEvent(doc));
        }
    }

    public static String lng(String property) {
        // Resolves the key in the "TableEditor" message group, the same group VD_AbstractEditor
        // uses.
        return IntlObj.createMessage("TableEditor", property);
    }
}
