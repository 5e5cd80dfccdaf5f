/*
 * A tool bar fixed in place: the user cannot drag it off.
 */
package so.kernel.client;

import javax.swing.JToolBar;

/**
 * The program's tool bar.
 */
public class KToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	public KToolBar() {
		super();
		setFloatable(false);
	}
}
