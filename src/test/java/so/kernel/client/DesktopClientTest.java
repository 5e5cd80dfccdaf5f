package so.kernel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static so.kernel.client.TestWindows.find;
import static so.kernel.client.TestWindows.onEdt;
import static so.kernel.client.TestWindows.open;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import stubs.server.AppServerStub;
import stubs.server.TestServer;

/**
 * The desktop client against the server stand-in, on a (virtual) display: the start lists the
 * documents, a document opens in the generic form, typed values reach the data and the rules'
 * messages show, the document is stored and found again, an attached finder fills its field.
 */
class DesktopClientTest {

	private static Component named(Container c, String name) {
		return find(c, Component.class, k -> name.equals(k.getName()));
	}

	private static String focused() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return c == null ? null : c.getName();
	}

	private static void type(VisualDocument vd, String field, String text) throws Exception {
		onEdt(() -> {
			JTextField tf = (JTextField) named(vd, field);
			tf.setText(text);
			tf.postActionEvent();
			return null;
		});
	}

	@Test
	void desktopOpensVerifiesStoresAndFinds(@TempDir Path tmp) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		AppServerStub server = TestServer.start(tmp);
		HTVerifier.HTVerifierFactory verifiers = HTVerifier.HTVerifierFactory.getCurrentFactory();
		try {
			DesktopMain.main(new String[0]);
			int offered = DesktopMain.getConnection().getBinders().size();
			assertEquals(offered, (int) onEdt(() -> DesktopMain.sharedInstance().binders.getModel().getSize()));

			// The statistics request opens in the generic form; an end before the start is refused.
			VisualDocument vd = open("STATISTICS", "Request", null);
			Document doc = vd.getDocument();
			// Every report option is a check box; SPE's start unticked.
			JCheckBox speCty = onEdt(() -> find(find(vd, JPanel.class, p -> p.getBorder() instanceof TitledBorder
				&& ((TitledBorder) p.getBorder()).getTitle().equals("SPE")), JCheckBox.class, b -> "CTY".equals(b.getName())));
			assertFalse(speCty == null || speCty.isSelected(), "SPE/CTY is an unticked check box");
			type(vd, "TIM/DOV/YER", "2005");
			DataField year = doc.ds("TIM").ds("DOV").de("YER");
			assertEquals("2005", year.getContent());
			assertEquals(1, (int) onEdt(() -> vd.messageList.getModel().getSize()));
			assertEquals("Time period is incorrect", onEdt(() -> vd.messageList.getModel().getElementAt(0).getText()));
			type(vd, "TIM/DOV/YER", "1999");
			assertTrue(onEdt(() -> doc.verify()));

			// Sent, then found by its finder and opened for viewing.
			onEdt(() -> {
				vd.send_actionPerformed(null);
				return null;
			});
			assertEquals("Requested", doc.getDocumentStatus());
			ClientBinder cb = new ClientBinder(DesktopMain.getConnection().getBinders().stream()
				.filter(e -> e.getBinderName().equals("STATISTICS")).findFirst().get());
			FinderWindow fw = onEdt(() -> new FinderWindow(cb, cb.getFinderInfo()));
			List<Map<String, Object>> rows = onEdt(() -> fw.find());
			assertEquals(1, rows.size());
			assertEquals("1999", rows.get(0).get("TIM/DOV/YER"));
			VisualDocument view = open("STATISTICS", "View", rows.get(0).get(AppServer.INSTANCE_ID));
			assertEquals("1999", view.getDocument().ds("TIM").ds("DOV").de("YER").getContent());
			assertEquals(rows.get(0).get(AppServer.INSTANCE_ID), view.getDocument().de("NBR").getContent());
			assertFalse(onEdt(() -> ((JTextField) named(view, "TIM/DOV/YER")).getText().isEmpty()));

			// Customs: Verify lists the empty mandatory dates, and the request is not sent.
			VisualDocument cus = open("CUSTOMS_PRINTOUT", "Request", null);
			onEdt(() -> {
				cus.send_actionPerformed(null);
				return null;
			});
			assertTrue(onEdt(() -> cus.messageList.getModel().getElementAt(0).getText()).startsWith("Mandatory field is empty"));
			assertEquals(null, cus.getDocument().getTransaction().getInstanceId());
			// Choosing the message moves the focus to its field.
			onEdt(() -> {
				cus.messageList.setSelectedIndex(1);
				cus.messageList.dispatchEvent(new MouseEvent(cus.messageList, MouseEvent.MOUSE_CLICKED, 0, 0,
					5, cus.messageList.indexToLocation(1).y + 2, 1, false));
				return null;
			});
			for (int i = 0; i < 30 && !"DAT/END".equals(onEdt(() -> focused())); i++) {
				Thread.sleep(100);
			}
			assertEquals("DAT/END", onEdt(() -> focused()));

			// The company field's attached finder: its rules limit it to companies valid at the
			// working date (C002 is later, C001 and C003 valid in 2005); the chosen key goes into
			// the field.
			VisualDocument eco = open("ECONOMIC_PRINTOUT", "Request", null);
			type(eco, "WDE", "01/06/2005");
			DataField company = eco.getDocument().ds("DTB").ds("ACC").ds("CMP").de("COD");
			FinderWindow af = onEdt(() -> FinderWindow.openAttached(eco, company.getAttachedFinder()));
			// A wildcard search leaves the next exact one exact.
			JTextField key = onEdt(() -> find(af, JTextField.class, t -> true));
			for (String[] search : new String[][] { { "c00?", "2" }, { "c001", "0" }, { "", "2" } }) {
				onEdt(() -> {
					key.setText(search[0]);
					return null;
				});
				rows = onEdt(() -> af.find());
				assertEquals(Integer.parseInt(search[1]), rows.size(), search[0]);
			}
			assertEquals("[C001, C003]", rows.stream().map(r -> r.get("cmpcode")).toList().toString());
			onEdt(() -> {
				af.table.setRowSelectionInterval(1, 1);
				((JButton) af.choices.getComponent(0)).doClick();
				return null;
			});
			assertEquals("C003", company.getContent());
		} finally {
			HTVerifier.HTVerifierFactory.setCurrentFactory(verifiers);
			server.stop();
		}
	}
}
