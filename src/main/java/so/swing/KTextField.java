/*
 * A plain JTextField with no added behaviour.
 */
package so.swing;

import javax.swing.JTextField;

/**
 * The program's text field.
 */
public class KTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public KTextField() {
		super();
	}
}
