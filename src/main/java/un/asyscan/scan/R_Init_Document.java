/*
 * Initialises a new scan document from the user's properties. When the operation class is New and
 * the document has no status, it requests those properties from the server and stores the results
 * in TMP.USR_PRP_DEC. Owner codes are stored first. If a carrier value is present, the field is
 * rebuilt as the carrier codes followed by the owner codes already stored, each trimmed.
 */
package un.asyscan.scan;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

public class R_Init_Document extends Rule {

	@Override
	public void apply(KernelEvent kernelevent) {
		
		D_Scan doc =  (D_Scan) kernelevent.getSource();
		if ( doc.getOperationClassName().equals( C_Scan.OC_NEW)) {
		
			String documentStatus = doc.getDocumentStatus();
			// Any existing status skips the request entirely.
			if ( documentStatus == null) {
				
				
				DataSet dsArg = new DataSet();		
				
				TransactionEvent te = doc.applyMiddleEvent(C_Scan.SR_GET_USER_PROPERTIES, dsArg);
				if (te != null && te.getResult() != null) {
					
					// The comma-separated owner list becomes a trimmed array, so " A1, B2 " gives
					// {"A1","B2"}; a blank value stores null.
					if (te.getResult().de(C_Scan.USR_PRP_OWNER).getContent()!=null) {
						String usrOwner = te.getResult().de(C_Scan.USR_PRP_OWNER).getContent() != null?te.getResult().de(C_Scan.USR_PRP_OWNER).getString("").trim() : "";
						String[] usrDeclarants = "".equals(usrOwner) ? null : usrOwner.split(",");
						if (usrDeclarants != null) {
							for (int i = 0; i < usrDeclarants.length; i++) {
								usrDeclarants[i] = usrDeclarants[i].trim();
							}
						}
						doc.ds(C_Scan.TMP).de(C_Scan.USR_PRP_DEC).tryToSetContent(usrDeclarants);
						doc.ds(C_Scan.TMP).de(C_Scan.USR_PRP_DEC).changeOriginalContent();					
					}
					
					if (te.getResult().de(C_Scan.USR_PRP_CARRIER).getContent()!=null) {
						String usrCarrier = te.getResult().de(C_Scan.USR_PRP_CARRIER).getContent() != null?te.getResult().de(C_Scan.USR_PRP_CARRIER).getString("").trim() : "";
						String[] usrCarriers = "".equals(usrCarrier) ? null : usrCarrier.split(",");
						// Reads back the owner codes stored just above, so the owner branch must
						// run before this one.
						String[] usrDeclarants = (String[]) doc.ds(C_Scan.TMP).de(C_Scan.USR_PRP_DEC).getContent();
						int carrierCount = usrCarriers != null ? usrCarriers.length : 0;
						int declarantCount = usrDeclarants != null ? usrDeclarants.length : 0;
						// The array is sized carriers plus owners: carriers "C1,C2" with owners
						// {"A1"} give {"C1","C2","A1"}. A blank carrier value with no owners
						// stores an empty array, whereas the owner branch stores null.
						String[] usrDeclarant = new String [carrierCount+declarantCount];

						if (usrCarriers != null) {
							for (int i = 0; i < usrCarriers.length; i++) {
								usrDeclarant[i] = usrCarriers[i].trim();
							}
						}
						if (usrDeclarants != null) {
							for (int i = 0; i < usrDeclarants.length; i++) {
								usrDeclarant[carrierCount+i] = usrDeclarants[i].trim();
							}
						}
						doc.ds(C_Scan.TMP).de(C_Scan.USR_PRP_DEC).tryToSetContent(usrDeclarant);
						doc.ds(C_Scan.TMP).de(C_Scan.USR_PRP_DEC).changeOriginalContent();
					}
					
				}
				
			}
		}

	}

}
