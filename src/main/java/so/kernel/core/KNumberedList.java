package so.kernel.core;

import so.kernel.core.interfaces.KDocumentInterface;

/**
 * The container of a numbered list: rows named "1", "2", ... built from the prototype's class.
 */
public class KNumberedList extends DataSet {

	private static final long serialVersionUID = 1L;

	private final Class<? extends KNumberedSubDocument> rowClass;

	KNumberedList(String name, KNumberedSubDocument prototype) {
		super(name);
		rowClass = prototype.getClass();
		prototype.define_DataModel();
		addRow(prototype);
	}

	private void addRow(KNumberedSubDocument row) {
		row.setName(String.valueOf(getChildren().size() + 1));
		addData(row);
		Document doc = getDocument();
		if (doc != null && doc.isInitialized()) {
			row.define_ClientBusinessRule();
			row.define_DocumentRules((KDocumentInterface) doc);
		}
	}

	/** Appends a new row and returns it. */
	public KNumberedSubDocument addItem() {
		KNumberedSubDocument row;
		try {
			row = rowClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		row.define_DataModel();
		addRow(row);
		fireDataChanged();
		return row;
	}

	/** Removes a row and renumbers the following ones. */
	public void removeItem(KNumberedSubDocument row) {
		removeData(row);
		for (int i = 0; i < getChildren().size(); i++) {
			getChildren().get(i).setName(String.valueOf(i + 1));
		}
		fireDataChanged();
	}

	public int getItemCount() {
		return getChildren().size();
	}

	/** The row numbered n (from 1). */
	public KNumberedSubDocument getItem(int n) {
		return (KNumberedSubDocument) getChildren().get(n - 1);
	}

	/** Rows named by number are created when a stored content names them. */
	DataSet child(String name) {
		if (name.matches("[0-9]+")) {
			while (getItemCount() < Integer.parseInt(name)) {
				addItem();
			}
		}
		return ds(name);
	}
}
