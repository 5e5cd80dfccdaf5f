package so.kernel.client;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.KNumberedList;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDocument;

/**
 * A form with one page per row of a numbered list of the document. The add-page event appends a
 * row and its page; the remove-page event (its source the row) removes both.
 */
public abstract class KVisualDynamicForm extends VisualForm {

	private static final long serialVersionUID = 1L;

	private final String subDocumentKey;
	private final int addPageEvent;
	private final int removePageEvent;

	public KVisualDynamicForm(String name, String subDocumentKey, int addPageEvent, int removePageEvent) {
		super(name);
		this.subDocumentKey = subDocumentKey;
		this.addPageEvent = addPageEvent;
		this.removePageEvent = removePageEvent;
	}

	/** The page of the row numbered pageNumber (from 1). */
	public abstract KVisualPage getVisualPage(int pageNumber);

	/** Sets the key of a new row. */
	public void setSubDocumentKey(SubDocument sd) {
	}

	private KNumberedList rows() {
		return (KNumberedList) getVisualDocument().getDocument().getData(subDocumentKey);
	}

	public void initializePages() {
		KNumberedList list = rows();
		for (int i = 1; i <= list.getItemCount(); i++) {
			addPage(list.getItem(i));
		}
		Document doc = getVisualDocument().getDocument();
		doc.addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				KNumberedSubDocument row = rows().addItem();
				setSubDocumentKey(row);
				setSelectedPage(addPage(row));
			}
		}, addPageEvent);
		doc.addRule(new Rule() {
			private static final long serialVersionUID = 1L;

			protected void apply(KernelEvent e) {
				for (int i = 0; i < getPageCount(); i++) {
					KVisualPage p = getPage(i);
					if (p.getAttachedDataSet() == e.getSource()) {
						rows().removeItem((KNumberedSubDocument) e.getSource());
						for (int j = 0; j < getPageCount(); j++) {
							getPage(j).setName(getPage(j).getAttachedDataSet().getName());
						}
						removePage(p);
						return;
					}
				}
			}
		}, removePageEvent);
	}

	private KVisualPage addPage(Data row) {
		KVisualPage page = getVisualPage(Integer.parseInt(row.getName()));
		page.setName(row.getName());
		page.setAttachedDataSet((SubDocument) row);
		addPage(page);
		page.initFacets();
		return page;
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return true;
	}
}
