/*
 * Builds the editor description for attached documents. The static fields create the localized
 * title, form name and new/edit/delete command texts. The static block then adds a code item and a
 * name item to the shared information list and locks it. The code item's facet constructor is
 * looked up by reflection, while the name item is given a plain number instead of a constructor.
 */
package so.IntlStandard.AttachedDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.swing.JTextField;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

/**
 * Description of the class AD_Attached <br>
 * international standard document attached
 *
 */
public class AD_Attached extends AbstractDescription implements C_Attached {

	private static final IntlObj TITLE = lng1("{0}");
	private static final IntlObj DESCRIPTION = lng("Attached");
	private static final IntlObj FORM_NAME = lng("Attached");
	/**
	 * DESCRIPTION is passed as the {0} argument, so it must be declared above these three lines.
	 * Static fields initialize in text order, so a later declaration would still be null here.
	 */
	private static final IntlObj NEW_CMD = lng("New {0}", new Object[] { DESCRIPTION });
	private static final IntlObj EDT_CMD = lng("Edit {0}", new Object[] { DESCRIPTION });
	private static final IntlObj DEL_CMD = lng("Delete {0}", new Object[] { DESCRIPTION });

	/**
	 * The static block below adds to this list, so the list must be created before that block
	 * runs.
	 */
	private static final AbstractEditorItems information = new AbstractEditorItems(TITLE, DESCRIPTION, FORM_NAME,
			NEW_CMD, EDT_CMD, DEL_CMD);
	static {
		// CODE
		Constructor constructor = null;
		// Only slots 2 and 3, the two int slots, are filled here; slots 0 and 1 stay null.
		Object[] params = new Object[4];
		try {
			// The facet classes are named as strings, so this class still loads without them; any
			// failure leaves constructor null.
			Class clazz = Class.forName("so.kernel.core.client.facets.VisualFacetJTextField");
			Class[] paramTypes = new Class[4];
			paramTypes[0] = Data.class;
			paramTypes[1] = JTextField.class;
			paramTypes[2] = Integer.TYPE;
			paramTypes[3] = Integer.TYPE;
			constructor = clazz.getDeclaredConstructor(paramTypes);
			params[2] = new Integer(3);
			clazz = Class.forName("so.kernel.core.client.facets.LimitedDocument");
			Field fld = clazz.getDeclaredField("DIGITS_ONLY");
			// DIGITS_ONLY is read as a static int, so null is passed as the instance.
			params[3] = new Integer(fld.getInt(null));
		} catch (Throwable e) {
			// facet classes not available: the code item gets no visual constructor
		}
		// The constructor can be null here. The item is then built with a null constructor and
		// whatever params were filled before the failure.
		AbstractEditorItem item = new AbstractEditorItem(ID, true, lng("Attached Document Code").toString(), lng(
				"Attached Document Code").toString(), constructor, params);
		information.add(item);

		// NAME
		item = new AbstractEditorItem(NAME, false, lng("Attached Document Name").toString(), lng("Attached Document")
				.toString(), 70);
		information.add(item);

		// This is called only after both items are added.
		information.lock();
	}

	/**
	 * This returns an IntlFormat, which is used only for TITLE. All three helpers use the
	 * "IntlStandard" bundle name.
	 */
	private static IntlFormat lng1(String m) {
		return IntlFormat.createIntlMessageFormat("IntlStandard", m);
	}

	private static IntlObj lng(String m, Object[] pars) {
		return IntlFormat.createIntlMessageObject("IntlStandard", m, pars);
	}

	private static IntlObj lng(String m) {
		return new IntlObj("IntlStandard", m);
	}

}
