/*
 * Copies the verified INI value into its sibling CUR within the same SER segment.
 */
package un.asydev.serial;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_SetBase  extends Rule implements C_Serial {

	public R_SetBase() {
		super();
	}

	public void apply(KernelEvent e) {
	    DataField field = e.getDataField();
	    DataField cur = field.getParent().de(CUR);
    	cur.tryToSetContent(field.getContent());
	}

	
}
