/*
 * On document initialisation, stamps WDE with the server date. It then sets INI to "0" for a
 * create operation. For an "Open" operation, it locks every field except INI.
 */
package un.asydev.serial;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asydev.sharedUtils.ServerDate;

@SuppressWarnings("serial")
public class R_Init_Document extends Rule implements C_Serial {

	public R_Init_Document() {
	}


	public void apply(KernelEvent e) {

		D_Serial document = (D_Serial) e.getSource();

		// Any failure while getting or storing the server date is swallowed, so the
		// operation-specific setup below still runs.
		try{

			ServerDate s_date = new ServerDate();
			s_date.initServerDate(document, e);

		
			document.de(WDE).tryToSetContent(s_date);
			document.de(WDE).changeOriginalContent();

		}
		catch (Exception r){
		}
		
	    if (document.getOperationClassName().equals(C_Serial.OP_CREATE)) {
	    	document.ds(SER).de(INI).setString("0");
	    } 
	 
	    else if (document.getOperationClassName().equals(C_Serial.OP_UPDATE)){
	    
	    	// The whole document is disabled first and INI is re-enabled afterwards; the reverse
	    	// order would leave INI disabled too.
	    	document.setEnabled(false);
	    	document.ds(SER).de(INI).setEnabled(true);
	    }
		
	}
}
