/*
 * Shows the rows of a table-editor document in a sortable JTable and edits them in place. The
 * constructor builds the table, binds Enter and Tab to NewCellAction and watches the row
 * selection. loadReferences reuses the document's Items or creates new ones, calls init, and for
 * new Items streams rows from the server through Loader. init chains Items, TableModelImpl,
 * TableSorterImpl and the table. It then sets up each column's editor, renderer and widths from
 * the document's column descriptions, restores saved column positions and saves them again
 * whenever columns are moved or resized. The row commands (newBase, editBase, delBase, findBase)
 * change the document's Items and move the cursor through jumpToCell, and destroy detaches the
 * listeners.
 */
package so.kernel.tableseditor.client;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.i18n.IntlMessageFormat;
import so.i18n.IntlObj;
import so.i18n.MultiLinguisticListener;
import so.i18n.Translator;
import so.kernel.Util;
import so.kernel.client.ConnectionToServerImpl;
import so.kernel.client.DesktopMain;
import so.kernel.client.DesktopProperties;
import so.kernel.client.KVisualPage;
import so.kernel.client.PleaseWait;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.BinderSpaceEnvironment;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KTLHandler;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.Transaction;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.kernel.core.client.facets.LabelFormatterFacet;
import so.kernel.core.client.facets.VisualFacetJEditableComboBox;
import so.kernel.core.exceptions.ServerTemporaryOutException;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;
import so.kernel.tableseditor.AbstractEditorItem;
import so.kernel.tableseditor.AbstractEditorItems;
import so.kernel.tableseditor.D_AbstractEditor;
import so.kernel.tableseditor.Item;
import so.kernel.tableseditor.Items;
import so.kernel.tableseditor.RTResultInputStream;
import so.swing.IconResourcer;
import so.swing.KOptionPane;
import so.swing.KPopupBox;
import so.swing.KTable;
import so.util.TableSorter;

/**
 * Класс представляет собой визуальную компоненту редактора таблиц. Представление
 * осуществляется с помощью компонента JTable
 */
public class VP_AbstractEditor extends KVisualPage {

	/**
	 * Made by createTable and cleared by destroy, so every method that uses it needs a page that
	 * has not been destroyed.
	 */
	private transient JTable table;
	
	/** Объект представляющий собой сортировщик компоненты
	 * @see so.util.TableSorter
	 */
	private transient TableSorter sorter;

	/**
	 * Kept so that destroy can remove exactly this listener from the selection model.
	 */
	private transient ListSelectionListener selListener;
	
	/**
	 * Installed by init and removed and cleared in destroy.
	 */
	private transient TableColumnModelListener columnModelListener;
	
