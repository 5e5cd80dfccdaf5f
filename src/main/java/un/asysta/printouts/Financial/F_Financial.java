/*
 * Finder definition for Financial documents: two date search criteria on DAT BEG and END, result
 * columns for both dates and the four DTB options, a default sort and result colours. The single
 * static instance is what D_Financial passes to define_Finder.
 */
package un.asysta.printouts.Financial;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.core.FinderInfo;

public final class F_Financial extends FinderInfo implements C_Financial {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared instance; D_Financial.define_FinderModel hands this object to the kernel.
	 */
	public static final F_Financial finder = new F_Financial();

	protected void define_FinderModel() {
		// Define window size ==========================================
		setDefaultSize(900, 500);
		setDefaultCriteriaSize(600, 500);
		// Labels come from lng, so they are resolved in the un.asysta resource bundle.
		addFinder_SearchFld(ds(DAT).de(BEG), lng("Day Book Date From"), "so.kernel.core.types.Date", "Date");
		addFinder_SearchFld(ds(DAT).de(END), lng("Day Book Date To"), "so.kernel.core.types.Date", "Date");

		addFinder_ViewFld(ds(DAT).de(BEG), lng("From"), "Date");
		addFinder_ViewFld(ds(DAT).de(END), lng("To"), "Date");
		addFinder_ViewFld(ds(DTB).de(CB1), lng("Contry Product"));
		addFinder_ViewFld(ds(DTB).de(CB2), lng("Country"));
		addFinder_ViewFld(ds(DTB).de(CB3), lng("Product Country"));
		addFinder_ViewFld(ds(DTB).de(CB4), lng("Product"));

		// Results sort on BEG, then END, by default.
		setDefaultSort(getList(ds(DAT).de(BEG), ds(DAT).de(END)), 4);
		// Result =========================================================

		Color paleGray = new Color(0xEE, 0xEE, 0xEE);
		Color petrolBlue = new Color(168, 189, 222);
		// Rows in state ST_CREATED get their own colour pair, with a separate pair when selected.
		finderResultSetColor(ST_CREATED, paleGray, Color.black);
		finderResultSelectedSetColor(ST_CREATED, petrolBlue, paleGray);
		setResultBackground(Color.white);
		setResultGridColor(Color.white);
		setShowGrid(false);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setRowMargin(1);
	}

	/**
	 * Wraps a message key in an IntlObj bound to the un.asysta bundle.
	 */
	private static IntlObj lng(String key) {
		return new IntlObj("un.asysta", key);
	}

}
