/*
 * Forwards message, confirm and option dialogs to JOptionPane, first mapping the program's
 * OK_CANCEL code to JOptionPane's own option type.
 */
package so.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The program's dialogs, over JOptionPane. The option type OK_CANCEL (1002) is the program's own
 * code for an OK/Cancel dialog.
 */
public class KOptionPane {

	/** OK and Cancel buttons. */
	public static final int OK_CANCEL = 1002;

	private KOptionPane() {
	}

	private static int optionType(int type) {
		// Any other value is passed on as is, so callers may also use JOptionPane's own option
		// constants.
		return type == OK_CANCEL ? JOptionPane.OK_CANCEL_OPTION : type;
	}

	/**
	 * Message dialogs take no option type, so no mapping is needed.
	 */
	public static void showMessageDialog(Component parent, Object message, String title, int messageType, Icon icon) {
		JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
	}

	public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType(optionType), messageType, icon);
	}

	public static int showOptionDialog(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue) {
		return JOptionPane.showOptionDialog(parent, message, title, optionType(optionType), messageType, icon,
			options, initialValue);
	}
}
