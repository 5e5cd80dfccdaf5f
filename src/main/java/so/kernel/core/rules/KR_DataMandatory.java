/*
 * Reports a field whose text is blank after trimming as a DATA_VERIFY error naming the field;
 * sharedInstance gives one instance for reuse.
 */
package so.kernel.core.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * On DATA_VERIFY: an empty field is an error.
 */
public class KR_DataMandatory extends Rule {

	private static final long serialVersionUID = 1L;

	private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

	public static KR_DataMandatory sharedInstance() {
		return INSTANCE;
	}

	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		// Events without a field are skipped.
		if (f != null && f.getString("").trim().length() == 0) {
			setError(f, "Mandatory field is empty: " + f.getHumanName(), KernelEventConstants.DATA_VERIFY);
		}
	}
}
