package so.swing;

import javax.swing.JComboBox;

/**
 * An editable combo box whose editor is a text field (the component of the date facets).
 */
public class KPopupBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public KPopupBox() {
		super();
		setEditable(true);
	}
}
