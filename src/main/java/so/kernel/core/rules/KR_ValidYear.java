package so.kernel.core.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * On DATA_VERIFY: a non-empty year must be four digits. An empty one is left to KR_DataMandatory.
 */
public class KR_ValidYear extends Rule {

	private static final long serialVersionUID = 1L;

	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		String y = f.getString("").trim();
		if (y.length() > 0 && !y.matches("[0-9]{4}")) {
			setError(f, "Invalid year", KernelEventConstants.DATA_VERIFY);
		}
	}
}
