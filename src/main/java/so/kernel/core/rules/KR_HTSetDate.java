package so.kernel.core.rules;

import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * On DATA_VERIFY of the working date: makes the field's date the date the historized table is
 * read at (KDocument.getReferenceDate), and keeps it in holder too.
 */
public class KR_HTSetDate extends Rule {

	private static final long serialVersionUID = 1L;

	private final KDocument doc;
	private final String table;
	private final DataField holder;

	public KR_HTSetDate(KDocument doc, String table, DataField holder) {
		this.doc = doc;
		this.table = table;
		this.holder = holder;
	}

	protected void apply(KernelEvent e) {
		Object c = e.getDataField().getContent();
		Date d = c instanceof Date ? (Date) c : null;
		holder.tryToSetContent(d);
		doc.setReferenceDate(table, d);
	}
}
