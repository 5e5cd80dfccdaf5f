/*
 * Describes the language table for the editor. It holds localized title and command texts, plus a
 * code item and a name item. Each item gets its constructor and parameters from the inherited text
 * column helpers, keyed by a format string. The list is locked once both items are added.
 */
package so.IntlStandard.Language;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.tableseditor.AbstractDescription;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;

/**
 * Description of the class AD_Language
 * 
 */
public class AD_Language extends AbstractDescription implements C_Language {

	private static final IntlObj TITLE = lng1("{0} Document");
	private static final IntlObj DESCRIPTION = lng("Language");
	private static final IntlObj FORM_NAME = lng("Language");
	/**
	 * DESCRIPTION fills {0} in these command texts, so it must be initialized above them.
	 */
	private static final IntlObj NEW_CMD = lng("New {0}", new Object[] { DESCRIPTION });
	private static final IntlObj EDT_CMD = lng("Edit {0}", new Object[] { DESCRIPTION });
	private static final IntlObj DEL_CMD = lng("Delete {0}", new Object[] { DESCRIPTION });

	private static final AbstractEditorItems information = new AbstractEditorItems(TITLE, DESCRIPTION, FORM_NAME,
			NEW_CMD, EDT_CMD, DEL_CMD);
	static {
		// CODE
		String fmt = "U2";
		AbstractEditorItem item = new AbstractEditorItem(ID, true, lng("Code").toString(), lng("Language Code")
				.toString(), getConstructorTextColumn(fmt), getParametersTextColumn(fmt));
		information.add(item);

		// NAME
		fmt = "X35";
		item = new AbstractEditorItem(NAME, true, lng("Language Name").toString(), lng("Language Name").toString(),
				getConstructorTextColumn(fmt), getParametersTextColumn(fmt));
		information.add(item);

		// This runs after both adds, so the locked list holds ID and then NAME.
		information.lock();
	}

	private static IntlFormat lng1(String m) {
		return IntlFormat.createIntlMessageFormat("IntlStandard", m);
	}

	private static IntlObj lng(String m, Object[] pars) {
		return IntlFormat.createIntlMessageObject("IntlStandard", m, pars);
	}

	/**
	 * Plain texts are wrapped in an IntlObj, while texts with arguments go through IntlFormat.
	 */
	private static IntlObj lng(String m) {
		return new IntlObj("IntlStandard", m);
	}

}
