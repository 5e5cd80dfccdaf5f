package so.externalmail.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static so.kernel.client.TestWindows.find;
import static so.kernel.client.TestWindows.onEdt;
import static so.kernel.client.TestWindows.open;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import stubs.server.AppServerStub;
import stubs.server.TestServer;

/**
 * The mail accounts and web-service log windows as the desktop opens them from the server
 * stand-in: pages added, deleted after the question, the automatic check, store and reopen; the
 * SOAP texts of both logs indented.
 */
class MailAndLogWindowsTest {

	private static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	private static void click(Container c, String text) throws Exception {
		onEdt(() -> {
			button(c, text).doClick();
			return null;
		});
	}

	/** Clicks the button of that text on the next dialog, from outside the event thread. */
	private static void answer(String text) {
		new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						SwingUtilities.invokeLater(() -> button(w, text).doClick());
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	private static VisualForm form(VisualDocument vd) throws Exception {
		return onEdt(() -> vd.getSelectedForm());
	}

	@Test
	void mailAccountsAndLogs(@TempDir Path tmp) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		AppServerStub server = TestServer.start(tmp);
		try {
			DesktopMain.main(new String[0]);
			VisualDocument vd = open("EXT_MAIL", "Modify", 1);
			assertSame(vd, open("EXT_MAIL", "View", 2));
			DataSet acc = vd.getDocument().ds("ACC");
			VisualForm vf = form(vd);
			assertEquals(2, vf.getPageCount());

			// The account name typed on page 1; on page 2 the check box enables the interval.
			onEdt(() -> {
				JTextField name = find(vf.getPage(0), JTextField.class, t -> "Office".equals(t.getText()));
				name.setText("Head office");
				name.postActionEvent();
				JTextField interval = find(vf.getPage(1), JTextField.class, t -> "Check interval".equals(t.getName()));
				assertFalse(interval.isEnabled());
				find(vf.getPage(1), JCheckBox.class, b -> b.getText().equals("Check automatically")).doClick();
				assertTrue(interval.isEnabled());
				interval.setText("30");
				interval.postActionEvent();
				// Turned off on page 1, the interval is cleared.
				find(vf.getPage(0), JCheckBox.class, b -> b.getText().equals("Check automatically")).doClick();
				return null;
			});
			assertEquals("Head office", acc.ds("1").de("ACN").getContent());
			assertNull(acc.ds("1").de("CHT").getContent());
			assertEquals(30L, acc.ds("2").de("CHT").getContent());

			// A new page, its name typed and not yet taken in, then deleted: No keeps it, Yes removes it.
			click(vd, "New account");
			assertEquals(3, vf.getPageCount());
			onEdt(() -> {
				find(vf.getSelectedPage(), JTextField.class, t -> "Account".equals(t.getName())).setText("Spare");
				return null;
			});
			answer("No");
			click(vd, "Delete account");
			assertEquals(3, vf.getPageCount());
			answer("Yes");
			click(vd, "Delete account");
			assertEquals(2, vf.getPageCount());
			assertEquals(2, acc.getChildren().size());

			// Stored, closed and opened again.
			click(vd, "Modify");
			click(vd, "Close");
			VisualDocument again = open("EXT_MAIL", "Modify", 1);
			VisualForm vf2 = form(again);
			assertEquals(2, vf2.getPageCount());
			onEdt(() -> {
				assertTrue(find(vf2.getPage(1), JTextField.class, t -> "30".equals(t.getText())).isEnabled());
				assertFalse(find(vf2.getPage(0), JCheckBox.class, b -> b.getText().equals("Check automatically")).isSelected());
				return null;
			});
			assertEquals("Head office", again.getDocument().ds("ACC").ds("1").de("ACN").getContent());
			assertEquals("user1", again.getDocument().de("USN").getContent());

			// Both logs: request and response indented.
			for (String binder : new String[] { "WS_LOG_CONSUMER", "WS_LOG_PRODUCER" }) {
				VisualDocument log = open(binder, "View", 1);
				String request = onEdt(() -> find(log, JTextArea.class, a -> true).getText());
				assertTrue(request.contains(">\n  <soapenv:Body>\n    <"), request);
				assertTrue(onEdt(() -> find(log, JTextField.class, t -> t.getText().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d")) != null));
			}
		} finally {
			server.stop();
		}
	}
}
