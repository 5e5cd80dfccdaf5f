/*
 * When run on a field event, disables a fixed set of fields in the set holding the field and in
 * that set's parent. It does nothing if the document is missing or opened for viewing.
 */
package un.asydev.formc75;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Cur_Field extends Rule implements C_formc75
        {
        //-----------------------
        // Constructors
        //-----------------------
        R_Cur_Field()
                {
                } //end of the CONSTRUCTORS

        /********************************
         *BUSINESS RULE TO DOC PROCESS 
         ********************************/
        public void apply(KernelEvent e)
                {
                DataField d=e.getDataField();
                D_formc75  doc =(D_formc75)d.getDocument();
                // ds is the set holding the field, and par is one level up. par must contain TNA,
                // TOA, TOB, TOC and TOT, and ds must contain NAM and RAT.
                DataSet ds = d.getParent();
    		    DataSet par=ds.getParent();
                
                //Case No Doc or View
                if(doc == null)
                        return;
                // The operation name is compared with the literal "View". Any other operation,
                // including New and Modify, goes on to disable the fields.
                if ("View".equals(doc.getStartedOperation().getName()) == true)
                        return;
                par.de("TNA").setEnabled(false);
                par.de("TOA").setEnabled(false);
                par.de("TOB").setEnabled(false);
                par.de("TOC").setEnabled(false);
                par.de("TOT").setEnabled(false);
                ds.de("NAM").setEnabled(false);
                ds.de("RAT").setEnabled(false);
                
                } //end of the apply method
        
        private static String lng(String s)
                {
        return IntlObj.createMessage("un.asydev",s);
                }

        }
