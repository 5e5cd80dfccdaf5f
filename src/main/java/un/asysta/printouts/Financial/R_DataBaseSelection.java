/*
 * Keeps the four DTB options mutually exclusive and enables the fields that match them. It finds
 * which box was verified; if that box is now checked, the other three are set false and that
 * content is committed as their original. Next, CB2 decides whether the country code is enabled or
 * cleared and disabled, and CB3 does the same for the product code. Example: checking CB2 unchecks
 * CB1, CB3 and CB4, enables CTY/COD, then clears and disables COM/COD.
 */
package un.asysta.printouts.Financial;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_DataBaseSelection extends Rule implements C_Financial {
	/**
	* apply
	*/
	
	 public void apply(KernelEvent e){
	 	 
	 	 
	 	 // The document is reached through the event's data.
	 	 Document doc = e.getData().getDocument();
	 	 
	 	 // Reference comparison with the document's own fields identifies which box fired.
	 	 if(e.getDataField() == doc.ds(DTB).de(CB1))
	 	 {
	 	 	// Unchecking a box changes no other box, so all four can end up unchecked.
	 	 	if(doc.ds(DTB).de(CB1).getBoolean(false))
	 	 	 {
	 	 	 	//uncheck all other checkboxes
	 	 	 	doc.ds(DTB).de(CB2).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB3).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB4).tryToSetContent(false);
	 	 	 	
	 	 	 	// Committing after the forced writes makes the false values the new baseline for
	 	 	 	// the unchecked boxes.
	 	 	 	doc.ds(DTB).de(CB2).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB3).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB4).changeOriginalContent();
	 	 	 	
	 	 	 }
	 	 }
	 	 else if(e.getDataField() == doc.ds(DTB).de(CB2))
	 	 {
	 	 	if(doc.ds(DTB).de(CB2).getBoolean(false))
	 	 	 {
	 	 	 	//uncheck all other checkboxes
	 	 	 	doc.ds(DTB).de(CB3).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB4).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB1).tryToSetContent(false);
	 	 	 	
	 	 	 	doc.ds(DTB).de(CB3).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB4).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB1).changeOriginalContent();
	 	 	 	
	 	 	 }
	 	 }
	 	 else if(e.getDataField() == doc.ds(DTB).de(CB3))
	 	 {
	 	 	if(doc.ds(DTB).de(CB3).getBoolean(false))
	 	 	 {
	 	 	 	//uncheck all other checkboxes
	 	 	 	doc.ds(DTB).de(CB4).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB1).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB2).tryToSetContent(false);
	 	 	 	
	 	 	 	doc.ds(DTB).de(CB4).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB1).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB2).changeOriginalContent();
	 	 	 	
	 	 	 }
	 	 }
	 	 else
	 	 {
	 	 	// Any field other than CB1 to CB3 that reaches this rule is handled as CB4.
	 	 	if(doc.ds(DTB).de(CB4).getBoolean(false))
	 	 	 {
	 	 	 	//uncheck all other checkboxes
	 	 	 	doc.ds(DTB).de(CB3).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB2).tryToSetContent(false);
	 	 	 	doc.ds(DTB).de(CB1).tryToSetContent(false);
	 	 	 	
	 	 	 	doc.ds(DTB).de(CB3).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB2).changeOriginalContent();
	 	 	 	doc.ds(DTB).de(CB1).changeOriginalContent();
	 	 	 	
	 	 	 }
	 	 }
	 	 
	 	 // This runs whichever box fired, so the field states always follow the current CB2 and
	 	 // CB3 values.
	 	 if(doc.ds(DTB).de(CB2).getBoolean(true))
	 	 {
	 	 	//enable contry field
	 	 	doc.ds(CTY).de(COD).setEnabled(true);
	 	 	doc.ds(CTY).de(COD).changeOriginalContent();
	 	 }
	 	 else
	 	 {
	 	 	// The country name is cleared together with the code so the two stay consistent.
	 	 	doc.ds(CTY).de(COD).tryToSetContent(null);
	 	 	doc.ds(CTY).de(NAM).tryToSetContent(null);
	 	 	//disable contry field
	 	 	doc.ds(CTY).de(COD).setEnabled(false);
	 	 	doc.ds(CTY).de(COD).changeOriginalContent();
	 	 	doc.ds(CTY).de(NAM).changeOriginalContent();
	 	 }
	 	 
	 	  // COM has no name field, so only the product code is cleared when CB3 is unchecked.
	 	  if(doc.ds(DTB).de(CB3).getBoolean(true))
	 	 {
	 	 	//enable product field
	 	 	doc.ds(COM).de(COD).setEnabled(true);
	 	 	doc.ds(COM).de(COD).changeOriginalContent();
	 	 }
	 	 else
	 	 {
	 	 	doc.ds(COM).de(COD).tryToSetContent(null);
	 	 	//disable product field
	 	 	doc.ds(COM).de(COD).setEnabled(false);
	 	 	doc.ds(COM).de(COD).changeOriginalContent();
	 	 }
	 	 
	 	 
	 	 
	 } 

}
