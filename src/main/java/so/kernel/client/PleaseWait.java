package so.kernel.client;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Busy indicator: while at least one section is open, the desktop shows the wait cursor. Sections
 * nest and may be entered and left from any thread.
 */
public class PleaseWait {

	private static int sections;

	private PleaseWait() {
	}

	public static synchronized void enterSection() {
		if (sections++ == 0) {
			showCursor(Cursor.WAIT_CURSOR);
		}
	}

	public static synchronized void leaveSection() {
		if (sections > 0 && --sections == 0) {
			showCursor(Cursor.DEFAULT_CURSOR);
		}
	}

	private static void showCursor(final int type) {
		final Window w = DesktopMain.sharedInstance();
		if (w != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					w.setCursor(Cursor.getPredefinedCursor(type));
				}
			});
		}
	}
}
