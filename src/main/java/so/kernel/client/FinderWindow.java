/*
 * Shows one finder's search form and its results. The constructor makes a text field for each
 * search field, plus a status field when the finder searches by status, and points the table at
 * the inner Model. Model reads the shared rows, columns and keys lists. find copies the typed
 * texts into the criteria, asks the connection for rows, sorts them and refreshes the table, and
 * StatusRenderer colours each row from the same list. Choice buttons act on the selected row, and
 * a double click presses the first one.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import so.kernel.core.AttachedFinder;
import so.kernel.core.DataPath;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.Operation;
import so.kernel.core.events.PrepareAttachedFinderEvent;
import so.kernel.core.types.Type;

/**
 * A finder: the search fields of a FinderInfo as criteria, its view fields as result columns
 * (sorted by the default sort, coloured by the documents' status), and the status when the finder
 * searches by it. Find asks the server; the
 * chosen row opens its document, or for an attached finder gives its key to the field.
 */
public class FinderWindow extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private static final Type DAY = Type.forName("so.kernel.core.types.Date");

	private final FinderInfo info;
	/**
	 * Passed unchanged to the connection's find: the binder name for stored documents, or the
	 * finder id for an attached finder.
	 */
	private final Object source;
	/**
	 * Holds one text field per search field, in getSearchFields order. find pairs the two lists by
	 * index, so they must keep the same length and order.
	 */
	private final List<JTextField> criteria = new ArrayList<JTextField>();
	/** The result columns; for a finder without view fields, the keys of the rows found. */
	private final List<FinderInfo.FieldInfo> columns = new ArrayList<FinderInfo.FieldInfo>();
	/**
	 * Column names used when there are no view fields: the first found row's keys, in alphabetical
	 * order.
	 */
	private final List<String> keys = new ArrayList<String>();
	final JPanel choices = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	final JTable table = new JTable();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel status = new JLabel(" ");
	private final JTextField statusCriterion = new JTextField(15);
	/**
	 * Replaced by each find. The model and renderer read it by table row, which equals the list
	 * index because the table has no row sorter.
	 */
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	/** The finder of stored documents: each operation that opens one is a button. */
	public FinderWindow(final ClientBinder binder, FinderInfo info) {
		this(info, binder.getEntry().getBinderName(), binder.getEntry().getDescription());
		for (final Operation op : binder.getEntry().getOperations()) {
			if (!ClientBinder.isCreate(op)) {
				addChoice(op.getName(), row -> DesktopMain.run(() -> binder.open(op, row.get(AppServer.INSTANCE_ID))));
			}
		}
	}

	/**
	 * The search fields' current first values fill the criteria when the window is built, so the
	 * FinderInfo must be fully prepared before it is passed in.
	 */
	FinderWindow(FinderInfo info, Object source, String title) {
		super(title, true, true, true, true);
		this.info = info;
		this.source = source;
		JPanel crit = new JPanel(new GridLayout(0, 2, 4, 2));
		for (FinderInfo.SearchableInfo s : info.getSearchFields()) {
			crit.add(new JLabel(s.getLabel()));
			JTextField tf = new JTextField(s.format(s.getFindItemStructure().getFirstValue()), 15);
			criteria.add(tf);
			crit.add(tf);
		}
		// Without status searching the status field is never shown and stays empty, so find adds
		// no status criterion.
		if (info.isStatusSearching()) {
			crit.add(new JLabel("Status"));
			crit.add(statusCriterion);
		}
		JButton find = new JButton("Find");
		find.addActionListener(e -> DesktopMain.run(() -> find()));
		JPanel top = new JPanel(new BorderLayout());
		top.add(crit, BorderLayout.CENTER);
		top.add(find, BorderLayout.SOUTH);
		columns.addAll(info.getViewFields());
		// columns is filled first because setting the model makes the table build its columns from
		// getColumnCount at once.
		table.setModel(new Model());
		// Model keeps AbstractTableModel's getColumnClass, which answers Object for every column,
		// so this renderer paints every cell.
		table.setDefaultRenderer(Object.class, new StatusRenderer());
		table.setShowHorizontalLines(info.isShowHorizontalLines());
		table.setShowVerticalLines(info.isShowVerticalLines());
		table.setRowMargin(info.getRowMargin());
		if (info.getResultGridColor() != null) {
			table.setGridColor(info.getResultGridColor());
		}
		JScrollPane sp = new JScrollPane(table);
		if (info.getResultBackground() != null) {
			sp.getViewport().setBackground(info.getResultBackground());
		}
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// With no choice buttons a double click does nothing.
				if (e.getClickCount() == 2 && choices.getComponentCount() > 0) {
					((JButton) choices.getComponent(0)).doClick();
				}
			}
		});
		JPanel south = new JPanel(new BorderLayout());
		south.add(status, BorderLayout.CENTER);
		south.add(choices, BorderLayout.EAST);
		JPanel criteriaPage = new JPanel(new BorderLayout());
		criteriaPage.add(top, BorderLayout.NORTH);
		tabs.addTab("Criteria", new JScrollPane(criteriaPage));
		tabs.addTab("Results", sp);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Each side is the larger of the default size (600 by 450 when none) and the criteria size
		// (0 when none). No default size and a criteria size of 700 by 300 give 700 by 450.
		int[] size = info.getDefaultSize();
		int[] criteriaSize = info.getDefaultCriteriaSize();
		setSize(Math.max(size != null ? size[0] : 600, criteriaSize != null ? criteriaSize[0] : 0),
			Math.max(size != null ? size[1] : 450, criteriaSize != null ? criteriaSize[1] : 0));
	}

	/** A button acting on the selected row. */
	void addChoice(String text, final Consumer<Map<String, Object>> action) {
		JButton b = new JButton(text);
		b.addActionListener(e -> {
			int r = table.getSelectedRow();
			if (r >= 0) {
				action.accept(rows.get(r));
			}
		});
		choices.add(b);
	}

	/**
	 * Opens a field's attached finder: its rules prepare the criteria (PrepareAttachedFinderEvent),
	 * and the chosen row's key goes into the field. The search fields are the key and the validity
	 * dates DAT/BEG and DAT/END; the result columns are those of the rows found.
	 */
	public static FinderWindow openAttached(final VisualDocument vd, final AttachedFinder af) {
		// It has three search fields and no view fields, so the result table shows the found rows'
		// keys.
		FinderInfo info = new FinderInfo() {
			private static final long serialVersionUID = 1L;

			protected void define_FinderModel() {
				addFinder_SearchFld(de(af.getKeyField()), af.getKeyField(), "so.kernel.core.types.String");
				addFinder_SearchFld(ds("DAT").de("BEG"), "DAT/BEG", "so.kernel.core.types.Date");
				addFinder_SearchFld(ds("DAT").de("END"), "DAT/END", "so.kernel.core.types.Date");
			}
		};
		// Runs before the window is built, because the constructor reads the search fields and
		// first values as prepared here.
		af.prepare(new PrepareAttachedFinderEvent(af.getField(), info));
		FinderWindow w = new FinderWindow(info, af.getFinderId(), af.getTitle());
		w.addChoice("OK", row -> {
			af.getField().tryToSetContent(row.get(af.getKeyField()));
			af.getField().verify();
			w.dispose();
		});
		DesktopMain.show(w);
		return w;
	}

	/** Searches with the typed criteria (* and ? in a text are wildcards) and shows the rows found. */
	public List<Map<String, Object>> find() throws Exception {
		List<FinderInfo.SearchableInfo> fields = info.getSearchFields();
		for (int i = 0; i < fields.size(); i++) {
			// The typed text is parsed by the field's own type, and whatever parse returns becomes
			// the first value.
			Object v = fields.get(i).parse(criteria.get(i).getText());
			fields.get(i).getFindItemStructure().setFirstValue(v);
			if (v instanceof String) {
				// Only text values change operation: "AB*" or "A?C" search with LIKE, "ABC" with
				// EQUAL. Other values keep the operation they had.
				fields.get(i).getFindItemStructure().setOperation(((String) v).matches(".*[*?].*") ? FindItemStructure.LIKE : FindItemStructure.EQUAL);
			}
		}
		List<FindItemStructure> where = info.getCriteria();
		if (statusCriterion.getText().trim().length() > 0) {
			FindItemStructure st = new FindItemStructure(new DataPath(AppServer.STATUS, true));
			st.setFirstValue(statusCriterion.getText().trim());
			where.add(st);
		}
		rows = new ArrayList<Map<String, Object>>(DesktopMain.getConnection().find(source, where));
		// Keys are renewed only when rows were found, so an empty result keeps the previous column
		// names while showing no rows.
		if (columns.isEmpty() && !rows.isEmpty()) {
			keys.clear();
			keys.addAll(new java.util.TreeSet<String>(rows.get(0).keySet()));
		}
		DataPath[] sort = info.getDefaultSort();
		// Starts with every pair equal, then each default sort path adds a tie-breaker that
		// compares the values' texts. With no paths, the stable List.sort keeps the server's
		// order. Descending reverses the whole chain.
		Comparator<Map<String, Object>> cmp = (a, b) -> 0;
		for (final DataPath p : sort) {
			cmp = cmp.thenComparing(m -> String.valueOf(sortable(m.get(p.toString()))));
		}
		rows.sort(info.isDefaultSortDescending() ? cmp.reversed() : cmp);
		((Model) table.getModel()).fireTableStructureChanged();
		status.setText(rows.size() + " found");
		tabs.setSelectedIndex(1);
		return rows;
	}

	private static Object sortable(Object v) {
		// Dates become their milliseconds padded to 20 digits, so text order follows time order: 5
		// gives 00000000000000000005, which sorts before 00000000000000000012.
		return v instanceof java.util.Date ? String.format("%020d", ((java.util.Date) v).getTime()) : v;
	}

	private class Model extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columns.isEmpty() ? keys.size() : columns.size();
		}

		public String getColumnName(int c) {
			return columns.isEmpty() ? keys.get(c) : columns.get(c).getLabel();
		}

		public Object getValueAt(int r, int c) {
			if (columns.isEmpty()) {
				return DAY.format(rows.get(r).get(keys.get(c)), null);
			}
			// Looks up the row's value by the column's field path as text, then formats it with
			// that column.
			return columns.get(c).format(rows.get(r).get(columns.get(c).getField().toString()));
		}
	}

	/** Colours a row by its document's status. */
	private class StatusRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
				int row, int column) {
			Component c = super.getTableCellRendererComponent(t, value, selected, focus, row, column);
			Color[] colors = info.getResultColors(String.valueOf(rows.get(row).get(AppServer.STATUS)), selected);
			if (colors != null) {
				c.setBackground(colors[0]);
				c.setForeground(colors[1]);
			} else {
				// Resets to the table's colours, because the renderer component is reused and
				// would otherwise keep an earlier row's status colours.
				c.setBackground(selected ? t.getSelectionBackground() : t.getBackground());
				c.setForeground(selected ? t.getSelectionForeground() : t.getForeground());
			}
			return c;
		}
	}
}
