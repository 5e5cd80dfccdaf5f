/*
 * Defines the licence serial document: top-level date, time zone, year and language fields, plus
 * an AUT segment (code and name) and a SER segment (initial and current value). The finder comes
 * from F_LicenceSerial, and history ties the document to the UN_AUT_TAB table.
 * define_ClientBusinessRule attaches the rules: R_Init_Document runs at document init to stamp WDE
 * and, on Create, set INI to "0"; the other rules run when fields are verified.
 */
package un.licence.serial;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_HTConnector;
import so.kernel.core.rules.KR_HTSetDate;
import so.kernel.core.rules.KR_ValidYear;

/**
 * D_LicenceSerial, manages D_LicenceSerial instances.
 */

public class D_LicenceSerial extends KDocument implements C_LicenceSerial
{

   /**
    * Creates a default D_LicenceSerial instance.
    */
   public D_LicenceSerial()
   {
      super( "LicenceSerial" );
   }

   public void define_DataModel()
   {
      // Typed as a date because R_Init_Document stores a ServerDate in it and KR_HTSetDate is
      // attached to it for verification.
      add("WDE").setDateType();
      add("TMZ");
      add("YEA");
      {
          DataSet AUT = seg("AUT");
          AUT.add("COD");
          AUT.add("NAM"); 
      }
          {
              DataSet SER = seg("SER");
              SER.add("INI");
              SER.add("CUR");
          }
      add("LNG"); 
   }

   public void define_FinderModel()
   {
     define_Finder( F_LicenceSerial.finder );
   }

   public void define_ReferenceModel()
  {
  }

   public void define_HistorizeModel()
   {
      define_Ht("UN_AUT_TAB","AUT_TAB_EVENT");
   }

   public void define_ClientBusinessRule()
   {
      
      // These mandatory checks fire at DATA_VERIFY, so an empty authority code, year or initial
      // value is caught by KR_DataMandatory when that field is verified.
      this.ds("AUT").de("COD").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);   
      this.de("YEA").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
      this.ds("SER").de("INI").addRule(KR_DataMandatory.sharedInstance(),KernelEventConstants.DATA_VERIFY);
     
      this.addRule(new R_Init_Document(),KernelEventConstants.DOCUMENT_INIT);
      
      this.de("YEA").addRule(new KR_ValidYear(),KernelEventConstants.DATA_VERIFY);
      
      KR_HTSetDate date =  new KR_HTSetDate(this,UN_AUT_TAB,new DataField());
      this.de("WDE").addRule(date, KernelEventConstants.DATA_VERIFY);
      
      Data[] targets1 = new Data[] {this.ds("AUT").de(NAM)};
      String[] targets1Name = new String[] { "LIC_AUT" }; 
      // The connector fires when AUT.COD is verified; targets1 and targets1Name are paired by
      // position, AUT.NAM with "LIC_AUT", so the two arrays must stay the same length and order.
      KR_HTConnector connector = new KR_HTConnector(this,UN_AUT_TAB, 0,"LIC_TYP",   targets1 , targets1Name);
      this.ds("AUT").de("COD").addRule(connector, KernelEventConstants.DATA_VERIFY); 
     
      // Works with R_Init_Document, which sets INI to "0" on Create, so that CUR follows INI
      // whenever INI is verified while the started operation is Create.
      this.ds("SER").de("INI").addRule(new R_SetBase(), KernelEventConstants.DATA_VERIFY);
   }

}
