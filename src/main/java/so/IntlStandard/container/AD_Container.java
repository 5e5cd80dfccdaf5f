/*
 * Builds, at class initialization, the static description of a container editor from localized
 * texts in the "IntlStandard" bundle, with two items keyed by ID and NAME. Unlike the delivery,
 * payment and transaction descriptions, no reflection is used: both items take plain integers, 4
 * for ID and 35 for NAME. Both are added before information.lock() is called.
 */
package so.IntlStandard.container;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

public class AD_Container extends AbstractDescription
    implements C_Container {

    /**
     * DESCRIPTION feeds the three command messages as their argument, so it must be declared
     * first.
     */
    private static final IntlObj
            TITLE = lng1("{0} Document"),
            DESCRIPTION = lng("Container"),
            FORM_NAME = lng("Container"),
            NEW_CMD = lng("New {0}", new Object[] {DESCRIPTION}),
            EDT_CMD = lng("Edit {0}", new Object[] {DESCRIPTION}),
            DEL_CMD = lng("Delete {0}", new Object[] {DESCRIPTION});

    private static final AbstractEditorItems information =
    new AbstractEditorItems(TITLE, DESCRIPTION,FORM_NAME, NEW_CMD, EDT_CMD, DEL_CMD);

    static {
        AbstractEditorItem item;
        
        // This uses the integer overload of AbstractEditorItem, not the constructor-and-parameters
        // one.
        item = new AbstractEditorItem(ID, true,
                                      lng("Container Code").toString(),
                                      lng("Container Code").toString(),
                                      4);
        information.add(item);

        item = new AbstractEditorItem(NAME, true,
                                      lng("Container").toString(),
                                      lng("Container").toString(),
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
