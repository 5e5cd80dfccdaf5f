/*
 * Declares the economic-report document: its data tree, its finder, the historized tables it
 * reads, and the verify and init rules that react to field changes. The framework calls the
 * define_ methods. Rules reach every field through the ds/de paths built in define_DataModel, so
 * renaming a segment there must be matched in each rule and finder. define_ClientBusinessRule
 * wires R_DataBaseSelection to the choice flags, R_DaybookDate to the dates, connector rules that
 * fill names from codes, and R_Init_Document on init, then attaches lookup finders.
 */
package un.asysta.printouts.Economic;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_Economic extends KDocument implements C_Economic
{

    private static final long serialVersionUID = 1L;

    // -----------------------------------------------------------------------------------------------------------------

    public D_Economic()
    {
        super("Economic");
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void define_DataModel()
    {
        // WDE and TMZ sit at the root. R_Init_Document fills them from the server, and the
        // set-date and attached-finder rules read WDE.
        key(INSTANCE_ID);
        add(WDE);
        add(TMZ);
        DataSet dat = seg(DAT);
        // Date-typed so R_DaybookDate can cast their content to java.util.Date.
        dat.add(BEG).setDateType();
        dat.add(END).setDateType();
        DataSet dtb		= seg(DTB);
        DataSet cbx		= dtb.seg(CBX);
        // R_DataBaseSelection clears the other CBX flags whenever one of these is checked, so at
        // most one stays true after a check.
        cbx.add(CB1);
        cbx.add(CB2);
        cbx.add(CB3);
        cbx.add(CB4);
        cbx.add(CB5);
        DataSet acc		= dtb.seg(ACC);
        // CMP, CTY and NOM each reuse the COD key, and CMP and CTY reuse NAM; only the segment
        // path tells them apart.
        DataSet cmp		= acc.seg(CMP);
        cmp.add(COD);   
        cmp.add(NAM);
        DataSet lst		= dtb.seg(LST);
        DataSet cty		= lst.seg(CTY);
        cty.add(COD);
        cty.add(NAM);
        DataSet nom		= lst.seg(NOM);
        nom.add(COD);
        dtb.add(IMP);
        dtb.add(EXP);
        AWClientTranslator.setLocale(this);  
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void define_FinderModel()
    {
        define_Finder(F_Economic.finder);
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void define_ReferenceModel()
    {
        // no references
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void define_CrossImplHTModel()
    {
    	// Table and event names must stay paired; the same tables are used by the set-date rules
    	// and the country and company connectors below.
    	defineHistorizedTable(UN_CTY_TAB, CTY_TAB_EVENT);	
    	defineHistorizedTable(TAR_TAB, TAR_TAB_EVENT);
    	defineHistorizedTable(UN_CMP_TAB, CMP_TAB_EVENT);
    }
    
    // -----------------------------------------------------------------------------------------------------------------

    public void define_AttachedFinderRule()
    {
        // Called only at the end of define_ClientBusinessRule. The company code and the tariff
        // code each get a lookup finder, and each finder gets a rule built with the document's WDE
        // field.
        ds(DTB).ds(ACC).ds(CMP).de(COD).setAttachedFinder("AsyRefUNCMPTABView","cmpcode","Company"); 
        ds(DTB).ds(ACC).ds(CMP).de(COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(de(WDE)));
        ds(DTB).ds(LST).ds(NOM).de(COD).setAttachedFinder("TarTab","Tarcode","National Tariff"); 
        ds(DTB).ds(LST).ds(NOM).de(COD).getAttachedFinder().addRule(new R_Init_Finder_Historized(de(WDE)));
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void define_ClientBusinessRule()
    {   
        // Each historized table declared in define_CrossImplHTModel gets its own set-date rule on
        // WDE, run on DATA_VERIFY; the company one is added further down.
        Rule ruleT1 = KR_HTSetDateFactory.getSetDateRule(this, TAR_TAB, new DataField()); 
        de(WDE).addRule(ruleT1, KernelEventConstants.DATA_VERIFY);
        
        Rule ruleC1 = KR_HTSetDateFactory.getSetDateRule(this, UN_CTY_TAB, new DataField()); 
        de(WDE).addRule(ruleC1, KernelEventConstants.DATA_VERIFY);
        
        // A fresh R_DataBaseSelection is attached to each of the seven flags; the rule works out
        // which field fired from the event.
        ds(DTB).de(IMP).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
        ds(DTB).de(EXP).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
        ds(DTB).ds(CBX).de(CB1).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
        ds(DTB).ds(CBX).de(CB2).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
        ds(DTB).ds(CBX).de(CB3).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);
        ds(DTB).ds(CBX).de(CB4).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY);  
        ds(DTB).ds(CBX).de(CB5).addRule(new R_DataBaseSelection(), KernelEventConstants.DATA_VERIFY); 
        // Attached to the DAT segment rather than to BEG or END, so one rule compares both dates
        // together.
        ds(DAT).addRule(new R_DaybookDate(), KernelEventConstants.DATA_VERIFY);
        // Both dates are mandatory here; R_DaybookDate itself tolerates nulls and skips the checks
        // that need a missing date.
        ds(DAT).de(BEG).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        ds(DAT).de(END).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
        
        // Verifying a country code looks it up in UN_CTY_TAB by CTY_COD and writes column CTY_DSC
        // into the country NAM field. The two arrays are parallel: target i receives column name
        // i.
        final Data[] targets1 = { ds(DTB).ds(LST).ds(CTY).de(NAM) };
        final String[] targetsName1 = { CTY_DSC };
        final Rule ruleTarget1 = KR_HTConnectorFactory.getHTConnectorRule(this, UN_CTY_TAB, 0, CTY_COD, targets1, targetsName1);
        ds(DTB).ds(LST).ds(CTY).de(COD).addRule(ruleTarget1, KernelEventConstants.DATA_VERIFY);
        de(WDE).addRule(KR_HTSetDateFactory.getSetDateRule(this, UN_CMP_TAB, new DataField()), KernelEventConstants.DATA_VERIFY);
        // Same connector pattern for the company code, filling the CMP NAM field from column
        // CMP_NAM.
        ds(DTB).ds(ACC).ds(CMP).de(COD).addRule(KR_HTConnectorFactory.getHTConnectorRule(this, UN_CMP_TAB, 0, "CMP_COD",
            new Data[] { ds(DTB).ds(ACC).ds(CMP).de(NAM) }, new String[] { "CMP_NAM" }), KernelEventConstants.DATA_VERIFY);
       
        // Runs on DOCUMENT_INIT to set TMZ and WDE and, for new documents, the default flags.
        addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
        define_AttachedFinderRule();
    }
}
