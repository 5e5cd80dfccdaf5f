/*
 * Defines the Serial document: a date element, two plain elements and an SER segment holding INI
 * and CUR. Its finder comes from the shared F_Serial instance. Its rules make YEA and INI
 * mandatory, check YEA as a year, copy INI into CUR through R_SetBase, and run R_Init_Document
 * when the document starts.
 */
package un.asydev.serial;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_ValidYear;

public class D_Serial extends KDocument implements C_Serial  {
    
	
    public D_Serial() {
        super("Serial");
    }
    
    public void define_DataModel() {
    	
    	add("WDE").setDateType();
    	add("TMZ");
    	add("YEA");
    	// INI and CUR must stay in the same segment, because R_SetBase reaches CUR through INI's
    	// parent.
    	DataSet ds = seg("SER");
    	ds.add("INI");
    	ds.add("CUR");
    	
    
    	
    }
    
    
    public void define_FinderModel(){
        define_Finder(F_Serial.finder);
    }
    
    public void define_ReferenceModel(){
    
    }    
    
    
    
    public void define_HistorizeModel(){
    
    }
    
    /**
     * Verify rules are attached per element, so each runs only when that element is checked; the
     * init rule is attached to the whole document.
     */
    public void define_ClientBusinessRule(){
        
    	de(C_Serial.YEA).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
    	ds(C_Serial.SER).de(C_Serial.INI).addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
       	addRule(new R_Init_Document(), KernelEventConstants.DOCUMENT_INIT);
    	de(C_Serial.YEA).addRule(new KR_ValidYear(), KernelEventConstants.DATA_VERIFY);
    	// Each time INI passes verification, its value is copied into CUR.
    	ds(C_Serial.SER).de(C_Serial.INI).addRule(new R_SetBase(), KernelEventConstants.DATA_VERIFY);

        
    }
    private static String lng(String label) {
        return IntlObj.createMessage("un.awship", label);
    }
    
    
    
}
