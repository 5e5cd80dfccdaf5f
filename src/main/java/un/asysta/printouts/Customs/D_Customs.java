/*
 * Customs printout document built in phases. The data model declares a keyed record with WDE and
 * TMZ, a CTY segment (COD, NAM), a DAT segment of two dates and a DTB segment of six flags. The
 * finder phase hands over F_Customs.finder, and the cross phase registers the UN_CTY_TAB table.
 * The business-rule phase attaches verify rules to these fields, plus R_Init_Document at document
 * init. The rules reach fields through their segment paths, so renaming one here means changing
 * C_Customs and every rule that uses it.
 */
package un.asysta.printouts.Customs;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.kernel.core.KDocument;
import un.kernel.core.rules.KR_HTConnectorFactory;
import un.kernel.core.rules.KR_HTSetDateFactory;
import un.kernel.util.AWClientTranslator;

public final class D_Customs extends KDocument implements C_Customs
{
  private static final long serialVersionUID = 1L;
    
  public D_Customs()
  {
    super("Customs");
  }
    
    
  public void define_DataModel()
  {
    key(INSTANCE_ID);
      
    add(WDE);
    add(TMZ);
      
    DataSet cty = seg(CTY);
    cty.add(COD);
    cty.add(NAM);

    DataSet dat = seg(DAT);
    // Date typing is what lets R_DaybookDate cast the BEG and END content to DateValue.
    dat.add(BEG).setDateType();
    dat.add(END).setDateType();
          
    DataSet dtb = seg(DTB);
    dtb.add(GEN);
    dtb.add(SPE);
    dtb.add(CB1);
    dtb.add(CB2);
    dtb.add(CB3);
    dtb.add(CB4);
    
    AWClientTranslator.setLocale(this);
 
  }

    
  public void define_FinderModel()
  {
    define_Finder(F_Customs.finder);
  }

    
  public void define_ReferenceModel()
  { 
  }

    
  public void define_CrossImplHTModel()
  {
    // Registers UN_CTY_TAB under CTY_TAB_EVENT. The set-date and connector rules below refer to
    // the table by this name.
    defineHistorizedTable(UN_CTY_TAB,CTY_TAB_EVENT);
  }
    
    
  public void define_ClientBusinessRule()
  {
    // Each flag gets its own R_DataBaseSelection instance. The rule decides what to do from the
    // field that raised the event.
    ds(DTB).de(GEN).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DTB).de(SPE).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DTB).de(CB1).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DTB).de(CB2).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DTB).de(CB3).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DTB).de(CB4).addRule(new R_DataBaseSelection(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    
    // The segment rule checks the dates against each other and against today. Each date field also
    // gets the shared mandatory-value rule.
    ds(DAT).addRule(new R_DaybookDate(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DAT).de(BEG).addRule(so.kernel.core.rules.KR_DataMandatory.sharedInstance(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    ds(DAT).de(END).addRule(so.kernel.core.rules.KR_DataMandatory.sharedInstance(), so.kernel.core.KernelEventConstants.DATA_VERIFY);
    
    // set input date
    Rule rule = KR_HTSetDateFactory.getSetDateRule(this,UN_CTY_TAB, new DataField());
    de(WDE).addRule(rule, KernelEventConstants.DATA_VERIFY);

    // Cty is simple set field with contents coded.
    Data[] targets = { ds(CTY).de(NAM) };
    String[] targetsName = { CTY_DSC };
    // COD is linked to UN_CTY_TAB through CTY_COD. targets and targetsName pair up by position,
    // which maps NAM to the CTY_DSC column.
    rule =
    KR_HTConnectorFactory.getHTConnectorRule
    (
     this,
     UN_CTY_TAB,
     0,
     CTY_COD,
     targets,
     targetsName
     );
    ds(CTY).de(COD).addRule(rule, so.kernel.core.KernelEventConstants.DATA_VERIFY);
    // Seeds TMZ, WDE and, for new documents, the flags when the document is initialised.
    addRule(new R_Init_Document(), so.kernel.core.KernelEventConstants.DOCUMENT_INIT);
  }
}
