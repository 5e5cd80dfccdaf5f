package un.kernel.core.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedList;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Adds a row to a numbered list on the "new" event and removes one on the "delete" event. The
 * delete event's source names the row (the row itself or its Number); without one the last row
 * goes.
 */
public class KR_NumberedSubDocumentManager extends Rule {

	private static final long serialVersionUID = 1L;

	private final KNumberedList list;
	private final int newEventId;
	private final int deleteEventId;

	public KR_NumberedSubDocumentManager(DataSet numberedList, int newEventId, int deleteEventId) {
		this.list = (KNumberedList) numberedList;
		this.newEventId = newEventId;
		this.deleteEventId = deleteEventId;
	}

	protected void apply(KernelEvent e) {
		if (e.getId() == newEventId) {
			list.addItem();
		} else if (e.getId() == deleteEventId && list.getItemCount() > 0) {
			Object s = e.getSource();
			list.removeItem(s instanceof KNumberedSubDocument ? (KNumberedSubDocument) s
					: list.getItem(s instanceof Number ? ((Number) s).intValue() : list.getItemCount()));
		}
	}
}
