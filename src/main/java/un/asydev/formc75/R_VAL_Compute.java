/*
 * Recomputes the form's valuation totals whenever this rule fires on a field. It climbs from the
 * event's field to its section, then to the root data set that holds every section and the totals.
 * It first forces the rate to 1 for each section whose currency code matches the national code
 * from global configuration. It then fills any empty amount or rate with 0 and finally writes four
 * totals to the root. The rate step must come before the zero-fill, and the totals depend on both.
 */
package un.asydev.formc75;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Each section it touches holds CUR, RAT and AMT fields, and the root holds the totals TOA, TOB,
 * TOC and TOT.
 */
public class R_VAL_Compute extends Rule implements C_formc75
{
	/**
	 * Package-private, so only code in this package can create the rule.
	 */
	R_VAL_Compute()
	{
		super();
	}

	@Override
	public void apply(KernelEvent e)
	{
		// The root is two levels up: the event's field sits in a section, and that section's
		// parent holds all eighteen sections plus the totals.
		final DataField de = e.getDataField();
		final D_formc75 doc = (D_formc75) de.getDocument();
		final DataSet ds = de.getParent();
		final DataSet root = ds.getParent();
		// National currency code read from global configuration; it is compared with each
		// section's trimmed CUR text.
		final String natCur =
			GlobalConfigUtilities.getProperty("Client.AW.CurrencyCode");
		if (doc == null) return;
		// Nothing is recomputed while the document is opened for viewing, so the stored totals are
		// left as they are.
		if ("View".equals(doc.getStartedOperation().getName()))
		{
			return;
		}
		// Sections in the national currency always use a rate of 1
		if ((root.ds("NET").de("CUR").getContent() != null)
			&& root.ds("NET").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("NET").de("RAT").setDouble(1.0);
		}
		// The same test repeats for each of the eighteen sections; the null check on CUR comes
		// first so getContentString only runs on a filled code, and a section whose code differs
		// keeps the rate it already holds.
		if ((root.ds("IND").de("CUR").getContent() != null)
			&& root.ds("IND").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("IND").de("RAT").setDouble(1.0);
		}
		if ((root.ds("COM").de("CUR").getContent() != null)
			&& root.ds("COM").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("COM").de("RAT").setDouble(1.0);
		}
		if ((root.ds("BRG").de("CUR").getContent() != null)
			&& root.ds("BRG").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("BRG").de("RAT").setDouble(1.0);
		}
		if ((root.ds("CAP").de("CUR").getContent() != null)
			&& root.ds("CAP").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("CAP").de("RAT").setDouble(1.0);
		}
		if ((root.ds("MCP").de("CUR").getContent() != null)
			&& root.ds("MCP").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("MCP").de("RAT").setDouble(1.0);
		}
		if ((root.ds("TLS").de("CUR").getContent() != null)
			&& root.ds("TLS").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("TLS").de("RAT").setDouble(1.0);
		}
		if ((root.ds("MCG").de("CUR").getContent() != null)
			&& root.ds("MCG").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("MCG").de("RAT").setDouble(1.0);
		}
		if ((root.ds("ENG").de("CUR").getContent() != null)
			&& root.ds("ENG").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("ENG").de("RAT").setDouble(1.0);
		}
		if ((root.ds("ROY").de("CUR").getContent() != null)
			&& root.ds("ROY").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("ROY").de("RAT").setDouble(1.0);
		}
		if ((root.ds("PRO").de("CUR").getContent() != null)
			&& root.ds("PRO").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("PRO").de("RAT").setDouble(1.0);
		}
		if ((root.ds("TPT").de("CUR").getContent() != null)
			&& root.ds("TPT").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("TPT").de("RAT").setDouble(1.0);
		}
		if ((root.ds("LHC").de("CUR").getContent() != null)
			&& root.ds("LHC").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("LHC").de("RAT").setDouble(1.0);
		}
		if ((root.ds("INS").de("CUR").getContent() != null)
			&& root.ds("INS").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("INS").de("RAT").setDouble(1.0);
		}
		if ((root.ds("AIM").de("CUR").getContent() != null)
			&& root.ds("AIM").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("AIM").de("RAT").setDouble(1.0);
		}
		if ((root.ds("CFC").de("CUR").getContent() != null)
			&& root.ds("CFC").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("CFC").de("RAT").setDouble(1.0);
		}
		if ((root.ds("OTH").de("CUR").getContent() != null)
			&& root.ds("OTH").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("OTH").de("RAT").setDouble(1.0);
		}
		if ((root.ds("TXS").de("CUR").getContent() != null)
			&& root.ds("TXS").de("CUR").getContentString().trim().equals(
				natCur))
		{
			root.ds("TXS").de("RAT").setDouble(1.0);
		}
		// Blank amounts and rates become 0.0 so every product below has both operands filled, and
		// an empty section adds 0 to its total. Because this runs after the rate forcing, a
		// national-currency section with no rate yet ends up with 1, not 0.
		if (root.ds("NET").de("AMT").getContent() == null)
		{
			root.ds("NET").de("AMT").setDouble(0.0);
		}
		if (root.ds("NET").de("RAT").getContent() == null)
		{
			root.ds("NET").de("RAT").setDouble(0.0);
		}
		if (root.ds("IND").de("AMT").getContent() == null)
		{
			root.ds("IND").de("AMT").setDouble(0.0);
		}
		if (root.ds("IND").de("RAT").getContent() == null)
		{
			root.ds("IND").de("RAT").setDouble(0.0);
		}
		if (root.ds("COM").de("RAT").getContent() == null)
		{
			root.ds("COM").de("RAT").setDouble(0.0);
		}
		if (root.ds("COM").de("AMT").getContent() == null)
		{
			root.ds("COM").de("AMT").setDouble(0.0);
		}
		if (root.ds("BRG").de("RAT").getContent() == null)
		{
			root.ds("BRG").de("RAT").setDouble(0.0);
		}
		if (root.ds("CAP").de("RAT").getContent() == null)
		{
			root.ds("CAP").de("RAT").setDouble(0.0);
		}
		if (root.ds("MCP").de("RAT").getContent() == null)
		{
			root.ds("MCP").de("RAT").setDouble(0.0);
		}
		if (root.ds("TLS").de("RAT").getContent() == null)
		{
			root.ds("TLS").de("RAT").setDouble(0.0);
		}
		if (root.ds("MCG").de("RAT").getContent() == null)
		{
			root.ds("MCG").de("RAT").setDouble(0.0);
		}
		if (root.ds("ENG").de("RAT").getContent() == null)
		{
			root.ds("ENG").de("RAT").setDouble(0.0);
		}
		if (root.ds("ROY").de("RAT").getContent() == null)
		{
			root.ds("ROY").de("RAT").setDouble(0.0);
		}
		if (root.ds("PRO").de("RAT").getContent() == null)
		{
			root.ds("PRO").de("RAT").setDouble(0.0);
		}
		if (root.ds("TPT").de("RAT").getContent() == null)
		{
			root.ds("TPT").de("RAT").setDouble(0.0);
		}
		if (root.ds("LHC").de("RAT").getContent() == null)
		{
			root.ds("LHC").de("RAT").setDouble(0.0);
		}
		if (root.ds("INS").de("RAT").getContent() == null)
		{
			root.ds("INS").de("RAT").setDouble(0.0);
		}
		if (root.ds("AIM").de("RAT").getContent() == null)
		{
			root.ds("AIM").de("RAT").setDouble(0.0);
		}
		if (root.ds("CFC").de("RAT").getContent() == null)
		{
			root.ds("CFC").de("RAT").setDouble(0.0);
		}
		if (root.ds("OTH").de("RAT").getContent() == null)
		{
			root.ds("OTH").de("RAT").setDouble(0.0);
		}
		if (root.ds("TXS").de("RAT").getContent() == null)
		{
			root.ds("TXS").de("RAT").setDouble(0.0);
		}
		if (root.ds("BRG").de("AMT").getContent() == null)
		{
			root.ds("BRG").de("AMT").setDouble(0.0);
		}
		if (root.ds("CAP").de("AMT").getContent() == null)
		{
			root.ds("CAP").de("AMT").setDouble(0.0);
		}
		if (root.ds("MCP").de("AMT").getContent() == null)
		{
			root.ds("MCP").de("AMT").setDouble(0.0);
		}
		if (root.ds("TLS").de("AMT").getContent() == null)
		{
			root.ds("TLS").de("AMT").setDouble(0.0);
		}
		if (root.ds("MCG").de("AMT").getContent() == null)
		{
			root.ds("MCG").de("AMT").setDouble(0.0);
		}
		if (root.ds("ENG").de("AMT").getContent() == null)
		{
			root.ds("ENG").de("AMT").setDouble(0.0);
		}
		if (root.ds("ROY").de("AMT").getContent() == null)
		{
			root.ds("ROY").de("AMT").setDouble(0.0);
		}
		if (root.ds("PRO").de("AMT").getContent() == null)
		{
			root.ds("PRO").de("AMT").setDouble(0.0);
		}
		if (root.ds("TPT").de("AMT").getContent() == null)
		{
			root.ds("TPT").de("AMT").setDouble(0.0);
		}
		if (root.ds("LHC").de("AMT").getContent() == null)
		{
			root.ds("LHC").de("AMT").setDouble(0.0);
		}
		if (root.ds("INS").de("AMT").getContent() == null)
		{
			root.ds("INS").de("AMT").setDouble(0.0);
		}
		if (root.ds("AIM").de("AMT").getContent() == null)
		{
			root.ds("AIM").de("AMT").setDouble(0.0);
		}
		if (root.ds("CFC").de("AMT").getContent() == null)
		{
			root.ds("CFC").de("AMT").setDouble(0.0);
		}
		if (root.ds("OTH").de("AMT").getContent() == null)
		{
			root.ds("OTH").de("AMT").setDouble(0.0);
		}
		if (root.ds("TXS").de("AMT").getContent() == null)
		{
			root.ds("TXS").de("AMT").setDouble(0.0);
		}
		// TOA sums amount times rate for NET and IND; for example, NET 100 at 1.0 plus IND 50 at
		// 2.0 gives 200.
		root.de("TOA").setDouble(
			(root.ds("NET").de("AMT").getDouble() * root.ds("NET").de(
				"RAT").getDouble())
				+ (root.ds("IND").de("AMT").getDouble() * root.ds("IND")
					.de("RAT").getDouble()));
		// TOB sums amount times rate over the twelve sections from COM through INS, in the same
		// way as TOA.
		root.de("TOB").setDouble(
			(root.ds("COM").de("AMT").getDouble() * root.ds("COM").de(
				"RAT").getDouble())
				+ (root.ds("BRG").de("AMT").getDouble() * root.ds("BRG").de(
					"RAT").getDouble())
				+ (root.ds("CAP").de("AMT").getDouble() * root.ds("CAP").de(
					"RAT").getDouble())
				+ (root.ds("MCP").de("AMT").getDouble() * root.ds("MCP").de(
					"RAT").getDouble())
				+ (root.ds("TLS").de("AMT").getDouble() * root.ds("TLS").de(
					"RAT").getDouble())
				+ (root.ds("MCG").de("AMT").getDouble() * root.ds("MCG").de(
					"RAT").getDouble())
				+ (root.ds("ENG").de("AMT").getDouble() * root.ds("ENG").de(
					"RAT").getDouble())
				+ (root.ds("ROY").de("AMT").getDouble() * root.ds("ROY").de(
					"RAT").getDouble())
				+ (root.ds("PRO").de("AMT").getDouble() * root.ds("PRO").de(
					"RAT").getDouble())
				+ (root.ds("TPT").de("AMT").getDouble() * root.ds("TPT").de(
					"RAT").getDouble())
				+ (root.ds("LHC").de("AMT").getDouble() * root.ds("LHC").de(
					"RAT").getDouble())
				+ (root.ds("INS").de("AMT").getDouble() * root.ds("INS").de(
					"RAT").getDouble()));
		// TOC sums amount times rate over the four sections AIM, CFC, OTH and TXS, which TOT
		// subtracts rather than adds.
		root.de("TOC").setDouble(
			(root.ds("AIM").de("AMT").getDouble() * root.ds("AIM").de(
				"RAT").getDouble())
				+ (root.ds("CFC").de("AMT").getDouble() * root.ds("CFC").de(
					"RAT").getDouble())
				+ (root.ds("OTH").de("AMT").getDouble() * root.ds("OTH").de(
					"RAT").getDouble())
				+ (root.ds("TXS").de("AMT").getDouble() * root.ds("TXS").de(
					"RAT").getDouble()));
		// Reads back the three totals just written, so it must stay last; for example, TOA 200,
		// TOB 300 and TOC 50 give TOT 450.
		root.de("TOT").setDouble(
			root.de("TOA").getDouble() + root.de("TOB").getDouble()
				- root.de("TOC").getDouble());
	}

	/**
	 * Wraps the given key in IntlObj.createMessage under the un.asydev group.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage(
			"un.asydev", property);
	}

}
