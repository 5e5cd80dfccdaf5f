/*
 * Drives the code-table editor windows of the desktop client over a real display, against a test
 * server started on a temporary copy of the data files. Helpers run each step on the event thread
 * and then drain the queue, find dialogs among the open windows, and call the table's own actions,
 * so assertions see the state after Swing has processed the step. All tests share one server and
 * its files. The row counts passed to open are fixed numbers, while
 * everyTableOpensWithTheServersRows counts the rows from the files instead.
 */
package so.kernel.tableseditor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static so.kernel.client.TestWindows.find;
import static so.kernel.client.TestWindows.onEdt;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.BinderEntry;
import so.kernel.client.ClientBinder;
import so.kernel.client.DesktopMain;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.tableseditor.D_AbstractEditor;
import stubs.server.AppServerStub;
import stubs.server.TestServer;

/**
 * The code-table editors in the desktop client against the server stand-in, on a (virtual)
 * display: every table opens with its rows; rows are added, edited, refused, deleted, verified and
 * saved; sort, find, zoom and column layout; XML export and import.
 */
class CodeTableEditorTest {

	/**
	 * Being static, the temporary directory is created once for the whole class and holds both the
	 * server's data and the client's cache.
	 */
	@TempDir
	static Path tmp;
	static AppServerStub server;

