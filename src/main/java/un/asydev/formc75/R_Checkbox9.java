/*
 * Keeps the 9A and 9B yes/no pairs mutually exclusive, with DE9 shared between both pairs. A yes
 * on either pair enables DE9 and jumps to it, and a no on either empties and disables DE9,
 * whatever the other pair holds. Unticking a yes here ticks its no without verifying it, so DE9 is
 * cleared only when a no is itself ticked and verified.
 */
package un.asydev.formc75;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Checkbox9 extends Rule implements C_formc75
		{

	public void apply(KernelEvent e)
		{
 	  Document doc = e.getData().getDocument();

 	 // The fired field is matched by identity, with one instance of this rule per 9A or 9B field.
 	 if (e.getDataField() == doc.ds("IDE").de("Y9A")) {
	  			if (doc.ds("IDE").de("Y9A").getBoolean(false)) {
	  				doc.ds("IDE").de("N9A").tryToSetContent(false);
		  			doc.ds("IDE").de("N9A").changeOriginalContent();

		  			doc.ds("IDE").de("DE9").setEnabled(true);
		  			doc.ds("IDE").de("DE9").jump();
	  			} else {
	  			doc.ds("IDE").de("N9A").tryToSetContent(true);
	  			doc.ds("IDE").de("N9A").changeOriginalContent();
	  			}

	  		} else if (e.getDataField() == doc.ds("IDE").de("N9A")) {
	  			if (doc.ds("IDE").de("N9A").getBoolean(false)) {
	  				doc.ds("IDE").de("DE9").tryToSetContent(null);
	  				doc.ds("IDE").de("DE9").setEnabled(false);

		  			doc.ds("IDE").de("Y9A").tryToSetContent(false);
		  			doc.ds("IDE").de("Y9A").changeOriginalContent();
	  			} else {
	  			doc.ds("IDE").de("Y9A").tryToSetContent(true);
	  			doc.ds("IDE").de("Y9A").changeOriginalContent();
	  			}
	  		}


 	 // The 9B chain is independent of the 9A chain, so a tick on Y9B enables DE9 even when N9A is
 	 // ticked.
 	 if (e.getDataField() == doc.ds("IDE").de("Y9B")) {
	  			if (doc.ds("IDE").de("Y9B").getBoolean(false)) {
	  				doc.ds("IDE").de("N9B").tryToSetContent(false);
		  			doc.ds("IDE").de("N9B").changeOriginalContent();

		  			doc.ds("IDE").de("DE9").setEnabled(true);
		  			doc.ds("IDE").de("DE9").jump();
	  			} else {
	  			doc.ds("IDE").de("N9B").tryToSetContent(true);
	  			doc.ds("IDE").de("N9B").changeOriginalContent();
	  			}

	  		} else if (e.getDataField() == doc.ds("IDE").de("N9B")) {
	  			if (doc.ds("IDE").de("N9B").getBoolean(false)) {
	  				doc.ds("IDE").de("DE9").tryToSetContent(null);
	  				doc.ds("IDE").de("DE9").setEnabled(false);

		  			doc.ds("IDE").de("Y9B").tryToSetContent(false);
		  			doc.ds("IDE").de("Y9B").changeOriginalContent();
	  			} else {
	  			doc.ds("IDE").de("Y9B").tryToSetContent(true);
	  			doc.ds("IDE").de("Y9B").changeOriginalContent();
	  			}
	  		}
		} //end of the apply method

} //end of the R_Checkbox9 class
