package un.ws.log.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.client.facets.LimitedDocument;
import so.kernel.core.types.Type;

/**
 * The form of a web-service log record: the time, operation and status of the call above its
 * SOAP request and response, read-only.
 */
public class VF_Log extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_Log() {
		super("LOG");
	}

	public void initializePages() {
		KVisualPage page = new KVisualPage();
		page.setLayout(new BorderLayout());
		addPage(page);
		DataSet log = getVisualDocument().getDocument().ds("LOG");
		JPanel top = new JPanel(new GridLayout(0, 2, 4, 2));
		String[][] fields = { { "DAT", "Time" }, { "OPE", "Operation" }, { "STA", "Status" } };
		for (String[] f : fields) {
			JTextField tf = new JTextField();
			tf.setEditable(false);
			top.add(new JLabel(lng(f[1])));
			top.add(tf);
			if ("DAT".equals(f[0])) {
				showTime(tf, log.de("DAT"));
			} else {
				page.addFacet(tf, log.de(f[0]), new LimitedDocument(0, 0));
			}
		}
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, area(log.de("SOAP_REQUEST"), lng("SOAP request")),
			area(log.de("SOAP_RESPONSE"), lng("SOAP response")));
		split.setResizeWeight(0.5);
		page.add(top, BorderLayout.NORTH);
		page.add(split, BorderLayout.CENTER);
	}

	/** Shows the time of the call to the second, as the finder lists it, following its changes. */
	private static void showTime(final JTextField tf, final DataField f) {
		final Type date = Type.forName("so.kernel.core.types.Date");
		Runnable show = () -> tf.setText(f.getContent() == null ? "" : date.format(f.getContent(), "dd/MM/yyyy HH:mm:ss"));
		show.run();
		f.addDataListener(d -> show.run());
	}

	/** A read-only text area showing the field, following its changes. */
	private static JScrollPane area(final DataField f, String title) {
		final JTextArea a = new JTextArea(f.getString(""));
		a.setEditable(false);
		a.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		f.addDataListener(d -> a.setText(f.getString("")));
		JScrollPane sp = new JScrollPane(a);
		sp.setBorder(BorderFactory.createTitledBorder(title));
		return sp;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asylink", property);
	}
}
