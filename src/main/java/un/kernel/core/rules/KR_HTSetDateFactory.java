/*
 * Builds a new KR_HTSetDate rule for the given document, table and holder field, returned typed as
 * Rule.
 */
package un.kernel.core.rules;

import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_HTSetDate;

public class KR_HTSetDateFactory {

	public static Rule getSetDateRule(KDocument doc, String table, DataField holder) {
		return new KR_HTSetDate(doc, table, holder);
	}
}
