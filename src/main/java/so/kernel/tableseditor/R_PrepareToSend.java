/*
 * Acts only on PrepareDocumentToSendEvent. Under the event's result it adds a "keys" set, left
 * empty here, and a "normal" set. It fills "normal" with the deleted, modified plus original, and
 * added rows from the document's Items, adding each one only when it has content, and then marks
 * the event as having a result.
 */
package so.kernel.tableseditor;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;

public class R_PrepareToSend extends Rule
{
	protected void apply(final KernelEvent e)
	{
		if (e instanceof PrepareDocumentToSendEvent)
		{
			final PrepareDocumentToSendEvent event = (PrepareDocumentToSendEvent)e;
			final D_AbstractEditor doc = (D_AbstractEditor)event.getSource();
			final Items items = (Items)doc.getContent();
			final DataSet root = (DataSet)event.getResult();

			final DataSet keys = new DataSet("keys");
			final DataSet normal = new DataSet("normal");
			root.addData(keys);
			root.addData(normal);

			Data d = new Data("deleted");
			if (items.fillDeleted(d))
				normal.addData(d);
			d = new Data("modified");
			final Data d1 = new Data("original");
			// "modified" and "original" are added together, since their rows pair up by position.
			if (items.fillModified(d, d1))
			{
				normal.addData(d);
				normal.addData(d1);
			}
			d = new Data("added");
			if (items.fillAdded(d))
				normal.addData(d);
			event.setHaveResult(true);
		}
	}
}
