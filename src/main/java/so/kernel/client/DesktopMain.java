package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import so.kernel.Global;
import so.kernel.client.aref.ClientAref;
import so.kernel.core.FinderInfo;
import so.kernel.core.Operation;
import so.swing.KOptionPane;

/**
 * The desktop client's start and main window: the list of the documents the server offers
 * (binder name, description) beside the desktop where their windows open. A document opens new
 * under a create operation, or stored, found with its finder.
 */
public class DesktopMain extends JFrame {

	private static final long serialVersionUID = 1L;

	private static DesktopMain instance;
	private static ConnectionToServerImpl connection;

	private final JDesktopPane desktop = new JDesktopPane();
	final JList<BinderEntry> binders = new JList<BinderEntry>();
	private final JPanel commands = new JPanel(new FlowLayout(FlowLayout.LEFT));

	public static void main(String[] args) throws Exception {
		Global.setClient(true);
		DesktopProperties.load();
		connection = new ConnectionToServerImpl();
		final List<BinderEntry> entries = connection.getBinders();
		ClientAref.install(connection.getServer());
		SwingUtilities.invokeAndWait(() -> {
			instance = new DesktopMain(entries);
			instance.setVisible(true);
		});
	}

	/** The main window, the parent of every dialog (null before the start). */
	public static DesktopMain sharedInstance() {
		return instance;
	}

	public static ConnectionToServerImpl getConnection() {
		return connection;
	}

	DesktopMain(List<BinderEntry> entries) {
		super("Desktop - " + ConnectionToServerImpl.host());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		binders.setListData(entries.toArray(new BinderEntry[0]));
		binders.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean selected, boolean focus) {
				BinderEntry e = (BinderEntry) value;
				return super.getListCellRendererComponent(list, e.getDescription() + "  [" + e.getBinderName() + "]",
					index, selected, focus);
			}
		});
		binders.addListSelectionListener(e -> showCommands());
		binders.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && commands.getComponentCount() > 0) {
					((JButton) commands.getComponent(0)).doClick();
				}
			}
		});
		JPanel left = new JPanel(new BorderLayout());
		left.add(new JScrollPane(binders), BorderLayout.CENTER);
		left.add(commands, BorderLayout.SOUTH);
		left.setPreferredSize(new Dimension(380, 600));
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, desktop), BorderLayout.CENTER);
		setSize(1280, 900);
	}

	/** The buttons of the chosen document: its create operations, and Find when it has a finder. */
	private void showCommands() {
		commands.removeAll();
		BinderEntry e = binders.getSelectedValue();
		if (e != null) {
			final ClientBinder cb = new ClientBinder(e);
			FinderInfo finder = run(() -> cb.getFinderInfo());
			for (final Operation op : e.getOperations()) {
				if (finder == null || ClientBinder.isCreate(op)) {
					JButton b = new JButton(op.getName());
					b.addActionListener(a -> run(() -> cb.open(op, null)));
					commands.add(b);
				}
			}
			if (finder != null) {
				JButton b = new JButton("Find");
				b.addActionListener(a -> show(new FinderWindow(cb, finder)));
				commands.add(b);
			}
		}
		commands.revalidate();
		commands.repaint();
	}

	JDesktopPane getDesktop() {
		return desktop;
	}

	/** Places a window on the desktop and shows it. */
	public static void show(JInternalFrame f) {
		instance.desktop.add(f);
		instance.validate();
		f.setSize(Math.min(f.getWidth(), instance.desktop.getWidth()), Math.min(f.getHeight(), instance.desktop.getHeight()));
		f.setVisible(true);
		try {
			f.setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			// stays unselected
		}
	}

	interface Call<T> {
		T call() throws Exception;
	}

	/** Runs a call, telling the user of a failure (null then). */
	static <T> T run(Call<T> c) {
		try {
			return c.call();
		} catch (Exception ex) {
			ex.printStackTrace();
			KOptionPane.showMessageDialog(instance, String.valueOf(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}
}
