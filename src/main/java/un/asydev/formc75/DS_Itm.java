/*
 * Defines one repeating row of the form, with eight single fields and eighteen charge segments
 * that share the same shape, and wires its validation. define_DataModel builds the fields and then
 * sets the display name through define_DataInformation. define_ClientBusinessRule attaches three
 * shared rules to each segment's CUR and the compute rule to each AMT. define_DocumentRules needs
 * the owning document; it hooks lookup connectors from TOD to TNA and from each CUR to its NAM,
 * then finishes by calling define_MandatoryDataRule. Every rule is registered for DATA_VERIFY, and
 * all rule methods look up fields by name, so the model must exist before they run.
 */
package un.asydev.formc75;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.interfaces.KDocumentInterface;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_HTConnector;

/**
 * One numbered row of the form. It holds eight single fields and eighteen segments. Every segment
 * has CUR, NAM, RAT and AMT, and OTH also has TXT. A segment added to the model needs its own
 * entries in every rule list below, or it is never checked; only the total rule reaches every
 * segment's AMT by itself, through the loop over the children.
 */
public class DS_Itm extends KNumberedSubDocument implements C_formc75{
   /**
    * Builds the row's structure in a fixed order: single fields first, then each segment with its
    * own fields, then the display name. The rule methods below look these fields up by name, so a
    * name changed here must be changed in every ds(...) or de(...) call too.
    */
   public void define_DataModel(){
       
    // TOA to IVD sit directly on the row. Of these, only TOD, IVR and IVD are later made
    // mandatory, and TNA is the field that the TOD connector has as its target.
    add("TOA");
    add("TOB");
    add("TOC");
    add("TOT");
    add("TOD");
    add("TNA");
    add("IVR");
    add("IVD");
    // seg returns the new segment so its fields can be added to it. The same four names repeat in
    // every segment, so rule code reaches them through ds(segment).de(field) and never through de
    // alone.
    DataSet NET = seg("NET");
                NET.add("CUR");
                NET.add("NAM");
                NET.add("RAT");
                NET.add("AMT");
    
    DataSet IND = seg("IND");
                IND.add("CUR");
                IND.add("NAM");
                IND.add("RAT");
                IND.add("AMT");
    
    DataSet COM = seg("COM");
                COM.add("CUR");
                COM.add("NAM");
                COM.add("RAT");
                COM.add("AMT");
    
    DataSet BRG = seg("BRG");
                BRG.add("CUR");
                BRG.add("NAM");
                BRG.add("RAT");
                BRG.add("AMT");
    
    DataSet CAP = seg("CAP");
                CAP.add("CUR");
                CAP.add("NAM");
                CAP.add("RAT");
                CAP.add("AMT");
    
    DataSet MCP = seg("MCP");
                MCP.add("CUR");
                MCP.add("NAM");
                MCP.add("RAT");
                MCP.add("AMT");
    
    DataSet TLS = seg("TLS");
                TLS.add("CUR");
                TLS.add("NAM");
                TLS.add("RAT");
                TLS.add("AMT");
    
    DataSet MCG = seg("MCG");
                MCG.add("CUR");
                MCG.add("NAM");
                MCG.add("RAT");
                MCG.add("AMT");
    
    DataSet ENG = seg("ENG");
                ENG.add("CUR");
                ENG.add("NAM");
                ENG.add("RAT");
                ENG.add("AMT");
    
    DataSet ROY = seg("ROY");
                ROY.add("CUR");
                ROY.add("NAM");
                ROY.add("RAT");
                ROY.add("AMT");
    
    DataSet PRO = seg("PRO");
                PRO.add("CUR");
                PRO.add("NAM");
                PRO.add("RAT");
                PRO.add("AMT");
    
    DataSet TPT = seg("TPT");
                TPT.add("CUR");
                TPT.add("NAM");
                TPT.add("RAT");
                TPT.add("AMT");
    
    DataSet LHC = seg("LHC");
                LHC.add("CUR");
                LHC.add("NAM");
                LHC.add("RAT");
                LHC.add("AMT");
    
    DataSet INS = seg("INS");
                INS.add("CUR");
                INS.add("NAM");
                INS.add("RAT");
                INS.add("AMT");
    
    DataSet AIM = seg("AIM");
                AIM.add("CUR");
                AIM.add("NAM");
                AIM.add("RAT");
                AIM.add("AMT");
    
    DataSet CFC = seg("CFC");
                CFC.add("CUR");
                CFC.add("NAM");
                CFC.add("RAT");
                CFC.add("AMT");
    
    DataSet OTH = seg("OTH");
                OTH.add("CUR");
                OTH.add("NAM");
                OTH.add("RAT");
                OTH.add("AMT");
                // TXT (what the other charges are) exists only in OTH, and no rule in this class
                // is attached to it.
                OTH.add("TXT");
    
    DataSet TXS = seg("TXS");
                TXS.add("CUR");
                TXS.add("NAM");
                TXS.add("RAT");
                TXS.add("AMT");
    
    // The display name is set as the last step, after every field exists.
    define_DataInformation();
    }
    
