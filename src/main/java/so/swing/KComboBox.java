/*
 * A plain JComboBox of Object items with no added behaviour.
 */
package so.swing;

import javax.swing.JComboBox;

/**
 * The program's combo box.
 */
public class KComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public KComboBox() {
		super();
	}
}
