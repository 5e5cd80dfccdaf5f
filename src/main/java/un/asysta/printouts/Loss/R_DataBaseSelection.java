/*
 * Keeps the four CBX checkboxes as a single choice and enables only the criteria field that
 * matches the ticked box. The first phase checks which checkbox fired the verify event. If that
 * box is now ticked, the other three are cleared. The second phase reads all four boxes
 * independently. For each ticked box it clears and disables the code fields that do not apply and
 * enables the one that does. changeOriginalContent follows each set of changes, so the new values
 * become the field's recorded original content.
 */
package un.asysta.printouts.Loss;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_DataBaseSelection extends Rule implements C_Loss {

    public void apply( KernelEvent e )
    {
    	
    	Document doc = e.getData().getDocument();
    	
    	// Fields are compared by identity against the fields reached through the document's
    	// segments.
    	if (e.getDataField() == doc.ds(DTB).ds(CBX).de(CB1))
    	{
    		if (doc.ds(DTB).ds(CBX).de(CB1).getBoolean(false))
        	{
        		doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
        		doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
        		doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
        		// The cleared boxes are recorded as original content, so the automatic reset is
        		// not treated as a pending user change.
        		doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
        		doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
        		doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
        	}
    		
    	}
    	else
    	{
    		if (e.getDataField() == doc.ds(DTB).ds(CBX).de(CB2))
        	{
        		if (doc.ds(DTB).ds(CBX).de(CB2).getBoolean(false))
            	{
            		doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
            		doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
            		doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent();
            	}
        		
        	}
    		else
        	{
        		if (e.getDataField() == doc.ds(DTB).ds(CBX).de(CB3))
            	{
            		if (doc.ds(DTB).ds(CBX).de(CB3).getBoolean(false))
                	{
                		doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
                		doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
                		doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
                		doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
                		doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent();
                		doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
                	}
            		
            	}
        		else if (doc.ds(DTB).ds(CBX).de(CB4).getBoolean(false))
            	{
        			doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
            		doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
            		doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
            		doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent();
            	}
        		
    		}
    	}
    	// Example: ticking CB3 first clears CB4, CB1 and CB2, so only the CB3 block below runs. It
    	// clears and disables company, enables country code, and clears and disables the tariff
    	// code. If the user unticks the last ticked box, no block runs and the enabled states stay
    	// as they were.
    	if (doc.ds(DTB).ds(CBX).de(CB1).getBoolean(false))
    	{
    		// With CB1 ticked, all three code fields and both name fields are cleared and
    		// disabled.
    		doc.ds(DTB).ds(CMP).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(NOM).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(CTY).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(NOM).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(CMP).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CMP).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(NOM).de(COD).changeOriginalContent();
    	}
    	if (doc.ds(DTB).ds(CBX).de(CB2).getBoolean(false))
    	{
    		// With CB2 ticked, only the company code is enabled. Its code and name keep their
    		// content while the country and tariff fields are cleared.
    		doc.ds(DTB).ds(CMP).de(COD).setEnabled(true);
    		doc.ds(DTB).ds(CTY).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(NOM).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(NOM).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(CMP).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CMP).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(NOM).de(COD).changeOriginalContent();
    	}
    	if (doc.ds(DTB).ds(CBX).de(CB3).getBoolean(false))
    	{
    		doc.ds(DTB).ds(CMP).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(COD).setEnabled(false);
    		// With CB3 ticked, only the country code is enabled. The company and tariff fields are
    		// cleared.
    		doc.ds(DTB).ds(CTY).de(COD).setEnabled(true);
    		doc.ds(DTB).ds(NOM).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(NOM).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(CMP).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CMP).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(NOM).de(COD).changeOriginalContent();
    	}
    	if (doc.ds(DTB).ds(CBX).de(CB4).getBoolean(false))
    	{
    		doc.ds(DTB).ds(CMP).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(CMP).de(COD).setEnabled(false);
    		doc.ds(DTB).ds(CTY).de(COD).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(NAM).tryToSetContent(null);
    		doc.ds(DTB).ds(CTY).de(COD).setEnabled(false);
    		// With CB4 ticked, only the tariff code in NOM is enabled. The company and country
    		// fields are cleared.
    		doc.ds(DTB).ds(NOM).de(COD).setEnabled(true);
    		doc.ds(DTB).ds(CMP).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CMP).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(COD).changeOriginalContent();
    		doc.ds(DTB).ds(CTY).de(NAM).changeOriginalContent();
    		doc.ds(DTB).ds(NOM).de(COD).changeOriginalContent();
    	}
    }
}
