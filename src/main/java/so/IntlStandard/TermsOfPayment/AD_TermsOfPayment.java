/*
 * Builds, at class initialization, the static description of a payment-terms editor: localized
 * title, description, form name and new, edit and delete command texts, then two items keyed by ID
 * and NAME. Every text comes from the "IntlStandard" bundle via lng and lng1. The ID item gets a
 * reflectively found text-field constructor with its arguments, and the NAME item gets the integer
 * 35. Both items are added, in that order, before information.lock() is called.
 */
package so.IntlStandard.TermsOfPayment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JTextField;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

public class AD_TermsOfPayment extends AbstractDescription
    implements C_TermsOfPayment {

    /**
     * The command fields pass DESCRIPTION as their message argument, so it has to be declared
     * above them.
     */
    private static final IntlObj
            TITLE = lng1("{0} Document"),
            DESCRIPTION = lng("Payment"),
            FORM_NAME = lng("Payment"),
            NEW_CMD = lng("New {0}", new Object[] {DESCRIPTION}),
            EDT_CMD = lng("Edit {0}", new Object[] {DESCRIPTION}),
            DEL_CMD = lng("Delete {0}", new Object[] {DESCRIPTION});

    private static final AbstractEditorItems information =
    new AbstractEditorItems(TITLE, DESCRIPTION,FORM_NAME, NEW_CMD, EDT_CMD, DEL_CMD);

    static {
        AbstractEditorItem item;
        Constructor constructor = null;
        // Slots 0 and 1 are left null here; slots 2 and 3 hold the int arguments once the lookups
        // succeed.
        Object[] params = new Object[4];

        // Text field facet is looked up by reflection; on failure the item falls back to a null constructor
        try {
            Class clazz = Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
            Class[] paramType = new Class[4];

            paramType[0] = Data.class;
            paramType[1] = JTextField.class;
            // Integer.TYPE names primitive int, so the matched constructor must declare int
            // parameters in these two positions.
            paramType[2] = Integer.TYPE;
            paramType[3] = Integer.TYPE;
            constructor = clazz.getDeclaredConstructor(paramType);

            params[2] = new Integer(2);

            // A failure from here on leaves constructor set but params[3] null.
            clazz = Class.forName("so.kernel.core.client.facets.LimitedDocument");

            Field fld  = clazz.getDeclaredField("DIGITS_ONLY");
            // DIGITS_ONLY is read as a static field, hence the null receiver; boxing lets it sit
            // in the Object array.
            params[3] = new Integer(fld.getInt(null));
        }
        catch (Throwable t) {}

        
        item = new AbstractEditorItem(ID, true,
                                      lng("Payment Code").toString(),
                                      lng("Payment Code").toString(),
                                      constructor, params);
        information.add(item);

        item = new AbstractEditorItem(NAME, true,
                                      lng("Payment").toString(),
                                      lng("Payment").toString(),
                                      35);
        information.add(item);
        
        information.lock();
        
    }

    private static IntlFormat lng1(String key) {
        return IntlFormat.createIntlMessageFormat( "IntlStandard", key );
    }

    private static IntlObj lng(String key, Object[] args) {
        return IntlFormat.createIntlMessageObject( "IntlStandard", key, args );
    }

    private static IntlObj lng(String key) {
        return new IntlObj( "IntlStandard", key );
    }

}
