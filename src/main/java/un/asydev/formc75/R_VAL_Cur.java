/*
 * Reacts to a change of a section's currency code. A blank code clears the section's name and sets
 * its rate from its amount. A filled code looks up the exchange rate for the document's WDE date.
 */
package un.asydev.formc75;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

public class R_VAL_Cur  extends Rule implements C_formc75
{
	R_VAL_Cur() {super();}
		
	public void apply(KernelEvent e)
	{
		DataField d = e.getDataField();
		D_formc75 doc = (D_formc75)d.getDocument();
		if (doc == null) return;
    	if ("View".equals(doc.getStartedOperation().getName()))
    	{
    		return;
    	}
    	DataSet cur = d.getParent();
    	String cur_cod = d.getString("").trim();
    	if (cur_cod.trim().equals(""))
    	{
    		cur.de("NAM").setString(lng(""));
    		cur.de("NAM").changeOriginalContent();
    		// With a blank code, a positive amount gets rate 1, and an amount of 0 or below gets
    		// 0.
    		if (cur.de("AMT").getDouble(0.0) > 0.0)
    		{
    			cur.de("RAT").setDouble(1.0d);
    			cur.de("RAT").changeOriginalContent();
    		} else
    		{
    			cur.de("RAT").setDouble(0.0);
    			cur.de("RAT").changeOriginalContent();
    		}
    		return;
    	}
    	setExchangeRate(doc, cur, cur_cod, (Date)doc.de("WDE").getContent());
	}
	
	private void setExchangeRate(D_formc75 doc, DataSet cur, String cur_cod, Date wde)
	{

		String ratTab = "UN_RAT_TAB";
    	HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
    	// Finds RAT_EXC in UN_RAT_TAB for rows whose CUR_COD equals the code as of the WDE date;
    	// only the first match is used.
    	Iterator it = verifier.find(ratTab, wde, "RAT_EXC", "CUR_COD", cur_cod);
    	if (it.hasNext())
    	{
    		cur.de("RAT").tryToSetContent(it.next());
    		cur.de("RAT").changeOriginalContent();
    	} else
    	{
    		// When no rate is found, the rate becomes 0 and an error is raised on the section's
    		// CUR field.
    		cur.de("RAT").tryToSetContent(0);
			this.setError(cur.de("CUR"), lng("Currency exchange rate not found"), KernelEventConstants.DATA_VERIFY);
    	}
    	// The iterator is closed on both paths once the rate has been handled.
    	if (it != null)
    	{
    		verifier.closeIterator(it);
    	}
		
	}
	
	private static String lng(String property)
	{
		return IntlObj.createMessage(
			"un.asydev", property);
	}

}
