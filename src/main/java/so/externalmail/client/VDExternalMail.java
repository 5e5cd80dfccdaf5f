package so.externalmail.client;

import javax.swing.JButton;
import javax.swing.JMenuBar;

import so.externalmail.DExternalMail;
import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.KernelEvent;

/**
 * Dokument wizualny rekordu.
 */
public class VDExternalMail extends KVisualDocument implements Zoomable {
    /** Standardowy konstruktor. */
    public VDExternalMail() {
        setTitle(lng("extMail.doc.title"));
    }

    protected void initializeForms() {
        VFExternalMail formExt = new VFExternalMail();
        // The form name puts the USN value into the message, so the binder must already hold USN
        // when forms are built.
        formExt.setName(lng("extMail.form.title", getBinder().de("USN").getContentString()));
        addForm(formExt);
        setSize(getPreferredSize());
        new DCExternalMail().initRules((DExternalMail) getDocument(), this);
    }

    /**
     * The account commands where the record can be stored: New account fires 1026 and Delete
     * account 1028 on the record, after the value being edited is taken in.
     */
    @Override
    protected JMenuBar createMenuBar() {
        JMenuBar bar = super.createMenuBar();
        if (!hasSend()) {
            return bar;
        }
        String[] names = { lng("extMail.cmd.newAccount"), lng("extMail.cmd.deleteAccount") };
        for (int i = 0; i < names.length; i++) {
            final int id = 1026 + 2 * i;
            JButton b = new JButton(names[i]);
            b.addActionListener(e -> {
                commitEdits();
                getDocument().fire(new KernelEvent(id));
            });
            getToolBar().add(b);
        }
        return bar;
    }

    /** Translacja. */
    public static String lng(String property) {
        return IntlObj.createMessage("ExtMail", property);
    }

    /** Translacja z paramterem (messageFormat). */
    public static String lng(String property, Object param) {
        // The single parameter is passed as a one-element array.
        return IntlFormat.createMessage("ExtMail", property, new Object[] { param });
    }

    /** no signature validation as part of view menu. */
    @Override
    protected void provideViewMenuItemsContainer() {
        super.provideViewMenuItemsContainer();
        // Hidden after super has built the view menu items, so the item exists when it is turned
        // off.
        menuItemSignatureValidity.setVisible(false);
    }
}
