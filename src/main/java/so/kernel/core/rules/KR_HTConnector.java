package so.kernel.core.rules;

import java.util.Date;
import java.util.Iterator;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.HTVerifier;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * On DATA_VERIFY of a code field: looks the code up in the historized table by keyColumn, at the
 * table's reference date (today when none was set), and copies targetColumns[i] into targets[i].
 * An unknown code is an error on the field; an empty code clears the targets.
 */
public class KR_HTConnector extends Rule {

	private static final long serialVersionUID = 1L;

	private final KDocument doc;
	private final String table;
	private final String keyColumn;
	private final Data[] targets;
	private final String[] targetColumns;

	public KR_HTConnector(KDocument doc, String table, int n, String keyColumn, Data[] targets, String[] targetColumns) {
		this.doc = doc;
		this.table = table;
		this.keyColumn = keyColumn;
		this.targets = targets;
		this.targetColumns = targetColumns;
	}

	protected void apply(KernelEvent e) {
		DataField f = e.getDataField();
		String code = f.getString("").trim();
		Date at = doc.getReferenceDate(table);
		HTVerifier v = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
		boolean found = true;
		for (int i = 0; i < targets.length; i++) {
			Object value = null;
			if (code.length() > 0) {
				Iterator<?> it = v.find(table, at != null ? at : new Date(), targetColumns[i], keyColumn, code);
				found = it.hasNext();
				value = found ? it.next() : null;
				v.closeIterator(it);
			}
			targets[i].tryToSetContent(value);
		}
		if (!found) {
			setError(f, "Unknown code: " + code, KernelEventConstants.DATA_VERIFY);
		}
	}
}