	/**
	 * Конструктор класса
	 */
	public VP_AbstractEditor() {
		super();
		setSize(200, 300);
		setLayout(new BorderLayout());
		// A table is created only if none exists yet, so a table that createScrollPanel has
		// already made is kept.
		if (table == null) {
			createTable();
		}
		table.setSurrendersFocusOnKeystroke(true);
		table.setIntercellSpacing(new Dimension(1, 1));
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps Enter and Tab working while a cell editor,
		// which is a child of the table, has the focus. Both keys share one action name, and
		// destroy removes that name again.
		InputMap imap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		String selectionActionName = "_newCell";
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), selectionActionName);
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), selectionActionName);
		table.getActionMap().put(selectionActionName, new NewCellAction());
		// Only one row is ever selected, which is enough for ListSelectionListenerImpl, since it
		// only checks whether the selection is empty.
		table.setColumnSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(this.selListener=new ListSelectionListenerImpl());
		setBackgroundImage(IconResourcer.getIcon("img/BG_Table.gif"), true);
		setSupportRL(true);
		setHorizontalFlip(true);
		setGridColor(cellColor);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setRowMargin(3);
		table.setRowHeight(15);
		// These defaults are read back by setLabelPreferences, which applies them to every cell
		// renderer and editor component.
		setDefaultJTextFieldBorder(componentBorder);
		setDefaultJTextFieldColor(Color.black, Color.white, false);
		setDefaultFocusedJTextFieldBorder(componentBorder);
		table.setOpaque(false);
	}
	
	@Override
	protected void destroy() {
		super.destroy();
		// Editing is cancelled before the model is swapped, so no pending value is written into
		// the old model. The back references held by the table and its shared header renderer are
		// cleared. The empty model leaves the table no longer referring to the Items, and the Items
		// and the translator lose the old model's listener.
		if (table != null) {
			table.getSelectionModel().removeListSelectionListener(this.selListener);
			TableCellEditor cellEditor = table.getCellEditor();
			if (cellEditor != null) {
				cellEditor.cancelCellEditing();
			}
			if (table instanceof KTableImpl) {
				((KTableImpl)(table)).vdoc = null;
				if (((KTableImpl)(table)).header instanceof DefaultHeaderTableCellRenderer) {
					DefaultHeaderTableCellRenderer header = (DefaultHeaderTableCellRenderer)((KTableImpl)(table)).header;
					header.vdoc = null;
				}
			}
			if (this.columnModelListener != null) {
				table.getColumnModel().removeColumnModelListener(this.columnModelListener);
				this.columnModelListener = null;
			}
			// The sorter is null if init never ran. When it is set, its model is the
			// TableModelImpl that init created.
			if (sorter != null) {
				TableModelImpl model = (TableModelImpl) sorter.getModel();
				model.results.removePropertyChangeListener(model.itemsListener);
				Translator.getTranslator().removeMultiLinguisticListener(model);
			}
			table.setModel(new DefaultTableModel());
			Container parent = table.getParent();
			if (parent != null) {
				parent.remove(table);
			}
			table.getActionMap().remove("_newCell");
			// From here on, the delegating getters and setters below must no longer be called.
			table = null;
		}
	}
	
	/**
	 * Each call replaces the table with a new KTableImpl that refers back to this page.
	 */
	private void createTable() {
		this.table = new KTableImpl(this);
	}
 
	public boolean isBackgroundPaneUsed() {
		return true;
	}
    
	/**
	 * Builds a new table on every call and returns it as the content of the background scroll
	 * pane.
	 */
	public JComponent createScrollPanel() {
		createTable();
		return table;
	}
	
	/**
	 * Adds 5 pixels of padding on the left and right of editor and renderer components.
	 */
	static private Border componentBorder = BorderFactory.createEmptyBorder(0,5,0,5);
	private static Color cellColor = Color.BLACK;
	/**
	 * Read once, when the class loads, from a fresh JLabel, and used as the background of every
	 * header cell.
	 */
	private static Color headerBackground = new JLabel().getBackground();
	
	public JTable getTable() {
		return table;
	}

	public void setGridColor(Color color) {
		table.setGridColor(color);
	}
	
	public Color getGridColor() {
		return table.getGridColor();
	}
	
	public void setShowHorizontalLines(boolean b) {
		table.setShowHorizontalLines(b);
	}
	
	public boolean getShowHorizontalLines() {
		return table.getShowHorizontalLines();
	}
	
	public void setShowVerticalLines(boolean b) {
		table.setShowVerticalLines(b);
	}
	
	public boolean getShowVerticalLines() {
		return table.getShowVerticalLines();
	}
	
	public void setRowMargin(int i) {
		table.setRowMargin(i);
	}
	
	public int getRowMargin() {
		return table.getRowMargin();
	}
	
	public void setRowHeight(int i) {
		table.setRowHeight(i);
	}
	
	public int getRowHeight() {
		return table.getRowHeight();
	}
	
	/**
	 * init uses this renderer for columns whose editor facet is a LabelFormatterFacet.
	 */
	protected TableCellRenderer createFormatCellRenderer() {
		DefaultTableCellRenderer render = new FormaTableCellRenderer();
		setLabelPreferences(render, false);
		return render;
	}

	protected TableCellRenderer createStandardCellRenderer() {
		DefaultTableCellRenderer render = new StandardTableCellRenderer();
		setLabelPreferences(render, false);
		return render;
	}
	
	/**
	 * isSelected chooses between the focused and the normal text-field settings. Both branches use
	 * the normal font, and a null font leaves the component's current font unchanged.
	 */
	private void setLabelPreferences(JComponent lbl, boolean isSelected) {
		if (!isSelected) {
			lbl.setOpaque(getDefaultJTextFieldOpaque());
			lbl.setForeground(getDefaultJTextFieldForeground());
			lbl.setBackground(getDefaultJTextFieldBackground());
			lbl.setBorder(getDefaultJTextFieldBorder());
			Font f = getDefaultJTextFieldFont();
			if (f != null) {
				lbl.setFont(f);
			}
		} else {
			lbl.setOpaque(getDefaultFocusedJTextFieldOpaque());
			lbl.setForeground(getDefaultFocusedJTextFieldForeground());
			lbl.setBackground(getDefaultFocusedJTextFieldBackground());
			lbl.setBorder(getDefaultFocusedJTextFieldBorder());
			Font f = getDefaultJTextFieldFont();
			if (f != null) {
				lbl.setFont(f);
			}
		}
	}
    
	/**
	 * Called only from KTableImpl.addColumn, and only for the first column added, so every column
	 * shares this one renderer.
	 */
	protected TableCellRenderer createDefaultHeaderRenderer() {
		DefaultTableCellRenderer label = new DefaultHeaderTableCellRenderer(this);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}
	
	/**
	 * Загружает и отображает данные из контейнера D_AbstractEditor.
	 */ 
	void loadReferences() {
		D_AbstractEditor doc = (D_AbstractEditor) getDocument();
		BinderShortcut bs = doc.getParentShortcut();
		Object binderName = bs.getBinderName();
 
		
		// When the document's content is already Items, those rows are shown as they are and
		// nothing is fetched from the server.
		boolean loaded = false;
		Object obj = doc.getContent();
		Items items = null;
		if (obj != null && obj instanceof Items) {
			items = (Items) obj; 
			loaded = true;
		} else {
			items = new Items();
			doc.tryToSetContent(items);
		}
		items.fixMode(true);
		// init runs before the server load, so the table is already bound to the Items that Loader
		// fills.
		init(items);
		if (loaded) 
			return;
		ConnectionToServerImpl connection = DesktopMain.getConnection();
		try {
			KTLHandler handler = new Loader(items);
			// A ServerTemporaryOutException ends the call quietly, and a RemoteException is
			// logged. In both cases the table stays bound to the empty Items.
			connection.loadReferenceTableEditor(binderName, handler);
		} catch (ServerTemporaryOutException sou) {
			return;
		} catch (RemoteException e) {
			Logger.getLogger(VP_AbstractEditor.class.getName()).log(Level.SEVERE, null, e);
		}
	}

	/**
	 * Reads Item objects from the server socket into the Items until readResult returns null.
	 */
	private class Loader extends KTLHandler {
		private Items items;
		
		private Loader(Items items) {
			this.items = items;
		}
		
		/**
		 * Nothing is done when the handler is rejected.
		 */
		protected void implReject() {
		}

		protected void implRun(Socket sock) {
			RTResultInputStream in = null;
			int count = 0;
			try {
				PleaseWait.enterSection();
				in = new RTResultInputStream(new BufferedInputStream(sock.getInputStream(), 2048), 1024);
				// Limits items.update() to about one call per second. For example, rows that
				// arrive over 2.5 seconds trigger updates near 1 s and 2 s, and the finally block
				// triggers the last one.
				long beg = System.currentTimeMillis();
				while (true) {
					Item item = in.readResult();
					if (item == null)
						break;
					count++;
					items.add(item);
					long end = System.currentTimeMillis();
					if (end-beg > 1000) {
						items.update();
						beg = end;
					}
				}
			} catch (ClassNotFoundException e) {
				// EOFException ends reading silently, in the same way as a null result, while
				// other I/O errors are logged.
				e.printStackTrace();
			} catch (EOFException e) {
			
			} catch (IOException e) {
				Logger.getLogger(VP_AbstractEditor.class.getName()).log(Level.SEVERE, null, e);
			} finally {
				// Runs on every exit path, so the rows read so far are published and the
				// PleaseWait section opened above is always closed.
				items.update(false);
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {	
					}
				}
				PleaseWait.leaveSection();
			}
		}
	}

	
	/**
	 * Looks up a message in the "TableEditor" resource group.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("TableEditor", property);
	}
	
	
	/**
	 * Formats a message from the "TableEditor" group with the given arguments.
	 */
	static String lng(String property, Object[] args) {
		return IntlMessageFormat.createMessage("TableEditor", property, args);
	}
	
	private void init(Items items) {
		D_AbstractEditor doc = (D_AbstractEditor) getDocument();
		AbstractEditorItems _items = doc.getInformation();
		// The size stored for the document is applied only when one exists.
		Dimension dim = _items.getSize();
		if (dim != null)
			setSize(dim);
		// The table's model is the sorter, not TableModelImpl, so table row indexes are sorted
		// positions and must be mapped to Items rows through the sorter.
		TableModel model = new TableModelImpl(this, items, _items);
		sorter = new TableSorterImpl(model);
		table.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(table);
		TableColumnModel columnModel = table.getColumnModel();
		int columnIndex = 0;
		// Assumes that the columns the table created from the model come in the same order as
		// these descriptions. columnIndex advances once per description.
		for (AbstractEditorItem item: _items) {
			TableColumn column = columnModel.getColumn(columnIndex++);
			TableCellRenderer header = column.getHeaderRenderer();
			Util._assert(header != null);
			// The header is rendered with a null table only to measure its preferred width. The
			// sorter must already be set at this point, because the header renderer reads it.
			Component comp = header.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
			TableCellEditorImpl editor = new TableCellEditorImpl(item);
			column.setCellEditor(editor);
			// Columns whose facet formats labels get the formatting renderer, and all other
			// columns get the standard one.
			if (editor.facet instanceof LabelFormatterFacet)
				column.setCellRenderer(createFormatCellRenderer());
			else
				column.setCellRenderer(createStandardCellRenderer());
			int size = item.getMinColumnSize();
			if (size > 0)
				column.setMinWidth(size);
			size = item.getMaxColumnSize();
			// A configured maximum that is narrower than the header is raised to the header width,
			// so the title still fits. For example, a maximum of 40 with a header of 60 gives 60,
			// a maximum of 80 gives 80, and 0 leaves the default.
			if (size >= comp.getPreferredSize().width)
				column.setMaxWidth(size);
			else
				if (size > 0)
					column.setMaxWidth(comp.getPreferredSize().width);
			size = item.getPreferredColumnSize();
			if (size > 0)
				column.setPreferredWidth(size);
		}
		// Positions from the binder environment are applied first and the document's own
		// preferences second, so the document's values win where both exist. Both calls run before
		// the listener below is added, so their moves are not saved again.
		reloadColumnPositions(true);
		reloadColumnPositions(false);
		
		// Each move of a column, and each margin change that resizing causes, saves the positions
		// and widths to the binder environment.
		this.columnModelListener = new TableColumnModelListener() {
			
			public void columnAdded(TableColumnModelEvent e) {}
			
			public void columnRemoved(TableColumnModelEvent e) {}
			
			public void columnMoved(TableColumnModelEvent e) {
				VP_AbstractEditor.this.saveColumnPositions(true);
			}
			
			public void columnMarginChanged(ChangeEvent e) {
				VP_AbstractEditor.this.saveColumnPositions(true);
			}
			
			public void columnSelectionChanged(ListSelectionEvent e) {}
		};
		columnModel.addColumnModelListener(this.columnModelListener);
		
		table.getTableHeader().resizeAndRepaint();
	}
	
	/**
	 * The Edit and Delete menu items are enabled only while a row is selected and the page is
	 * editable.
	 */
	private void selection(boolean sel) {
		VD_AbstractEditor vd = (VD_AbstractEditor) getVisualDocument();
		boolean editable = isEditable();
		vd.menuItemEdit.setEnabled(sel && editable);
		vd.menuItemDel.setEnabled(sel && editable);
	}

	/**
	 * A sort is skipped when the same column and direction are already in effect.
	 */
	void sorting(int col, boolean ascending) {
		if (col == sorter.getSortColumns() &&
			sorter.isAscending() == ascending)
			return;
		sorter.sortByColumn(col, ascending);
	}
	
	void newBase() {
		if (!isEditable())
			return;
		D_AbstractEditor doc = (D_AbstractEditor) getDocument();
		AbstractEditorItems _items = doc.getInformation();
		// The new row is marked as added and gets each column's initial value, in the order of the
		// descriptions. It is appended only if the document's checkRowItem accepts it.
		Item item = new Item();
		item.setAdded(true);
		for (AbstractEditorItem _item: _items) {
			item.add(_item.getInitialValue());
		}
		if (doc.checkRowItem(item)) {
			Items items = (Items) doc.getContent();
			items.addNewItem(item);
			TableModel model = table.getModel();
			int rows = model.getRowCount();
			// The new row is taken to be the last model row, and the jump starts editing its first
			// column.
			jumpToCell(rows - 1, 0);
		}
	}
	
	void editBase() {
		if (!isEditable())
			return;

		int row = table.getSelectedRow();
		if (row == -1) return;
		
		int column = table.getSelectedColumn();
		if (column == -1) return;
		// Uses the selected cell as table coordinates directly and does nothing when no row or no
		// column is selected.
		jumpToCellInTableCoordinate(row, column, true);
	}
	
	void delBase() {
		if (!isEditable())
			return;
		if (table.isEditing()) {
			// Editing is cancelled first, so no pending editor value is written after the row is
			// removed.
			table.editingCanceled(null);
		}
		int row = table.getSelectedRow();
		if (row == -1) return;
		// Maps the selected table row to its Items row through the sorter before deleting it.
		row = sorter.getOriginalIndex(row);
		D_AbstractEditor doc = (D_AbstractEditor) getDocument();
		Items items = (Items) doc.getContent();
		items.delete(row);
	}
	
	/**
	 * List position i holds the value from row i of the Items, so an index in this list is a model
	 * row.
	 */
	private List<Object> getColumnValues(Items items, int index) {
		List<Object> v = new ArrayList<Object>();
		Item array[] = items.toArray();
		for (int i=0; i<array.length; i++)
			v.add(array[i].get(index));
		return v;
	}
	
	void findBase(int index) {
		D_AbstractEditor doc = (D_AbstractEditor) getDocument();
		Items items = (Items) doc.getContent();
		List<Object> v = null;
		try {
			PleaseWait.enterSection();
			v = getColumnValues(items, index);
		} finally {
			PleaseWait.leaveSection();
		}
		DataField data = new DataField("");
		JComboBox comboBox = new JComboBox();
		AbstractEditorItems _items = doc.getInformation();
		Object[] message = new Object[2];
		message[0] = lng("Find ....");
		// The generic prompt set above is then replaced by this column's own find message.
		AbstractEditorItem _item = _items.item(index);
		message[0] = _item.getFindMessage();
		message[1] = comboBox;
		new VisualFacetJEditableComboBox(data, comboBox, new ArrayList<Object>(v));
		int result = KOptionPane.showOptionDialog(DesktopMain.sharedInstance(),
		        message,
		        lng("Find"),
		        KOptionPane.OK_CANCEL,
		        JOptionPane.QUESTION_MESSAGE,
		        null, null, null);
		switch (result) {
			case JOptionPane.OK_OPTION: {
				Object obj = comboBox.getSelectedItem();
				if (obj != null) {
					// indexOf uses equals, so with duplicate values the first matching model row
					// is found. A null choice or a value that is not found does nothing.
					int _index = v.indexOf(obj);
					if (_index != -1) 
						jumpToCell(_index, index, false);
				}
				break;
			}
		}
	}


	void jumpToCell(int row, int column) {
		jumpToCell(row, column, true);
	}
	
	/**
	 * row and column are model indexes. They are converted into table coordinates (the row through
	 * the sorter) before the jump.
	 */
	void jumpToCell(int row, int column, boolean edit) {
		TableModel model = table.getModel();
		int sel = model instanceof TableSorter ?
				((TableSorter) model).getModelIndex(row) : row;
		jumpToCellInTableCoordinate(sel, table.convertColumnIndexToView(column), edit);
	}
	
	/**
	 * When edit is true and the page is editable, editing starts at once and starts again after
	 * the deferred scroll.
	 */
	void jumpToCellInTableCoordinate(int row, int column, boolean edit) {
		boolean editable = isEditable();
		if (edit && editable) {
			if (!table.hasFocus()) {
				table.requestFocus();
			}
			table.editCellAt(row, column);
		}
		Dimension prefSize = table.getPreferredScrollableViewportSize();
		Rectangle r = table.getCellRect(row, column, true);
		JScrollPane scrollPane = getBackgroundScrollPane();
		final JViewport viewport = scrollPane.getViewport();
		Rectangle r1 = viewport.getViewRect();
		Point _point = null;
		// An estimate of the total row height, from the row count times this cell's height.
		int iRowsHeight = table.getRowCount()*r.height;
		// Прокручиваем так, чтобы ячейка оказалась примерно посередине видимой области
		if (r1.y+r1.height >= r.y+r.height
				&& (r.y >= r1.y+r1.height || r.y <= r1.y+(r1.height/2) || (iRowsHeight-(r1.height/2)) <= r.y))
		{
			// For a cell above the view, such as a view at y 400 with height 200 and a cell at y
			// 100, the view scrolls to 100 - 100 = 0.
			if (r1.y> r.y+r.height || ((r.y>r1.y)&&(r.y<r1.y+(r1.height/2))&&(r1.height/2<r.y)))
			{
				_point = new Point(r1.x,
						r.y-r1.height/2);
			}
		}
		else
		{
			r1.y = r.y+r.height-r1.height/2;
			_point = new Point(r1.x, r1.y);
		}
		
		final Point point = _point;
		Runnable runnable = new Runnable()
				{
			// Runs after the pending events, so the scroll, the selection and the restart of
			// editing apply after the table has processed the current change.
			public void run()
			{
				if (point!=null)
					viewport.setViewPosition(point);
				
				table.setRowSelectionInterval(row, row);
				table.setColumnSelectionInterval(column, column);
				// With the smart pointer setting on, the mouse moves to the top middle of the
				// cell. An AWTException leaves the pointer where it is.
				if (DesktopProperties.isSmartMousePointer()) {
					Rectangle rect = table.getCellRect(row, column, true);
					Point p = new Point(rect.x + (rect.width/2), rect.y);
					SwingUtilities.convertPointToScreen(p, table);
					try {
						Robot robko = new Robot();
						robko.mouseMove(p.x, p.y);
					} catch (AWTException e) {
					}
				}

				if (edit && editable) {
					if (!table.hasFocus()) {
						table.requestFocus();
					}
					table.editCellAt(row, column);
					Component editorComp = table.getEditorComponent();
					editorComp.requestFocus();
				}

			}
				};
		
		SwingUtilities.invokeLater(runnable);
	}
	
	/**
	 * Editing is allowed only when the document has a transaction with an operation. An Operation
	 * whose ID is 2 blocks editing, and any other operation allows it.
	 */
	boolean isEditable() {
		Document doc = getDocument();
		if (doc == null)
			return false;
		Transaction tran = doc.getTransaction();
		if (tran == null)
			return false;
		AbstractOperation ao = tran.getOperation();
		if (ao instanceof Operation) {
			if (((Operation) ao).getID() == 2)
				return false;
		} else if (ao == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Adapts the Items to the table. The column names come from the descriptions, and each change
	 * the Items report makes the whole table refresh.
	 */
	private static class TableModelImpl extends AbstractTableModel implements MultiLinguisticListener {
		private List<String> columnNames = new ArrayList<String>();
		private Items results;
		private transient VP_AbstractEditor vdoc;
		/** Removed from the Items when the page is destroyed, so the Items no longer hold the model and page. */
		private final PropertyChangeListener itemsListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				fireTableDataChanged();
			}
		};
		
		TableModelImpl(VP_AbstractEditor vdoc, Items items, AbstractEditorItems _items) {
			super();
			this.vdoc = vdoc;
			Translator.getTranslator().addMultiLinguisticListener(this);
			results = items;
			results.addPropertyChangeListener(itemsListener);
			for(AbstractEditorItem item: _items) {
				columnNames.add(item.getDescription());
			}
		}

		public void newRowsAdded(TableModelEvent event) {
			
            int start = event.getFirstRow();
            int end = event.getLastRow();

            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = getRowCount()-1;
            }
           
            fireTableChanged(event);
		}

		public void addRow(Item row) {
			results.add(row);
			// Fires an insert for the last index after appending. For example, 4 rows before the
			// call give an event for row 4.
			newRowsAdded(new TableModelEvent(this, getRowCount() -1, getRowCount()-1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		
		public void removeRow(int row) {
			results.removeAt(row);
			fireTableRowsDeleted(row, row);
		}
		
		/**
		 * Finds the row by identity (==) rather than equals. The loop stops at the first match,
		 * and the assert requires a match.
		 */
		public synchronized void removeRow(Item ri) {
			Item[] ris = getResults();
			int row = -1;
			for (int i = 0; row == -1 && i < ris.length; i++) {
				if (ris[i] == ri) {
					row = i;
				}
			}
			Util._assert(row != -1);
			removeRow(row);
		}
		
		public int getRowCount() {
			return results.size();
		}

		public int getColumnCount() {
			return columnNames.size();
		}

		/**
		 * An index beyond the names falls back to AbstractTableModel's default letter names.
		 */
		public String getColumnName(int column) {
			if (columnNames != null && columnNames.size() > column)
                return columnNames.get(column);
			else
                return super.getColumnName(column);
		}
		
		/**
		 * Every cell is editable exactly when the page is editable.
		 */
		public boolean isCellEditable(int row, int col) {
			return vdoc.isEditable();
		}
		
		public Object getValueAt(int row, int column) {
			Item rowData = results.get(row);
			return rowData.get(column);
		}

		public void setValueAt(Object aValue, int row, int column) {
			D_AbstractEditor doc = (D_AbstractEditor) vdoc.getDocument();
			// The document's checkItem decides, and a rejected value is dropped, so the cell keeps
			// its old value.
			if (doc.checkItem(aValue, row, column)) {
				results.setValueAt(aValue, row, column);
			}
		}
		
		public Item[] getResults() {
			return results.toArray();
		}
		
		public Item getResultAt(int index) {
			return results.get(index);
		}

		/**
		 * Translates each current name and sets it as its column's header text; the columns keep
		 * their editors, renderers, widths and order.
		 */
		public void languageChanged(Locale locale) {
			List<String> trNames = new ArrayList<String>();
			for(String sColumnName : columnNames) {
                Translator t = Translator.getTranslator();
				sColumnName = t.translateOld(sColumnName);
				trNames.add(sColumnName);
            }
			columnNames = trNames;
			Enumeration<TableColumn> columns = vdoc.table.getColumnModel().getColumns();
			while (columns.hasMoreElements()) {
				TableColumn column = columns.nextElement();
				column.setHeaderValue(getColumnName(column.getModelIndex()));
			}
			vdoc.table.getTableHeader().repaint();
		}
	}
	
	/**
	 * One editor exists per column. It wraps a facet built from the column's description over its
	 * own Data, and each cell value passes through that Data.
	 */
	private class TableCellEditorImpl extends AbstractCellEditor implements TableCellEditor {
		private Component comp;
		private AbstractVisualFacet<?> facet;
		private Data data = new Data();
		
		TableCellEditorImpl(AbstractEditorItem item) {
			facet = (AbstractVisualFacet<?>) item.getFacet(data);
			if (facet.getComponent() instanceof JComponent)
				setLabelPreferences((JComponent)facet.getComponent(), true);
			
			// The text field of a KPopupBox gets its own Enter and Tab bindings, so these keys
			// also move to the next cell while the field has the focus.
			if (facet.getComponent() instanceof KPopupBox) {
				JComboBox box = (JComboBox)facet.getComponent();
				JTextField field = (JTextField) box.getEditor().getEditorComponent();
				InputMap imap = field.getInputMap();
				imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "_newCell");
				imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "_newCell");
				field.getActionMap().put("_newCell", new NewCellAction());
			}
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// The same facet component serves every row in the column, so the cell's value is
			// loaded into the Data and the component is refreshed on each call.
			data.tryToSetContent(value);
			facet.dataGUIInit();
			return facet.getComponent();
		}

		
		// Вызывает закрытый метод updateData() фасета через reflection
		private void invokeUpdateData(final AbstractVisualFacet<?> facet) {
			AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					try {
						Class<?> clazz = facet.getClass();
						Method m = null;
						Class<?>[] parameterTypes = new Class[0];
						// Searches from the facet's class up through its superclasses for a
						// no-argument updateData. All errors are swallowed, so if no such method
						// is found, the Data keeps what it already holds.
						while (m == null && clazz != null) {
							try {
								m = clazz.getDeclaredMethod("updateData", parameterTypes);
							} catch (Throwable ex) {
								
							}
							clazz = clazz.getSuperclass();
						}
						if (m != null) {
							m.setAccessible(true);
							m.invoke(facet);
						}
					} catch (Throwable e) {
						
					}
					return null;
				}
			});
		}

		public Object getCellEditorValue() {
			// Copies the component's current state into the Data before reading it. NewCellAction
			// relies on this when it validates the value.
			invokeUpdateData(facet);
			Data d = facet.getData();
			return d.getContent();
		}

		/**
		 * A single click starts editing for every component type, and events that are not mouse
		 * events always allow editing.
		 */
		public boolean isCellEditable(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				MouseEvent e = (MouseEvent)anEvent;
				Point p = e.getPoint();
				int clickCountToStart = 1;
				if (facet.getComponent() instanceof JTextField) {
					clickCountToStart = 1; 
				}
				return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
			}
			return true;
		}

		public boolean shouldSelectCell(EventObject anEvent) {
			if (comp instanceof JComboBox && anEvent instanceof MouseEvent) {
				MouseEvent e = (MouseEvent)anEvent;
				return e.getID() != MouseEvent.MOUSE_DRAGGED;
			}
			return true;
		}
		
		/**
		 * After stopping or cancelling, the component's next-focus link is cleared.
		 */
		public boolean stopCellEditing() {
			boolean rval = super.stopCellEditing();
			Component cmp = facet.getComponent();
			if (cmp instanceof JComponent) {
				((JComponent)cmp).setNextFocusableComponent(null);
			}
			return rval;
		}
		
		public void cancelCellEditing() {
			super.cancelCellEditing();
			Component cmp = facet.getComponent();
			if (cmp instanceof JComponent) {
				((JComponent)cmp).setNextFocusableComponent(null);
			}
		}
	}
  
	/**
	 * Indexes are captured before moving, since the move changes the selection. The open editor's
	 * value is checked against the model row and column. If rejected, the editor returns to that cell and
	 * nothing moves. Otherwise selection goes to the next cell and editing starts there on a later
	 * event-queue pass. Leaving the last column of the last table row appends a new row.
	 */
	private class NewCellAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Управляющие значения реальных координат таблицы
			int iRowsCount = table.getRowCount() -1;
			int iSelectedRowOrg = table.getSelectedRow(); 
			int iSelectedRow = sorter.getOriginalIndex(iSelectedRowOrg);
			int iColsCount = table.getColumnCount() -1;
			int iEditingCol = table.getEditingColumn();
			// Проверяем введённое значение
			if (table.getCellEditor()!=null)
			{		
				Object objCellValue = table.getCellEditor().getCellEditorValue();
				final D_AbstractEditor doc = (D_AbstractEditor) getDocument();
				// The value is checked against the model column, because the user may have moved
				// columns.
				if (!doc.checkItem(objCellValue, iSelectedRow, table.convertColumnIndexToModel(iEditingCol))) {
					jumpToCell(iSelectedRow, table.convertColumnIndexToModel(iEditingCol), true); //Прыгаем на проблемную ячейку
					return;
				}
			}
			// Передвигаемся дальше на следующую ячейку 
			runActionNextCollCell(e);
			// При переходе должны автоматически начать редактировать
			SwingUtilities.invokeLater(
			  new Runnable() 
			  {
				 public void run()
				 {
					runActionStartEditing(e);
				 }
			  }); 
			// При вводе в последнем столбце последней строки добавляем ещё одну строку
			if (iRowsCount==iSelectedRowOrg && iEditingCol == iColsCount && (iEditingCol==-1 || iColsCount==iEditingCol)) {
				VP_AbstractEditor.this.newBase();
			}
		}
	}

	public void initRules() {
		// Before the document is verified, every open editor writes its value into the model.
		Rule finalVer = new Rule()
		{
		
			public void apply()
			{
				TableCellEditor edi = table.getCellEditor();
				if (edi instanceof TableCellEditorImpl) {
					edi.stopCellEditing();
				}
				// Пусть все нарисованные ячейки лишаются фокуса
				Set<TableCellEditor> set = new HashSet<TableCellEditor>();
				set.add(edi);
				for (int i=0; i<table.getRowCount(); i++) {
					for (int j=0; j<table.getColumnCount(); j++) {			
						edi = table.getCellEditor(i, j);
						if (edi instanceof TableCellEditorImpl) {
							if (!set.contains(edi))
								edi.stopCellEditing();
							set.add(edi);
						}
					}
				}
			}
		};
		getDocument().addRule(finalVer, KernelEventConstants.DOCUMENT_VERIFY, Integer.MIN_VALUE);
	}
	
	// переходим на след. столбец
	private void runActionNextCollCell(ActionEvent e)
	{
		// Uses JTable's built-in action for the next cell. That action reads the table from the
		// event source, so the source is set to the table first.
		Action action = table.getActionMap().get("selectNextColumnCell");
		e.setSource(table);
		action.actionPerformed(e);
	}
	
	// Переходим в режим редактирования
	private void runActionStartEditing(ActionEvent e)
	{
		// Uses the table's built-in start-editing action, with the event source set to the table
		// in the same way.
		Action action = table.getActionMap().get("startEditing");
		e.setSource(table);
		action.actionPerformed(e); 
	}
	
	/**
	 * Updates the Edit and Delete menu items on every selection change.
	 */
	private class ListSelectionListenerImpl implements ListSelectionListener {
		public ListSelectionListenerImpl() {
		}
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			selection(!lsm.isSelectionEmpty());
		}
	}
	
	/**
	 * Lets the cell's column facet format the label when that facet is a LabelFormatterFacet. The
	 * value is read again from the model through the model column index.
	 */
	private class FormaTableCellRenderer extends DefaultTableCellRenderer {

		public FormaTableCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component comp = super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (comp instanceof JLabel) {
				JLabel lbl = (JLabel) comp;
				D_AbstractEditor doc = (D_AbstractEditor) getDocument();
				Object val = table.getModel().getValueAt(row, table.convertColumnIndexToModel(column));
				TableCellEditor edi = table.getCellEditor(row, column);
				if (edi instanceof TableCellEditorImpl) {
					AbstractVisualFacet facet = ((TableCellEditorImpl)edi).facet;
					if (facet instanceof LabelFormatterFacet) {					
						((LabelFormatterFacet)facet).formatLabel(lbl, val);
					}
				}
				// Runs after formatting, so the default colours, border and font replace any that
				// formatLabel set.
				setLabelPreferences(lbl, isSelected);
			}
			return comp;
		}
	}

	/**
	 * Follows the same steps as FormaTableCellRenderer.
	 */
	private class StandardTableCellRenderer extends DefaultTableCellRenderer {

		public StandardTableCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component comp = super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (comp instanceof JLabel) {
				JLabel lbl = (JLabel) comp;
				D_AbstractEditor doc = (D_AbstractEditor) getDocument();
				Object val = table.getModel().getValueAt(row, table.convertColumnIndexToModel(column));
				TableCellEditor edi = table.getCellEditor(row, column);
				if (edi instanceof TableCellEditorImpl) {
					AbstractVisualFacet facet = ((TableCellEditorImpl)edi).facet;
					if (facet instanceof LabelFormatterFacet) {					
						((LabelFormatterFacet)facet).formatLabel(lbl, val);
					}
				}
				setLabelPreferences(lbl, isSelected);
			}
			return comp;
		}
	}

	// Заголовок столбца с отметкой направления сортировки
	private static class DefaultHeaderTableCellRenderer extends DefaultTableCellRenderer {
		private ImageIcon imageDown = IconResourcer.getIcon("img/down.gif");
		private ImageIcon imageUp = IconResourcer.getIcon("img/up.gif");
		private JPanel panel = new JPanel(new BorderLayout(0,0));
		private JLabel imageLabel = new JLabel();
		private VP_AbstractEditor vdoc;
		
		public DefaultHeaderTableCellRenderer(VP_AbstractEditor vdoc) {
			
			this.vdoc = vdoc;	
			panel.add(imageLabel, "Before");
			imageLabel.setText(" ");
			panel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
		public Component getTableCellRendererComponent(JTable table,
													   Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row,
													   int column) {
			
			// A null table, as in init's width measurement, skips the header styling and the
			// arrow.
			if(table !=null) {
					JTableHeader header = table.getTableHeader();
					if(header !=null) {
							setForeground(header.getForeground());
							setBackground(headerBackground);
							setFont(header.getFont());
					}
			}
			
			setText((value ==null) ? "" : value.toString());
			int sortColumn = vdoc.sorter.getSortColumns();
			boolean sortAscending = vdoc.sorter.isAscending();
			if (table!=null &&
				sortColumn == table.convertColumnIndexToModel(column)) {
				// An ascending sort shows the down image and a descending sort shows the up image.
				Icon image = (sortAscending) ? imageDown : imageUp;
				imageLabel.setIcon(image);
				setBorder(null);
				imageLabel.setBorder(null);
				// BorderLayout replaces the previous center, so the shared label moves into the
				// panel each time it is used.
				panel.add(this, "Center");
				return panel;
			}
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}
	
	/**
	 * Gives every column added the one shared header renderer, creating it on first use.
	 */
	private static class KTableImpl extends KTable {
		private transient TableCellRenderer header;
		private transient VP_AbstractEditor vdoc;
		
		public KTableImpl(VP_AbstractEditor vdoc) {
			this.vdoc = vdoc;
		}

		public void addColumn(TableColumn aColumn) { 
			if (header == null)
				header = vdoc.createDefaultHeaderRenderer();
			aColumn.setHeaderRenderer(header);
			super.addColumn(aColumn);
		}

		public Dimension getMinimumSize() {
			Dimension dim =  super.getMinimumSize();
			// A minimum height of 0 lets the enclosing layout shrink the table vertically.
			dim.height = 0;	
			return dim;
		}
		
		protected JTableHeader createDefaultTableHeader() {
			return new JTableHeaderImpl(columnModel);
		}
		
		private static class JTableHeaderImpl extends JTableHeader {

			public JTableHeaderImpl(TableColumnModel cm) {
				super(cm);
			}

			/**
			 * A new Integer is stored only when the row count changes. The choice pattern selects
			 * one of three texts for 0 rows, 1 row and more than 1 row, so 5 rows give the "5
			 * records" branch.
			 */
			private Object[] args = {new Integer(0)};
			private String pattern = lng("There {0,choice,0#are no records|1#is one record|1<are {0,number,integer} records}");
			public String getToolTipText(MouseEvent event) {
				JTable jtable = getTable();
				int count = jtable.getModel().getRowCount();
				Integer i = (Integer) args[0];
				if (i.intValue() != count)
					args[0] = new Integer(count);
				return lng(pattern, args);
			}
		}
	}
	
	private static class TableSorterImpl extends TableSorter {

		public TableSorterImpl(TableModel model) {
			super(model);
		}

		/**
		 * The whole sort runs inside a PleaseWait section, and the finally block closes that
		 * section even when the sort throws.
		 */
		public void sort(Object sender) {
			try {
				PleaseWait.enterSection();
				super.sort(sender);
			} finally {
				PleaseWait.leaveSection();
			}
		}
		
		/**
		 * A last row whose cells are all null or empty strings compares as greater than every
		 * other row. If the last row comes first, the arguments are swapped and the result
		 * negated. For example, with 4 rows and an empty row 3, compare(3, 1) gives -(-1) = 1.
		 */
		public synchronized int compare(int row1, int row2) {
			if (row1 == row2)
				return 0;
			if (row1 == getRowCount() -1)
				return -compare(row2, row1);
			else {
				if (row2 == getRowCount() -1) {
					boolean empty = true;
					TableModel model = getModel();
					for (int i=0; empty && i<model.getColumnCount(); i++) {
						if (model.getValueAt(row2, i) != null && model.getValueAt(row2, i).toString().length() > 0)
							empty = false;
					}
					if (empty)
						return -1;
				}
			}
			return super.compare(row1, row2);
		}

		
	}
	
	@Override
	public void saveDesktop(DesktopOutputStream sos) throws IOException {
		// Column positions go into the document's preferences before the superclass writes the
		// desktop state.
		saveColumnPositions(false);
		super.saveDesktop(sos);
	}

	@Override
	public void loadDesktop(DesktopInputStream sis) throws IOException, ClassNotFoundException {
		super.loadDesktop(sis);
	}
	
	
	/**
	 * Все колонки таблицы перебираются, их позиции и ширины сохраняются
	 * в настройках
	 * @param global true - в окружении binder'а, false - в настройках документа
	 */
	void saveColumnPositions(boolean global) {
		VD_AbstractEditor parent = (VD_AbstractEditor) getVisualDocument();
		BinderSpaceEnvironment env = parent.getBinder().getBinderSpaceEnvironment();
		Hashtable pref = parent.getNewPreferences();
		TableColumnModel tcm = this.table.getColumnModel();
		Enumeration<TableColumn> enume = tcm.getColumns();
		int i = 0;
		while(enume.hasMoreElements()) {
			TableColumn tc = enume.nextElement();
			String title = tc.getHeaderValue().toString();
			int wi = tc.getWidth();
			if (global) {
				env.set("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".index", new Integer(i));
				env.set("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".width", new Integer(wi));
			} else {
				pref.put("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".index", new Integer(i));
				pref.put("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".width", new Integer(wi));
			}
			i++;
		}
	}
	
	/**
	 * A stored index must be less than the column count, and when two titles store the same index
	 * the later one wins. Widths are applied as preferred widths.
	 */
	void reloadColumnPositions(boolean global) {
		VD_AbstractEditor parent = (VD_AbstractEditor) getVisualDocument();
		Hashtable pref = parent.getNewPreferences();
		BinderSpaceEnvironment env = parent.getBinder().getBinderSpaceEnvironment();
		TableColumnModel tcm = this.table.getColumnModel();
		Enumeration<TableColumn> enume = tcm.getColumns();
		TableColumn[] locations = new TableColumn[tcm.getColumnCount()];
		int i = 0;
		Integer index, width;
		while(enume.hasMoreElements()) {
			TableColumn tc = enume.nextElement();
			String title = tc.getHeaderValue().toString();
			if (global) {
				index = (Integer) env.get("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".index");
				width = (Integer) env.get("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".width");
			} else {
				index = (Integer) pref.get("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".index");
				width = (Integer) pref.get("so.kernel.tableeditor.column.bounds."+ getName() + "." + title + ".width");
			}
			// Columns are moved in ascending target order. For example, with A, B, C and stored
			// indexes C→0 and A→1, C moves first, giving C, A, B, and then A is already at 1.
			if (index != null) locations[index.intValue()] = tc;
			if (width != null) tc.setPreferredWidth(width.intValue());
			i++;
		}
//Расставляем столбцы по сохранённым индексам
		for (i = 0; i < locations.length; i++) {
//Проверяем - можно менять или нет
			if (locations[i] != null) {
//Ищем нужный индекс и меняем местами
				tcm.moveColumn(tcm.getColumnIndex(locations[i].getIdentifier()), i);
			}
		}
	}
	
}
