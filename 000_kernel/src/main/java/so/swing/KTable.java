package so.swing;

import javax.swing.JTable;

/**
 * The program's table. It adds no columns of its own, so a subclass may override addColumn
 * before its own fields are set.
 */
public class KTable extends JTable {

	private static final long serialVersionUID = 1L;

	public KTable() {
		super();
	}
}
