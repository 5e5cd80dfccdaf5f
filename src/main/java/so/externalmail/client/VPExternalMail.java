/*
 * Builds the Swing page for one external mail account: the constructor sets the page's look and
 * lays out a label column and an input column, and initFacets binds each input to a data element
 * of the attached data set. The auto-check box is not stored directly; it drives the CHTNULL
 * element, which is derived from CHT when facets are set up. From then on, a change listener keeps
 * the check-time field's enabled state and CHTNULL in step with the box.
 */
package so.externalmail.client;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.client.facets.LimitedDocument;
import so.swing.IconResourcer;
import so.swing.KComboBox;
import so.swing.KTextField;

/**
 * Page externalMail account.
 */
public class VPExternalMail extends KVisualPage {
    /** protocol name. */
    private static final String POP3 = lng("extMail.page.protocols.pop3");
    /** protocol name. */
    private static final String IMAP = lng("extMail.page.protocols.imap");

    /** Tworzy stronę i jej kontrolki. */
    public VPExternalMail() {
        // Instance field initializers run before this constructor body, so every control already
        // exists when the layout below adds it.
        initVisualPage();
        initVisualControls();
    }

    /** Nazwa konta. */
    private final transient KTextField accNameField = getKTextField();
    /** my e-mail. */
    private final transient KTextField emailField = getKTextField();
    /** my login. */
    private final transient KTextField userNameField = getKTextField();
    /** my server type. */
    private final transient KComboBox serverTypeField = getKComboBox();
    /** my server port. */
    private final transient KTextField serverPortField = getKTextField();
    /** my server. */
    private final transient KTextField serverNameField = getKTextField();
    /** Czy serwer ma być sprawdzany automatycznie? */
    private final transient JCheckBox autoCheckBox =
            new JCheckBox(lng("extMail.page.autoCheck"));
    /** SSL? */
    private final transient JCheckBox sslCheckBox =
            new JCheckBox(lng("extMail.page.ssl"));
    /** Zakres czasu do automatycznego sprawdzania serwera. */
    private final transient KTextField checkTimeField = getKTextField();

    /**
     * Sets only page-wide defaults for labels, title stripes and text fields, so it runs before
     * initVisualControls, which creates the labels and fields.
     */
    public void initVisualPage() {
        setSize(400, 200);
        setBackgroundImage(IconResourcer.getIcon("img/BG_System.gif"), 3);
        setOpaque(false);
        setDefaultJLabelColor(Color.BLACK,
                              new Color(255, 153, 0, 44), false);
        setDefaultJLabelFont(new Font("Arial", Font.PLAIN, 11));
        setDefaultJLabelBorder(KVisualPage.borders.get(0));
        setDefaultKTitleStripeColor(Color.WHITE,
                                    new Color(106, 130, 165, 0), true);
        setDefaultKTitleStripeFont(new Font("Arial", Font.BOLD, 12));
        setDefaultKTitleStripeBorder(KVisualPage.borders.get(0));
        setKTitleStripeBackgroundGradientFilter(
                0,
                0,
                new Color(106, 130, 165, 255),
                0,
                100,
                new Color(106, 130, 165, 0),
                1
        );
        setDefaultJTextFieldColor(new Color(75, 98, 132), Color.WHITE, true);
        setDefaultJTextFieldFont(new Font("Arial", Font.PLAIN, 11));
        setDefaultJTextFieldBorder(BorderFactory.createLineBorder(
                new Color(106, 130, 165), 1)
        );
        setDefaultFocusedJTextFieldColor(
                new Color(75, 98, 132), new Color(219, 219, 250, 255), true);
    }

