/*
 * Verification rule on SER.INI: while the started operation is named Create, it copies INI's
 * content into the CUR field of the same segment and marks that as original content.
 */
package un.licence.serial;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_SetBase   extends Rule  implements C_LicenceSerial
{
    public void apply(KernelEvent e)
	      {
	    	 
	    	  DataField ini = e.getDataField();
	    	  D_LicenceSerial serial = (D_LicenceSerial)ini.getDocument();
	    	  if (serial.getStartedOperation().getName().equals(OP_CREATE))
	    		  {
	    		   ini.getParent().de(CUR).tryToSetContent(ini.getContent());
	    		   ini.getParent().de(CUR).changeOriginalContent();
	    		  }
	      }
    
}