   public void define_DataInformation(){
    // The label is whatever the un.asydev messages map the key Child to, fetched through lng, not
    // fixed text.
    setHumanName(lng("Child"));
    }
  /**
   * A row counts as empty only when NET's AMT is blank after trimming, and no other field is
   * looked at. For example, NET AMT set to three spaces and IND AMT set to 100 gives true. NET AMT
   * set to 5 with every other field blank gives false.
   */
  @Override
  public boolean isEmpty(){
    return ds("NET").de("AMT").getString("").trim().equals("");
    }
   
   /**
    * Attaches the client-side checks to every segment in the same eighteen-name order as the
    * model. Each rule is created once and the same instance is attached to every field, so any
    * state held in a rule object is shared across all segments of the row.
    */
   public void define_ClientBusinessRule(){
   // This first rule goes on the CUR field of each segment. A segment added to the model must be
   // added to this list, or its CUR is never checked by this rule.
   Rule r_VAL_Cur = new R_VAL_Cur();
   ds("NET").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("IND").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("COM").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("BRG").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("CAP").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("MCP").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("TLS").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("MCG").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("ENG").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("ROY").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("PRO").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("TPT").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("LHC").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("INS").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("AIM").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("CFC").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("OTH").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   ds("TXS").de("CUR").addRule(r_VAL_Cur,KernelEventConstants.DATA_VERIFY);
   // This is the second rule on each CUR, using the same segment list. A new segment needs a line
   // here as well.
   Rule r_Cur_Field = new R_Cur_Field();
   ds("NET").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("IND").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("COM").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("BRG").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("CAP").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("MCP").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("TLS").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("MCG").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("ENG").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("ROY").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("PRO").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("TPT").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("LHC").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("INS").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("AIM").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("CFC").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("OTH").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   ds("TXS").de("CUR").addRule(r_Cur_Field,KernelEventConstants.DATA_VERIFY);
   
   
   // This is the third rule on each CUR field; it is also on each AMT, so the totals follow the
   // amounts.
   Rule r_VAL_Compute = new R_VAL_Compute();
   ds("NET").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("IND").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("COM").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("BRG").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("CAP").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("MCP").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("TLS").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("MCG").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("ENG").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("ROY").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("PRO").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("TPT").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("LHC").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("INS").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("AIM").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("CFC").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("OTH").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   ds("TXS").de("CUR").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   // Only children that are DataSets get the rule on AMT, so a segment added in define_DataModel
   // is covered without editing this loop. This relies on every such child holding an AMT field.
   for (Data d : getChildren())
     if (d instanceof DataSet) ((DataSet) d).de("AMT").addRule(r_VAL_Compute,KernelEventConstants.DATA_VERIFY);
   }
   
  
   /**
    * Wires the rules that need the owning document: one lookup connector for TOD and one for each
    * segment's CUR. It then adds the mandatory rules, so this one call completes the
    * document-level setup for the row.
    */
   public void define_DocumentRules(KDocumentInterface c75){
        // The cast throws ClassCastException if the document passed in is not a D_formc75, before
        // any rule is attached.
        D_formc75 doc = (D_formc75)c75;
        
        
        // target and targetName are parallel arrays. Here TNA is paired with the column name
        // TOD_DSC at the same index, and both arrays must keep the same length.
        Data[]   target     = {de("TNA")};
        String[] targetName = {"TOD_DSC"};
        // The connector is built from the document, the table name UN_TOD_TAB, the argument 0, the
        // column TOD_COD and the paired arrays. Attaching it to TOD means it runs whenever TOD is
        // verified, with TNA as its target.
        KR_HTConnector connector = new KR_HTConnector( doc,"UN_TOD_TAB",0,"TOD_COD",target,targetName);
                       de("TOD").addRule(connector,KernelEventConstants.DATA_VERIFY);
       
           // From here on, each segment gets its own connector instance, unlike the shared rules
           // in define_ClientBusinessRule, because each one targets that segment's own NAM. All
           // eighteen use UN_CUR_TAB with CUR_COD and the column name CUR_DSC. Only the segment
           // differs between these blocks.
           Data[]   target1     = {ds("NET").de("NAM")};
           String[] targetName1 = {"CUR_DSC"};
           KR_HTConnector connector1 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target1,targetName1);
                        ds("NET").de("CUR").addRule(connector1,KernelEventConstants.DATA_VERIFY);
               
