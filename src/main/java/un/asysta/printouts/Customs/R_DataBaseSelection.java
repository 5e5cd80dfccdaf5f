/*
 * Verify rule shared by the six DTB flags that keeps them consistent after one changes. GEN and
 * SPE are kept opposite, and CB1 to CB4 allow at most one checked box once one is set. The country
 * fields stay enabled only while CB1 or CB2 is checked. Each value written here is followed by
 * changeOriginalContent on the same field.
 */
package un.asysta.printouts.Customs;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_DataBaseSelection extends Rule implements C_Customs {
	public void apply(KernelEvent e)
	{
		Document doc = e.getData().getDocument();
		// Fields are compared by identity, so only this document's own field objects match.
		if(e.getDataField() == doc.ds(DTB).de(GEN))
		{
			// Checking GEN clears SPE, and unchecking it sets SPE, so exactly one of the pair ends
			// up checked. The SPE branch mirrors this.
			if(doc.ds(DTB).de(GEN).getBoolean(false))
			{
				doc.ds(DTB).de(SPE).tryToSetContent(false);
				doc.ds(DTB).de(SPE).changeOriginalContent();
			}
			else
			{
				doc.ds(DTB).de(SPE).tryToSetContent(true);
				doc.ds(DTB).de(SPE).changeOriginalContent();
			}
		}
		else if (e.getDataField() == doc.ds(DTB).de(SPE))
		{
			if(doc.ds(DTB).de(SPE).getBoolean(false))
			{
				doc.ds(DTB).de(GEN).tryToSetContent(false);
				doc.ds(DTB).de(GEN).changeOriginalContent();
			}
			else
			{
				doc.ds(DTB).de(GEN).tryToSetContent(true);
				doc.ds(DTB).de(GEN).changeOriginalContent();
			}
		}

		// Only checking a box clears the others. Unchecking one clears nothing, so all four can
		// end up unchecked; for example, unchecking CB1 alone leaves none checked.
		if(e.getDataField() == doc.ds(DTB).de(CB1))
		{
			if(doc.ds(DTB).de(CB1).getBoolean(false))
			{
				doc.ds(DTB).de(CB2).tryToSetContent(false);
				doc.ds(DTB).de(CB3).tryToSetContent(false);
				doc.ds(DTB).de(CB4).tryToSetContent(false);

				doc.ds(DTB).de(CB2).changeOriginalContent();
				doc.ds(DTB).de(CB3).changeOriginalContent();
				doc.ds(DTB).de(CB4).changeOriginalContent();
			}
		}
		else if(e.getDataField() == doc.ds(DTB).de(CB2))
		{
			if(doc.ds(DTB).de(CB2).getBoolean(false))
			{
				doc.ds(DTB).de(CB3).tryToSetContent(false);
				doc.ds(DTB).de(CB4).tryToSetContent(false);
				doc.ds(DTB).de(CB1).tryToSetContent(false);

				doc.ds(DTB).de(CB3).changeOriginalContent();
				doc.ds(DTB).de(CB4).changeOriginalContent();
				doc.ds(DTB).de(CB1).changeOriginalContent();
			}
		}
		else if(e.getDataField() == doc.ds(DTB).de(CB3))
		{
			if(doc.ds(DTB).de(CB3).getBoolean(false))
			{
				doc.ds(DTB).de(CB4).tryToSetContent(false);
				doc.ds(DTB).de(CB1).tryToSetContent(false);
				doc.ds(DTB).de(CB2).tryToSetContent(false);

				doc.ds(DTB).de(CB4).changeOriginalContent();
				doc.ds(DTB).de(CB1).changeOriginalContent();
				doc.ds(DTB).de(CB2).changeOriginalContent();
			}
		}
		else if(doc.ds(DTB).de(CB4).getBoolean(false))
		{
				// Reached when the event came from none of CB1 to CB3 (GEN and SPE events
				// included) and CB4 is checked. The other three boxes are then cleared.
				doc.ds(DTB).de(CB3).tryToSetContent(false);
				doc.ds(DTB).de(CB2).tryToSetContent(false);
				doc.ds(DTB).de(CB1).tryToSetContent(false);

				doc.ds(DTB).de(CB3).changeOriginalContent();
				doc.ds(DTB).de(CB2).changeOriginalContent();
				doc.ds(DTB).de(CB1).changeOriginalContent();
		}
		// Runs on every event. With CB1 or CB2 checked, COD is enabled. Otherwise COD and NAM are
		// emptied and COD is disabled, so checking CB3 clears any chosen country.
		if(doc.ds(DTB).de(CB1).getBoolean(false) || doc.ds(DTB).de(CB2).getBoolean(false))
		{
			doc.ds(CTY).de(COD).setEnabled(true);
			doc.ds(CTY).de(COD).changeOriginalContent();
		}
		else
		{				 
			doc.ds(CTY).de(COD).tryToSetContent(null);
			doc.ds(CTY).de(NAM).tryToSetContent(null);
			doc.ds(CTY).de(COD).setEnabled(false);
			doc.ds(CTY).de(COD).changeOriginalContent();
			doc.ds(CTY).de(NAM).changeOriginalContent();
		}
	}
}