    public void initVisualControls() {
        // Labels sit in a column at x=14 and their inputs at x=190, with rows 30 pixels apart from
        // y=40 to y=220.
        addTitleStripe(0, 4, 444, 24,
                       lng("extMail.page.title"));

        add(14, 40, 80, 24, lng("extMail.page.accname"));
        add(14, 70, 70, 24, lng("extMail.page.email"));
        add(14, 100, 70, 24, lng("extMail.page.userName"));
        add(14, 130, 90, 24,
                                         lng("extMail.page.serverType"));
        add(14, 160, 90, 24,
                                         lng("extMail.page.serverPort"));
        add(14, 190, 70, 24, lng("extMail.page.server"));
        // The auto-check box takes the label slot of the check-time row, so ticking it sits beside
        // the field it enables.
        add(14, 220, 170, 24, autoCheckBox, lng("extMail.page.checkTime"));
        // The SSL box has no separate input and spans both columns, 375 pixels wide.
        add(14, 250, 375, 24, sslCheckBox, lng("extMail.page.ssl"));

        // Keeps the server type to the entries offered in the list set up in initFacets.
        serverTypeField.setEditable(false);

        add(190, 40, 200, 24,
            accNameField, lng("extMail.page.accname"));
        add(190, 70, 200, 24,
            emailField, lng("extMail.page.email"));
        add(190, 100, 200, 24,
            userNameField, lng("extMail.page.userName"));
        add(190, 130, 200, 24,
            serverTypeField, lng("extMail.page.serverType"));
        add(190, 160, 200, 24,
            serverPortField, lng("extMail.page.serverPort"));
        add(190, 190, 200, 24,
            serverNameField, lng("extMail.page.server"));
        add(190, 220, 200, 24,
            checkTimeField, lng("extMail.page.checkTime"));
    }

    public void initFacets() {
        DataSet att = getAttachedDataSet();
        addFacet(accNameField, att.de("ACN"), KVisualDocument.fmt_AN35());
        addFacet(emailField, att.de("EMA"), new LimitedDocument(70, 13));
        addFacet(userNameField, att.de("AUN"), KVisualDocument.fmt_ANY35());
        // The choices are the translated protocol names, read once when the class is loaded.
        addFacetChoice(serverTypeField, att.de("MST"),
                new String[] { POP3, IMAP });
        addFacet(serverPortField, att.de("MSP"), KVisualDocument.fmt_N6());
        addFacet(serverNameField, att.de("MS"), KVisualDocument.fmt_Domain());
        addFacet(checkTimeField, att.de("CHT"), KVisualDocument.fmt_N15());
        addFacetCheck(sslCheckBox, att.de("SSL"));

        // Binds the box to CHTNULL; its value is set just below from CHT rather than from what
        // CHTNULL held.
        addFacet(autoCheckBox, att.de("CHTNULL"));
        Object checkTime = att.de("CHT").getContent();
        // Auto-check counts as on only when CHT holds a non-zero number: CHT 15 gives true, while
        // CHT 0, null or a non-number gives false and disables the check-time field.
        boolean autoCheck =
                checkTime instanceof Number && ((Number) checkTime).intValue() != 0;
        att.de("CHTNULL").tryToSetContent(autoCheck);
        autoCheckBox.setSelected(autoCheck);
        checkTimeField.setEnabled(autoCheck);
        // The listener is added after the box is set, so the initial selection does not call it.
        autoCheckBox.addChangeListener(new MyChangeListener(att));
    }

    /** akcja do zmiany automatycznego sprawdzania stanu serwera. */
    private class MyChangeListener implements ChangeListener {
        /**
         * The data set whose CHTNULL element follows the box.
         */
        private final DataSet att;

        /** @param att -- dataset  */
        MyChangeListener(DataSet att) {
            this.att = att;
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            JCheckBox chk = (JCheckBox) e.getSource();
            boolean isSel = chk.isSelected();
            // Disabling the field leaves the number already in CHT unchanged; only CHTNULL records
            // that auto-check is off.
            checkTimeField.setEnabled(isSel);
            att.de("CHTNULL").tryToSetContent(isSel);
        }
    }

    /** Translacja. */
    public static String lng(String property) {
        return IntlObj.createMessage("ExtMail", property);
    }

}
