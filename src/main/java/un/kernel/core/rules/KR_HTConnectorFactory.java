/*
 * Builds a KR_HTConnector rule over the given document, table, key column and target fields,
 * returning a new instance on each call, typed as Rule.
 */
package un.kernel.core.rules;

import so.kernel.core.Data;
import so.kernel.core.KDocument;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_HTConnector;

public class KR_HTConnectorFactory {

	public static Rule getHTConnectorRule(KDocument doc, String table, int n, String keyColumn, Data[] targets,
			String[] targetColumns) {
		return new KR_HTConnector(doc, table, n, keyColumn, targets, targetColumns);
	}
}
