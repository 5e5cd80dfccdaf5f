/*
 * Keeps the report's choice flags consistent whenever IMP, EXP or one of CB1 to CB5 is verified,
 * then enables or clears the company, country and tariff code fields to match. D_Economic attaches
 * one instance to each of those seven fields, and apply finds the field that fired by comparing
 * the event field to each path by reference. It runs three independent passes: IMP/EXP
 * exclusivity, CBX exclusivity, then field enabling from the resulting flags. Every forced value
 * is paired with changeOriginalContent on the same field; keep the pair together when adding
 * fields.
 */
package un.asysta.printouts.Economic;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_DataBaseSelection extends Rule implements C_Economic
{

    /**
     * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
     */
    @Override
    public void apply(final KernelEvent pEvent)
    {
        final Document doc = pEvent.getData().getDocument();
        
        // Compared with == because the event carries the document's own field objects, not copies.
        if (pEvent.getDataField() == doc.ds(DTB).de(IMP))
        {
            // IMP set: EXP and CB5 are cleared, so IMP and EXP never stay true together, and CB5
            // (which disables both) is turned off.
            if (doc.ds(DTB).de(IMP).getBoolean(false))
            {
                doc.ds(DTB).de(EXP).tryToSetContent(false);
                doc.ds(DTB).de(EXP).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent();     
            }
            else if (doc.ds(DTB).de(EXP).getBoolean(false))
            { 
                // IMP unchecked while EXP is true: IMP is re-cleared and CB5 cleared. If both are
                // false, nothing is forced.
                doc.ds(DTB).de(IMP).tryToSetContent(false);
                doc.ds(DTB).de(IMP).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent();          
            }
        }
        else if (pEvent.getDataField() == doc.ds(DTB).de(EXP))
        {
            // EXP set clears IMP and CB5, mirroring the IMP branch.
            if (doc.ds(DTB).de(EXP).getBoolean(false))
            {
                doc.ds(DTB).de(IMP).tryToSetContent(false);
                doc.ds(DTB).de(IMP).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent();             
            }
            else if (doc.ds(DTB).de(IMP).getBoolean(false))
            { 
                // EXP unchecked while IMP is still true: IMP is kept true and CB5 cleared.
                doc.ds(DTB).de(IMP).tryToSetContent(true);
                doc.ds(DTB).de(IMP).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent();             
            }
        }

        // The CB1 to CB4 branches are alike. Checking one clears the other three and CB5, and
        // re-enables IMP and EXP, which a checked CB5 disables. Unchecking one forces nothing, so
        // all five flags can end up false.
        if (pEvent.getDataField() == doc.ds(DTB).ds(CBX).de(CB1))
        {
            if (doc.ds(DTB).ds(CBX).de(CB1).getBoolean(false))
            {
                doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).de(IMP).setEnabled(true);
                doc.ds(DTB).de(EXP).setEnabled(true);
                doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent(); 
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent(); 
            }
        }
        else if (pEvent.getDataField() == doc.ds(DTB).ds(CBX).de(CB2))
        {
            if (doc.ds(DTB).ds(CBX).de(CB2).getBoolean(false))
            {
                doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).de(IMP).setEnabled(true);
                doc.ds(DTB).de(EXP).setEnabled(true);
                doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent(); 
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent(); 
            }
        }
        else if (pEvent.getDataField() == doc.ds(DTB).ds(CBX).de(CB3))
        {
            if (doc.ds(DTB).ds(CBX).de(CB3).getBoolean(false))
            {
                doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).de(IMP).setEnabled(true);
                doc.ds(DTB).de(EXP).setEnabled(true);
                doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent(); 
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent(); 
            }
        }
        else if (pEvent.getDataField() == doc.ds(DTB).ds(CBX).de(CB4))
        {
            if (doc.ds(DTB).ds(CBX).de(CB4).getBoolean(false))
            {
                doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB5).tryToSetContent(false);
                doc.ds(DTB).de(IMP).setEnabled(true);
                doc.ds(DTB).de(EXP).setEnabled(true);
                doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent(); 
                doc.ds(DTB).ds(CBX).de(CB5).changeOriginalContent(); 
            }
        } 
        
        // CB5 checked: IMP and EXP are cleared and disabled and CB1 to CB4 cleared, leaving CB5
        // the only true flag among the seven.
        if (pEvent.getDataField() == doc.ds(DTB).ds(CBX).de(CB5))
        {
            if (doc.ds(DTB).ds(CBX).de(CB5).getBoolean(false))
            {
                doc.ds(DTB).de(IMP).tryToSetContent(false);
                doc.ds(DTB).de(EXP).tryToSetContent(false);
                doc.ds(DTB).de(IMP).setEnabled(false);
                doc.ds(DTB).de(EXP).setEnabled(false);
                doc.ds(DTB).de(IMP).changeOriginalContent();
                doc.ds(DTB).de(EXP).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB3).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB2).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB1).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB4).tryToSetContent(false);
                doc.ds(DTB).ds(CBX).de(CB3).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB2).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB1).changeOriginalContent();
                doc.ds(DTB).ds(CBX).de(CB4).changeOriginalContent();
            }
        } 
        
        // This pass runs for every field that fired. If CB1, CB2 or CB5 is true, the ACC/CMP
        // company code is used. Otherwise the LST segment is used: the CTY code when CB3 is true,
        // and the NOM code in every other case, including all flags false. Example: with CB5 on,
        // checking CB2 clears CB5, so CB2 alone is true and the else branch enables the company
        // code.
        if (!doc.ds(DTB).ds(CBX).de(CB1).getBoolean(false) && !doc.ds(DTB).ds(CBX).de(CB2).getBoolean(false) && !doc.ds(DTB).ds(CBX).de(CB5).getBoolean(false) )
        {
            // Company code and name are emptied before the code is disabled, so the disabled
            // company field holds no value.
            doc.ds(DTB).ds(ACC).ds(CMP).de(COD).tryToSetContent(null);
            doc.ds(DTB).ds(ACC).ds(CMP).de(NAM).tryToSetContent(null);
            doc.ds(DTB).ds(ACC).ds(CMP).de(COD).setEnabled(false);
            doc.ds(DTB).ds(ACC).ds(CMP).de(COD).changeOriginalContent();
            doc.ds(DTB).ds(ACC).ds(CMP).de(NAM).changeOriginalContent();

            if (doc.ds(DTB).ds(CBX).de(CB3).getBoolean(false))
            {    
                // CB3 true: the country code is enabled, and the tariff code is cleared and
                // disabled.
                doc.ds(DTB).ds(LST).ds(CTY).de(COD).setEnabled(true);
                doc.ds(DTB).ds(LST).ds(NOM).de(COD).tryToSetContent(null);
                doc.ds(DTB).ds(LST).ds(NOM).de(COD).setEnabled(false);
                doc.ds(DTB).ds(LST).ds(CTY).de(COD).changeOriginalContent();
                doc.ds(DTB).ds(LST).ds(NOM).de(COD).changeOriginalContent();
            }
            else
            {  
                // Neither an account flag nor CB3 is set, e.g. only CB4 true or every flag false:
                // the tariff code is enabled, and the country code and name are cleared and the
                // code disabled.
                doc.ds(DTB).ds(LST).ds(NOM).de(COD).setEnabled(true);
                doc.ds(DTB).ds(LST).ds(CTY).de(COD).tryToSetContent(null);
                doc.ds(DTB).ds(LST).ds(CTY).de(NAM).tryToSetContent(null);
                doc.ds(DTB).ds(LST).ds(CTY).de(COD).setEnabled(false);
                doc.ds(DTB).ds(LST).ds(NOM).de(COD).changeOriginalContent();
                doc.ds(DTB).ds(LST).ds(CTY).de(COD).changeOriginalContent();
                doc.ds(DTB).ds(LST).ds(CTY).de(NAM).changeOriginalContent();
            }       
        }
        else
        {
            // An account flag is set: the company code is enabled, and both list codes are cleared
            // and disabled. The company NAM is left to the connector rule on the company code.
            doc.ds(DTB).ds(ACC).ds(CMP).de(COD).setEnabled(true);
            doc.ds(DTB).ds(LST).ds(CTY).de(COD).tryToSetContent(null);
            doc.ds(DTB).ds(LST).ds(CTY).de(NAM).tryToSetContent(null);
            doc.ds(DTB).ds(LST).ds(CTY).de(COD).setEnabled(false);
            doc.ds(DTB).ds(LST).ds(NOM).de(COD).tryToSetContent(null);
            doc.ds(DTB).ds(LST).ds(NOM).de(COD).setEnabled(false);
            doc.ds(DTB).ds(ACC).ds(CMP).de(COD).changeOriginalContent();
            doc.ds(DTB).ds(LST).ds(CTY).de(COD).changeOriginalContent();
            doc.ds(DTB).ds(LST).ds(CTY).de(NAM).changeOriginalContent();
            doc.ds(DTB).ds(LST).ds(NOM).de(COD).changeOriginalContent(); 
        }
    }    
}