           Data[]   target2     = {ds("IND").de("NAM")};
           String[] targetName2 = {"CUR_DSC"};
           KR_HTConnector connector2 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target2,targetName2);
                        ds("IND").de("CUR").addRule(connector2,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target3     = {ds("COM").de("NAM")};
           String[] targetName3 = {"CUR_DSC"};
           KR_HTConnector connector3 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target3,targetName3);
                        ds("COM").de("CUR").addRule(connector3,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target4     = {ds("BRG").de("NAM")};
           String[] targetName4 = {"CUR_DSC"};
           KR_HTConnector connector4 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target4,targetName4);
                        ds("BRG").de("CUR").addRule(connector4,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target5     = {ds("CAP").de("NAM")};
           String[] targetName5 = {"CUR_DSC"};
           KR_HTConnector connector5 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target5,targetName5);
                        ds("CAP").de("CUR").addRule(connector5,KernelEventConstants.DATA_VERIFY);

           Data[]   target6     = {ds("MCP").de("NAM")};
           String[] targetName6 = {"CUR_DSC"};
           KR_HTConnector connector6 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target6,targetName6);
                        ds("MCP").de("CUR").addRule(connector6,KernelEventConstants.DATA_VERIFY);
                    
           Data[]   target7     = {ds("TLS").de("NAM")};
           String[] targetName7 = {"CUR_DSC"};
           KR_HTConnector connector7 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target7,targetName7);
                        ds("TLS").de("CUR").addRule(connector7,KernelEventConstants.DATA_VERIFY);

           Data[]   target8     = {ds("MCG").de("NAM")};
           String[] targetName8 = {"CUR_DSC"};
           KR_HTConnector connector8 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target8,targetName8);
                        ds("MCG").de("CUR").addRule(connector8,KernelEventConstants.DATA_VERIFY);

           Data[]   target9     = {ds("ENG").de("NAM")};
           String[] targetName9 = {"CUR_DSC"};
           KR_HTConnector connector9 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target9,targetName9);

                        ds("ENG").de("CUR").addRule(connector9,KernelEventConstants.DATA_VERIFY);

           Data[]   target10     = {ds("ROY").de("NAM")};
           String[] targetName10 = {"CUR_DSC"};
           KR_HTConnector connector10 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target10,targetName10);
                        ds("ROY").de("CUR").addRule(connector10,KernelEventConstants.DATA_VERIFY);
               
           Data[]   target11    = {ds("PRO").de("NAM")};
           String[] targetName11 = {"CUR_DSC"};
           KR_HTConnector connector11 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target11,targetName11);
                        ds("PRO").de("CUR").addRule(connector11,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target12     = {ds("TPT").de("NAM")};
           String[] targetName12 = {"CUR_DSC"};
           KR_HTConnector connector12 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target12,targetName12);
                        ds("TPT").de("CUR").addRule(connector12,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target13     = {ds("LHC").de("NAM")};
           String[] targetName13 = {"CUR_DSC"};
           KR_HTConnector connector13 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target13,targetName13);
                        ds("LHC").de("CUR").addRule(connector13,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target14     = {ds("INS").de("NAM")};
           String[] targetName14 = {"CUR_DSC"};
           KR_HTConnector connector14 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target14,targetName14);
                        ds("INS").de("CUR").addRule(connector14,KernelEventConstants.DATA_VERIFY);
                
           Data[]   target15     = {ds("AIM").de("NAM")};
           String[] targetName15 = {"CUR_DSC"};
           KR_HTConnector connector15 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target15,targetName15);
                        ds("AIM").de("CUR").addRule(connector15,KernelEventConstants.DATA_VERIFY);

           Data[]   target16     = {ds("CFC").de("NAM")};
           String[] targetName16 = {"CUR_DSC"};
           KR_HTConnector connector16 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target16,targetName16);
                        ds("CFC").de("CUR").addRule(connector16,KernelEventConstants.DATA_VERIFY);

           Data[]   target17     = {ds("OTH").de("NAM")};
           String[] targetName17 = {"CUR_DSC"};
           KR_HTConnector connector17 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target17,targetName17);
                        ds("OTH").de("CUR").addRule(connector17,KernelEventConstants.DATA_VERIFY);

           Data[]   target18     = {ds("TXS").de("NAM")};
           String[] targetName18 = {"CUR_DSC"};
           KR_HTConnector connector18 = new KR_HTConnector( doc,"UN_CUR_TAB",0,"CUR_COD",target18,targetName18);
                        ds("TXS").de("CUR").addRule(connector18,KernelEventConstants.DATA_VERIFY);
                    
                // The mandatory rules are attached only through this call. They therefore exist
                // only after define_DocumentRules has run with a document.
                define_MandatoryDataRule();        
    }
   
   /**
    * Marks fields as required using the single shared KR_DataMandatory instance, registered for
    * DATA_VERIFY like the other rules. It covers the AMT field of each of the eighteen segments,
    * listed by name. A new segment needs its own line here for its amount to be required.
    */
   public void define_MandatoryDataRule(){
               ds("NET").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("IND").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("COM").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("BRG").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("CAP").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("MCP").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("TLS").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("MCG").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("ENG").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("ROY").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("PRO").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("TPT").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("LHC").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("INS").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("AIM").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("CFC").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("OTH").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               ds("TXS").de("AMT").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY); 
               // Among the single fields, only TOD, IVR and IVD are required. TOA, TOB, TOC, TOT
               // and TNA stay optional, and no CUR, NAM, RAT or TXT field is made mandatory here.
               de("TOD").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               de("IVR").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
               de("IVD").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Static, so it can be called without a row instance, for example when building labels.
     */
    public static String lng(String property){
    // Builds the message for the given key under the name un.asydev. The result is returned as-is,
    // so any fallback for a missing key comes from IntlObj.
    return IntlObj.createMessage("un.asydev",property);
    }
}
