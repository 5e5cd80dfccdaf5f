/*
 * Prepares the document when it is initialised. It stamps the working date, sets the enabled state
 * of the buyer and declarant fields for New and Modify operations, and fills USR_OWNER from a
 * middle-tier call.
 */
package un.asydev.formc75;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

public class R_InitDoc extends Rule implements C_formc75
        {
        /**********************************************************
         * Initialise the document: working date, field states
         * and owner declarants
         **********************************************************/

    public void apply(KernelEvent e) {
      D_formc75  doc = (D_formc75)e.getSource();
      setWorkingDate(doc);

      if ((doc.getOperationClassName().equals("New")) || (doc.getOperationClassName().equals("Modify"))) {
        // A non-blank buyer code disables the buyer name and address, and a blank one enables
        // them. The declarant block has no else branch, so a blank declarant code leaves its
        // fields as they were.
        if (!"".equals(doc.ds("IDE").ds("BUY").de("COD").getString("").trim())) {
          doc.ds("IDE").ds("BUY").de("NAM").setEnabled(false);
          doc.ds("IDE").ds("BUY").de("ADR").setEnabled(false);
        } else {
          doc.ds("IDE").ds("BUY").de("NAM").setEnabled(true);
          doc.ds("IDE").ds("BUY").de("ADR").setEnabled(true);
        }
        if (!"".equals(doc.ds("IDE").ds("DEC").de("COD").getString("").trim())) {
          doc.ds("IDE").ds("DEC").de("COD").setEnabled(false);
          doc.ds("IDE").ds("DEC").de("NAM").setEnabled(false);
          doc.ds("IDE").ds("DEC").de("ADR").setEnabled(false);
        }
      }

      // Fetch the owner declarants and store them in USR_OWNER
      DataSet source = new DataSet();
      // A failed or empty call leaves USR_OWNER untouched, because its content is set only inside
      // the checks below.
      TransactionEvent te = doc.applyMiddleEvent(GET_USER_NAME,source);
      if (te.getException()==null && te.getResult()!=null && te.getResult().de("Owner declarant")!=null)
        {
        DataSet result=te.getResult();
        Collection usr_owners=null;
        String owners=result.de("Owner declarant").getContentString();
        if(owners!=null)
                {
                // Example: "A,B" splits into {"A","B"} without trimming, so "A, B" gives " B" as
                // the second entry. An empty string yields null, and USR_OWNER is not set.
                String[] owner="".equals(owners)?null:owners.split(",");
                if(owner!=null)
                        {
                        usr_owners=new ArrayList();
                        for (int i=0;i< owner.length;i++)
	                       usr_owners.add(owner[i]);
                        doc.de("USR_OWNER").tryToSetContent(usr_owners.toArray(new String[usr_owners.size()]));
                        doc.de("USR_OWNER").changeOriginalContent();
                        }
                }
        }
    }

    private void setWorkingDate(D_formc75 doc) {
      try {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting today as dd/MM/yyyy and parsing it back drops the time, so a run at 14:35
        // stores today at 00:00. Any exception is swallowed, and WDE keeps its old content.
        doc.de("WDE").tryToSetContent(formatter.parse(formatter.format(new Date())));
        doc.de("WDE").changeOriginalContent();
      } catch (Exception ex) {
      }
    }

} //end of the R_InitDoc class
