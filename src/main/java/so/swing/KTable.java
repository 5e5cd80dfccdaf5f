package so.swing;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * The program's table. It adds no columns of its own, so a subclass may override addColumn
 * before its own fields are set. Tab and Enter typed in a cell editor reach the table's key
 * bindings instead of moving the focus out of the table or being taken by the editor.
 */
public class KTable extends JTable {

	private static final long serialVersionUID = 1L;

	public KTable() {
		super();
	}

	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Component c = super.prepareEditor(editor, row, column);
		c.setFocusTraversalKeysEnabled(false);
		if (c instanceof JComponent) {
			((JComponent) c).getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
		}
		return c;
	}
}
