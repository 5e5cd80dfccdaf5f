/*
 * Keeps the 8A and 8B yes/no pairs mutually exclusive and ties DE8 to the 8B answer. A yes enables
 * DE8 and jumps to it, and a no empties and disables it. Unlike section 7, the 8B pair does not
 * depend on the 8A answer.
 */
package un.asydev.formc75;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Checkbox8 extends Rule implements C_formc75
		{

	public void apply(KernelEvent e)
		{
 	  Document doc = e.getData().getDocument();

 	 // The 8A pair only mirrors its two ticks and changes no other field.
 	 if (e.getDataField() == doc.ds("IDE").de("Y8A")) {
	  			if (doc.ds("IDE").de("Y8A").getBoolean(false)) {
	  				doc.ds("IDE").de("N8A").tryToSetContent(false);
		  			doc.ds("IDE").de("N8A").changeOriginalContent();
	  			} else {
	  			doc.ds("IDE").de("N8A").tryToSetContent(true);
	  			doc.ds("IDE").de("N8A").changeOriginalContent();
	  			}

	  		} else if (e.getDataField() == doc.ds("IDE").de("N8A")) {
	  			if (doc.ds("IDE").de("N8A").getBoolean(false)) {
	  				doc.ds("IDE").de("Y8A").tryToSetContent(false);
		  			doc.ds("IDE").de("Y8A").changeOriginalContent();
	  			} else {
	  			doc.ds("IDE").de("Y8A").tryToSetContent(true);
	  			doc.ds("IDE").de("Y8A").changeOriginalContent();
	  			}
	  		}

 	 // Each branch tests its own field, so events on the 8A fields pass through this chain
 	 // untouched.
 	 if (e.getDataField() == doc.ds("IDE").de("Y8B")) {
	  			if (doc.ds("IDE").de("Y8B").getBoolean(false)) {
	  				doc.ds("IDE").de("N8B").tryToSetContent(false);
		  			doc.ds("IDE").de("N8B").changeOriginalContent();

		  			doc.ds("IDE").de("DE8").setEnabled(true);
		  			doc.ds("IDE").de("DE8").jump();
	  			} else {
	  			doc.ds("IDE").de("N8B").tryToSetContent(true);
	  			doc.ds("IDE").de("N8B").changeOriginalContent();
	  			doc.ds("IDE").de("N8B").verify(); // the no on 8B clears and disables DE8 below
	  			}

	  		} else if (e.getDataField() == doc.ds("IDE").de("N8B")) {
	  			if (doc.ds("IDE").de("N8B").getBoolean(false)) {

	  				// Example: unticking Y8B ticks N8B and verifies it, which lands here. This
	  				// branch nulls DE8, disables it and sets Y8B to false.
	  				doc.ds("IDE").de("DE8").tryToSetContent(null);
	  				doc.ds("IDE").de("DE8").setEnabled(false);

		  			doc.ds("IDE").de("Y8B").tryToSetContent(false);
		  			doc.ds("IDE").de("Y8B").changeOriginalContent();
	  			} else {
	  			doc.ds("IDE").de("Y8B").tryToSetContent(true);
	  			doc.ds("IDE").de("Y8B").changeOriginalContent();
	  			}
	  		}
		} //end of the apply method

} //end of the R_Checkbox8 class
