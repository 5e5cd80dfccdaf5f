package so.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model in sorted order. Rows given to compare are
 * rows of the inner model; the view keeps its sort when the inner model changes.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel model;
	/** view row -> model row. */
	private int[] indexes = new int[0];
	/** model row -> view row. */
	private int[] inverse = new int[0];
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reallocate();
	}

	public TableModel getModel() {
		return model;
	}

	private void reallocate() {
		int n = model.getRowCount();
		indexes = new int[n];
		for (int i = 0; i < n; i++) {
			indexes[i] = i;
		}
		inverse = indexes.clone();
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			reallocate();
			if (sortColumn >= 0) {
				sort(this);
			}
			fireTableStructureChanged();
			return;
		}
		reallocate();
		if (sortColumn >= 0) {
			sort(this);
		} else {
			fireTableDataChanged();
		}
	}

	/** Sorts by the current column and direction, then tells the listeners. */
	public void sort(Object sender) {
		int[] to = indexes.clone();
		if (sortColumn >= 0) {
			mergeSort(indexes.clone(), to, 0, to.length);
		}
		indexes = to;
		inverse = new int[to.length];
		for (int i = 0; i < to.length; i++) {
			inverse[to[i]] = i;
		}
		fireTableDataChanged();
	}

	private void mergeSort(int[] from, int[] to, int low, int high) {
		if (high - low < 2) {
			return;
		}
		int middle = (low + high) / 2;
		mergeSort(to, from, low, middle);
		mergeSort(to, from, middle, high);
		int p = low, q = middle;
		for (int i = low; i < high; i++) {
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	/**
	 * Compares two rows of the inner model by the sort column, the direction already applied.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(int row1, int row2) {
		Object o1 = model.getValueAt(row1, sortColumn);
		Object o2 = model.getValueAt(row2, sortColumn);
		int result;
		if (o1 == null || o2 == null) {
			result = o1 == null ? (o2 == null ? 0 : -1) : 1;
		} else if (o1 instanceof Number && o2 instanceof Number) {
			result = Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
		} else if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
			result = ((Comparable) o1).compareTo(o2);
		} else {
			result = o1.toString().compareTo(o2.toString());
		}
		return ascending ? result : -result;
	}

	public void sortByColumn(int column, boolean ascending) {
		this.sortColumn = column;
		this.ascending = ascending;
		sort(this);
	}

	/** The model column the rows are sorted by, -1 when unsorted. */
	public int getSortColumns() {
		return sortColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	/** View row to model row. */
	public int getOriginalIndex(int viewRow) {
		return indexes[viewRow];
	}

	/** Model row to view row. */
	public int getModelIndex(int modelRow) {
		return inverse[modelRow];
	}

	/** A click on a column header sorts by it; a second click on the same column reverses. */
	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				int column = table.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1) {
					sortByColumn(column, column != sortColumn || !ascending);
				}
			}
		});
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(indexes[row], column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row], column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, indexes[row], column);
	}
}