	private static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Lets the event queue run what the last step put on it. */
	private static void settle() throws Exception {
		// Each empty invokeAndWait waits until everything queued before it has run, so events
		// posted by the step, and by those events, are processed too, up to three rounds.
		for (int i = 0; i < 3; i++) {
			run(() -> { });
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Without a display, the whole class is skipped rather than failed.
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		server = TestServer.start(tmp);
		// A unit whose name is empty in the server's file.
		Files.writeString(tmp.resolve("data/codetables/MEASUREMENT.csv"), "ZZZ;\n", java.nio.file.StandardOpenOption.APPEND);
		// The client starts in this JVM, so DesktopMain.getConnection reaches the server on the
		// port that TestServer placed in the system properties.
		DesktopMain.main(new String[0]);
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** Opens the table for editing and waits for its rows. */
	private static VD_AbstractEditor open(String binder, int rows) throws Exception {
		for (BinderEntry e : DesktopMain.getConnection().getBinders()) {
			if (e.getBinderName().equals(binder)) {
				// The first operation of the binder is used to open the table for editing.
				Operation edit = e.getOperations().get(0);
				VD_AbstractEditor vd = onEdt(() -> (VD_AbstractEditor) new ClientBinder(e).open(edit, null));
				// The rows can arrive after open returns. The loop polls up to 100 times at 50 ms,
				// about 5 s in all, and the exact assertion then also fails on too many rows.
				for (int i = 0; i < 100 && onEdt(() -> table(vd).getRowCount()) < rows; i++) {
					Thread.sleep(50);
				}
				assertEquals(rows, (int) onEdt(() -> table(vd).getRowCount()), binder);
				return vd;
			}
		}
		throw new IllegalArgumentException(binder);
	}

	private static JTable table(VD_AbstractEditor vd) {
		return vd.vpDefault.getTable();
	}

	private static void command(VD_AbstractEditor vd, String command) throws Exception {
		run(() -> {
			vd.getActionListener().actionPerformed(new ActionEvent(vd, 0, command));
		});
		settle();
	}

	/** Types into the cell being edited and presses Enter (the table's Enter/Tab action). */
	private static void enter(VD_AbstractEditor vd, String text) throws Exception {
		run(() -> {
			JTable t = table(vd);
			((JTextField) t.getEditorComponent()).setText(text);
			// Calling the action directly bypasses key dispatch. The refusal checks then read the
			// editing row and column to see whether the cursor moved.
			t.getActionMap().get("_newCell").actionPerformed(new ActionEvent(t, 0, null));
		});
		settle();
	}

	private static String editing(VD_AbstractEditor vd) throws Exception {
		return onEdt(() -> table(vd).getEditingRow() + "," + table(vd).getEditingColumn());
	}

	/**
	 * The column is a model index, so moving columns in the view does not change which value is
	 * read.
	 */
	private static Object cell(VD_AbstractEditor vd, int viewRow, int modelColumn) throws Exception {
		return onEdt(() -> table(vd).getModel().getValueAt(viewRow, modelColumn));
	}

	private static void menu(VD_AbstractEditor vd, String menu, String item) throws Exception {
		onEdt(() -> {
			// Submenus are searched only under the last menu of the bar, the submenu matched by
			// its text and then the item by its text.
			JMenu base = vd.getJMenuBar().getMenu(vd.getJMenuBar().getMenuCount() - 1);
			for (Component c : base.getMenuComponents()) {
				if (c instanceof JMenu && ((JMenu) c).getText().equals(menu)) {
					for (Component i : ((JMenu) c).getMenuComponents()) {
						if (((JMenuItem) i).getText().equals(item)) {
							// The click is posted with invokeLater: a click that opens a modal
							// dialog would otherwise block this invokeAndWait, and answer then
							// picks up the dialog.
							SwingUtilities.invokeLater(((JMenuItem) i)::doClick);
							return null;
						}
					}
				}
			}
			// Because this is thrown inside onEdt, it reaches the test wrapped in the
			// ExecutionException of FutureTask.get.
			throw new IllegalArgumentException(item);
		});
	}

	/** Waits for the dialog, lets the step work on it, then presses its button. */
	private static void answer(Consumer<JDialog> step, String button) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// The first showing JDialog is taken, polled up to 100 times at 50 ms.
				if (w instanceof JDialog && w.isShowing()) {
					run(() -> {
						step.accept((JDialog) w);
						find(w, AbstractButton.class, b -> button.equals(b.getText())).doClick();
					});
					settle();
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	private static void importXml(VD_AbstractEditor vd, String xml) throws Exception {
		onEdt(() -> {
			vd.importFromXML(new ByteArrayInputStream(xml.getBytes("UTF-8")), null);
			return null;
		});
	}

	@Test
	void everyTableOpensWithTheServersRows() throws Exception {
		String[] binders = { "ATTACHED_DOCUMENT", "LANGUAGE", "MODE_OF_TRANSPORT", "PACKAGE", "TERMS_OF_DELIVERY",
			"TERMS_OF_PAYMENT", "TRANSACTION_SHORT", "CONTAINER", "LOCODE", "MEASUREMENT", "TRANSACTION" };
		for (String b : binders) {
			// One line is subtracted for the header line of the file (id;name).
			int rows = Files.readAllLines(tmp.resolve("data/codetables/" + b + ".csv")).size() - 1;
			VD_AbstractEditor vd = open(b, rows);
			// A "{0}" still in the title would mean a placeholder was left unfilled.
			assertFalse(vd.getTitle().contains("{0}"), vd.getTitle());
			assertEquals(((D_AbstractEditor) vd.getDocument()).getColumnCount(), table(vd).getColumnCount());
			run(vd::dispose);
		}
	}

	@Test
	void addEditRefuseDeleteVerifyAndSave() throws Exception {
		VD_AbstractEditor vd = open("LANGUAGE", 5);
		command(vd, "New_Base");
		// New_Base starts editing the row after the 5 loaded ones, at column 0.
		assertEquals("5,0", editing(vd));
		enter(vd, "EN");
		assertEquals("5,0", editing(vd), "a code already used is refused, the cursor stays");
		enter(vd, "de");
		assertEquals("5,1", editing(vd));
		enter(vd, "German");
		// 7 rows are the 5 loaded ones, plus DE, plus the blank row that Enter on the last cell
		// appended; the lower-case "de" was stored as "DE".
		assertEquals(7, (int) onEdt(() -> table(vd).getRowCount()), "Enter past the last cell adds a row");
		assertEquals("DE", cell(vd, 5, 0));
		// IT gets an empty name, which is what Verify reports later.
		enter(vd, "it");
		enter(vd, "");

		// The row of ES (view row 2) is deleted; FR is renamed.
		run(() -> {
			table(vd).getCellEditor().stopCellEditing();
			table(vd).setRowSelectionInterval(2, 2);
		});
		command(vd, "Del_Base");
		run(() -> {
			// View row 1 is FR.
			table(vd).setValueAt("Francais", 1, 1);
		});

		// Verify flags the empty name of IT; choosing the message edits that cell.
		command(vd, "Verify");
		List<Document.Message> messages = vd.getDocument().getMessages();
		assertEquals(1, messages.size());
		run(() -> {
			messages.get(0).getDestination().jump();
		});
		settle();
		// Deleting ES (row 2) shifts DE to row 4 and IT to row 5, so the jump lands on IT's name
		// at 5,1.
		assertEquals("5,1", editing(vd));
		// Left in the editor: the save's verification takes it in.
		run(() -> ((JTextField) table(vd).getEditorComponent()).setText("Italian"));

		// The save shows a modal result dialog, so it is posted with invokeLater and answered from
		// this thread.
		SwingUtilities.invokeLater(() -> vd.send_actionPerformed(null));
		answer(d -> assertEquals("Update - success.",
			find(d.getContentPane(), JOptionPane.class, o -> true).getMessage()), "OK");
		assertFalse(vd.isDisplayable(), "the window closes after the save");
		// The saved file keeps the loaded rows in order without ES, followed by the added rows in
		// the order they were entered, with FR renamed.
		assertEquals(List.of("id;name", "EN;English", "FR;Francais", "RU;Russian", "PL;Polish", "DE;German", "IT;Italian"),
			Files.readAllLines(tmp.resolve("data/codetables/LANGUAGE.csv")));
		// 6 = 5 loaded rows - ES + DE + IT.
		VD_AbstractEditor again = open("LANGUAGE", 6);
		assertEquals("IT", cell(again, 5, 0));
		run(again::dispose);
	}

	@Test
	void pairCheckSortFindLayoutAndXml() throws Exception {
		// Transaction: the code and qualifier pair 1/1 exists already.
		VD_AbstractEditor tr = open("TRANSACTION", 4);
		command(tr, "New_Base");
		// TRANSACTION loads 4 rows, so the new row is row 4.
		enter(tr, "1");
		enter(tr, "1");
		assertEquals("4,1", editing(tr), "the pair is refused, the cursor stays on the qualifier");
		enter(tr, "3");
		assertEquals("4,2", editing(tr));
		enter(tr, "Loan");
		// Stopping the editor commits Loan before sorting.
		onEdt(() -> table(tr).getCellEditor().stopCellEditing());

		// The menu click was posted with invokeLater, so settle lets it run before the check.
		menu(tr, "Sort", "descending by Transaction Code");
		settle();
		assertEquals("3", cell(tr, 0, 0));
		run(() -> {
			JTable t = table(tr);
			// The click goes 5 pixels inside the header cell of view column 2.
			java.awt.Rectangle r = t.getTableHeader().getHeaderRect(2);
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
		});
		assertEquals("Barter trade", cell(tr, 0, 2), "a header click sorts by the name, the blank row last");
		// Row 5 is the blank row that Enter after Loan appended: 4 loaded rows + Loan + blank.
		assertEquals("", cell(tr, 5, 2));

		// Measurement: columns swapped, then find, a refused code, zoom; all kept for the next window.
		VD_AbstractEditor m = open("MEASUREMENT", 6);
		run(() -> {
			// Swapping view columns 0 and 1 puts the name first. The reopened window at the end
			// still shows that order and the 30-pixel row height.
			table(m).moveColumn(0, 1);
			((so.i18n.MultiLinguisticListener) ((so.util.TableSorter) table(m).getModel()).getModel()).languageChanged(null);
			m.rowHeightSlider.setValue(30);
		});
		menu(m, "Find", "Measurement");
		// The name column is now view column 0, so finding Litre selects 1,0, and finding the code
		// MTR below selects 2,1.
		answer(d -> find(d.getContentPane(), JComboBox.class, b -> true).setSelectedItem("Litre"), "OK");
		assertEquals("1,0", onEdt(() -> table(m).getSelectedRow() + "," + table(m).getSelectedColumn()));
		menu(m, "Find", "Measurement Code");
		answer(d -> find(d.getContentPane(), JComboBox.class, b -> true).setSelectedItem("MTR"), "OK");
		assertEquals("2,1", onEdt(() -> table(m).getSelectedRow() + "," + table(m).getSelectedColumn()));
		onEdt(() -> table(m).editCellAt(2, 1));
		// View column 1 now holds the code, and KGM is refused there as already used.
		enter(m, "KGM");
		assertEquals("2,1", editing(m), "a code already used, typed in the moved code column");

		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		((D_AbstractEditor) m.getDocument()).exportDocumentToXML(xml, "UTF-8", null);
		run(() -> {
			// Cancelling drops the refused KGM instead of committing it.
			table(m).getCellEditor().cancelCellEditing();
			table(m).setRowSelectionInterval(0, 0);
		});
		command(m, "Del_Base");
		assertEquals(5, (int) onEdt(() -> table(m).getRowCount()));
		importXml(m, xml.toString("UTF-8"));
		assertEquals(6, (int) onEdt(() -> table(m).getRowCount()), "the deleted row comes back from the XML");
		int[] shown = new int[1];
		// The listener counts model events, proving that the table was notified of the row the
		// second import changed.
		run(() -> table(m).getModel().addTableModelListener(e -> shown[0]++));
		importXml(m, xml.toString("UTF-8").replace("Litre", "Liter"));
		assertEquals("Liter", cell(m, 0, 1));
		assertTrue(shown[0] > 0, "the table shows the row the XML changed");
		run(m::dispose);

		VD_AbstractEditor again = open("MEASUREMENT", 6);
		assertEquals("Measurement", onEdt(() -> table(again).getColumnName(0)));
		assertEquals(30, (int) onEdt(() -> table(again).getRowHeight()));
	}
}
