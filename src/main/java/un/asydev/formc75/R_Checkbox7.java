/*
 * Keeps the section 7 yes/no pairs exclusive and drives the fields that depend on them. A tick on
 * Y7A enables 7B and 7C, while a tick on N7A clears and disables 7B, 7C and DE7. The 7B and 7C
 * pairs react only while Y7A is ticked, and a tick on Y7C enables DE7 and jumps to it. Unticking a
 * yes ticks its no; for 7A and 7C the rule then verifies that no, so its clearing branch runs.
 */
package un.asydev.formc75;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Checkbox7 extends Rule implements C_formc75{

public void apply(KernelEvent e)
		{
	  	Document doc = e.getData().getDocument();

	  	// Each yes/no field has its own instance of this rule, so the field that fired is found by
	  	// identity. At most one branch of each of the three chains below matches.
	  	if (e.getDataField() == doc.ds("IDE").de("Y7A")) {
  			if (doc.ds("IDE").de("Y7A").getBoolean(false)) {
  				doc.ds("IDE").de("N7A").tryToSetContent(false);
	  			doc.ds("IDE").de("N7A").changeOriginalContent();

	  			doc.ds("IDE").de("Y7B").setEnabled(true);
				doc.ds("IDE").de("N7B").setEnabled(true);
				doc.ds("IDE").de("Y7C").setEnabled(true);
				doc.ds("IDE").de("N7C").setEnabled(true);
  			} else {
  			doc.ds("IDE").de("N7A").tryToSetContent(true);
  			doc.ds("IDE").de("N7A").changeOriginalContent();
  			doc.ds("IDE").de("N7A").verify(); // the no on 7A clears and disables 7B, 7C and DE7 below
  			}

	  	 } else if (e.getDataField() == doc.ds("IDE").de("N7A")) {
	  		// Example: the user unticks Y7A. The branch above ticks N7A and verifies it, which
	  		// lands here. This branch sets Y7A to false and nulls and disables Y7B, N7B, Y7C, N7C
	  		// and DE7.
	  		if (doc.ds("IDE").de("N7A").getBoolean(false)) {
  				doc.ds("IDE").de("Y7A").tryToSetContent(false);
	  			doc.ds("IDE").de("Y7A").changeOriginalContent();

	  			doc.ds("IDE").de("Y7B").tryToSetOriginalContentNull();
				doc.ds("IDE").de("N7B").tryToSetOriginalContentNull();
				doc.ds("IDE").de("Y7C").tryToSetOriginalContentNull();
				doc.ds("IDE").de("N7C").tryToSetOriginalContentNull();
				doc.ds("IDE").de("DE7").tryToSetOriginalContentNull();

				doc.ds("IDE").de("Y7B").setEnabled(false);
				doc.ds("IDE").de("N7B").setEnabled(false);
				doc.ds("IDE").de("Y7C").setEnabled(false);
				doc.ds("IDE").de("N7C").setEnabled(false);
				doc.ds("IDE").de("DE7").setEnabled(false);


  			} else {
  			// Unticking N7A ticks Y7A without verifying it, so the 7B and 7C fields keep the
  			// enabled state they had before.
  			doc.ds("IDE").de("Y7A").tryToSetContent(true);
  			doc.ds("IDE").de("Y7A").changeOriginalContent();
  			}
	  	}

      if (e.getDataField() == doc.ds("IDE").de("Y7B")) {
        // The 7B pair is kept exclusive only while Y7A is ticked. Otherwise a change to Y7B or N7B
        // is left as it is.
        if (doc.ds("IDE").de("Y7A").getBoolean(false))  {
          if (doc.ds("IDE").de("Y7B").getBoolean(false)) {
            doc.ds("IDE").de("N7B").tryToSetContent(false);
          doc.ds("IDE").de("N7B").changeOriginalContent();
          } else {
            doc.ds("IDE").de("N7B").tryToSetContent(true);
            doc.ds("IDE").de("N7B").changeOriginalContent();
          }
        }
      } else if (e.getDataField() == doc.ds("IDE").de("N7B")) {
          if (doc.ds("IDE").de("Y7A").getBoolean(false))  {
            if (doc.ds("IDE").de("N7B").getBoolean(false)) {
                doc.ds("IDE").de("Y7B").tryToSetContent(false);
              doc.ds("IDE").de("Y7B").changeOriginalContent();
            } else {
                doc.ds("IDE").de("Y7B").tryToSetContent(true);
                doc.ds("IDE").de("Y7B").changeOriginalContent();
            }
          }
        }

      if (e.getDataField() == doc.ds("IDE").de("Y7C")) {
        if (doc.ds("IDE").de("Y7A").getBoolean(false))  {
          if (doc.ds("IDE").de("Y7C").getBoolean(false)) {
              doc.ds("IDE").de("N7C").tryToSetContent(false);
              doc.ds("IDE").de("N7C").changeOriginalContent();

              doc.ds("IDE").de("DE7").setEnabled(true);
              doc.ds("IDE").de("DE7").jump();

            } else {
                doc.ds("IDE").de("N7C").tryToSetContent(true);
            doc.ds("IDE").de("N7C").changeOriginalContent();
            doc.ds("IDE").de("N7C").verify(); // the no on 7C clears and disables DE7 below
            }
          }
        } else if (e.getDataField() == doc.ds("IDE").de("N7C")) {
          if (doc.ds("IDE").de("Y7A").getBoolean(false))  {
            if (doc.ds("IDE").de("N7C").getBoolean(false)) {
                  doc.ds("IDE").de("Y7C").tryToSetContent(false);
                doc.ds("IDE").de("Y7C").changeOriginalContent();

                 // A no on 7C empties DE7 with tryToSetContent(null), whereas the N7A branch nulls
                 // the original content instead.
                 doc.ds("IDE").de("DE7").tryToSetContent(null);
                 doc.ds("IDE").de("DE7").setEnabled(false);

            } else {
                doc.ds("IDE").de("Y7C").tryToSetContent(true);
                doc.ds("IDE").de("Y7C").changeOriginalContent();
            }
          }
        }

		} //end of the apply method

} //end of the R_Checkbox7 class
