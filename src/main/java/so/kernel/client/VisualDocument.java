package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.client.components.MenuItemsContainer;
import so.kernel.core.Binder;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.DocumentDataHandler;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.RuleInterface;
import so.kernel.core.TableEditorInterface;
import so.kernel.core.TransactionEvent;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;
import so.kernel.core.xml.Document2XMLAbstractEditor;
import so.kernel.core.xml.Document2XMLSpec;
import so.kernel.core.xml.XmlParseException;
import so.swing.KOptionPane;

/**
 * The window of a document. {@link #open} runs the lifecycle: initialLocalVariables, setBinder,
 * initializeHooks, createMenuBar, initializeForms (sized with the menus in place), the saved
 * desktop state, show, justOpened, the pages' initRules, then DOCUMENT_INIT. Menu commands reach
 * the public hook methods named by addHook. Below the forms the document's messages are listed;
 * choosing one jumps to its field.
 */
public abstract class VisualDocument extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private final JToolBar toolBar = new KToolBar();
	private final JPanel formArea = new JPanel(new BorderLayout());
	final List<VisualForm> forms = new ArrayList<VisualForm>();
	private final Map<String, String> hooks = new HashMap<String, String>();
	final JList<Document.Message> messageList = new JList<Document.Message>();
	private final JLabel status = new JLabel(" ");
	private Hashtable<Object, Object> preferences = new Hashtable<Object, Object>();
	private transient ActionListener actionListener;
	private transient Document document;

	public VisualDocument() {
		super("", true, true, true, true);
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.CENTER);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(formArea, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		messageList.setVisibleRowCount(3);
		messageList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Document.Message m = messageList.getSelectedValue();
				if (m != null) {
					m.getDestination().jump();
				}
			}
		});
		south.add(new JScrollPane(messageList), BorderLayout.CENTER);
		south.add(status, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				try {
					DesktopState.save(VisualDocument.this);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/** Takes back the window's state saved when it was last closed. */
	private void restoreDesktop() {
		try {
			DesktopState.load(this);
		} catch (IOException | ClassNotFoundException | RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	/** Opens the window on a created document (Document.create) and starts the document. */
	public void open(Document doc, ClientBinder binder) {
		initialLocalVariables();
		setBinder(doc, binder);
		initializeHooks();
		setJMenuBar(createMenuBar());
		initializeForms();
		restoreDesktop();
		doc.addFireListener(new RuleInterface() {
			public void execute(KernelEvent e) {
				if (e.getId() == KernelEventConstants.DO_CLOSE) {
					dispose();
				}
			}
		});
		doc.addDataListener(new DocumentDataHandler() {
			public void dataChanged(Data data) {
				messageList.setListData(getDocument().getMessages().toArray(new Document.Message[0]));
			}
		});
		if (getHeight() == 0) {
			pack();
			setSize(getWidth() + 20, getHeight());
		}
		DesktopMain.show(this);
		justOpened();
		for (VisualForm f : forms) {
			for (int i = 0; i < f.getPageCount(); i++) {
				f.getPage(i).initRules();
			}
		}
		doc.start();
	}

	/** Re-creates the listeners that are not kept with the window. */
	protected void initialLocalVariables() {
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String method = hooks.get(e.getActionCommand());
				if (method != null) {
					try {
						VisualDocument.this.getClass().getMethod(method, ActionEvent.class).invoke(VisualDocument.this, e);
					} catch (InvocationTargetException ex) {
						throw new IllegalStateException(ex.getCause());
					} catch (ReflectiveOperationException ex) {
						throw new IllegalStateException(ex);
					}
				}
			}
		};
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	/** Registers the standard commands; subclasses add theirs. */
	protected void initializeHooks() {
		addHook("Verify", "verify_actionPerformed");
		addHook("Send", "send_actionPerformed");
		addHook("ExportXML", "exportXML_actionPerformed");
		addHook("ImportXML", "importXML_actionPerformed");
		addHook("Close", "close_actionPerformed");
	}

	/** The command's action runs the public method(ActionEvent) of that name. */
	public void addHook(String command, String methodName) {
		hooks.put(command, methodName);
	}

	/** Builds the forms (addForm). */
	protected abstract void initializeForms();

	public void addForm(VisualForm form) {
		forms.add(form);
		form.attach(this);
		formArea.removeAll();
		if (forms.size() == 1) {
			formArea.add(form, BorderLayout.CENTER);
		} else {
			JTabbedPane tabs = new JTabbedPane();
			for (VisualForm f : forms) {
				tabs.addTab(f.getName(), f);
			}
			formArea.add(tabs, BorderLayout.CENTER);
		}
	}

	public VisualForm getSelectedForm() {
		for (VisualForm f : forms) {
			if (f.isShowing()) {
				return f;
			}
		}
		return forms.isEmpty() ? null : forms.get(0);
	}

	/** The document menu: the commands, then the export and import where the document has a spec. */
	protected JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		MenuItemsContainer menu = new MenuItemsContainer("Document", null, null);
		menu.addSubMenuItem(command("Verify", "Verify"));
		if (hasSend()) {
			menu.addSubMenuItem(command(document.getTransaction().getOperation().getName(), "Send"));
		}
		if (document instanceof TableEditorInterface || xmlSpec() != null) {
			menu.addSubMenuItem(command("Export to XML", "ExportXML"));
		}
		if (document instanceof TableEditorInterface && hasSend()) {
			menu.addSubMenuItem(command("Import from XML", "ImportXML"));
		}
		menu.addSubMenuItem(command("Close", "Close"));
		JMenu m = menu.createMenu();
		bar.add(m);
		for (int i = 0; i < m.getItemCount(); i++) {
			JButton b = new JButton(m.getItem(i).getText());
			b.setActionCommand(m.getItem(i).getActionCommand());
			b.addActionListener(actionListener);
			toolBar.add(b);
		}
		return bar;
	}

	/** Whether the window has its send command: an operation other than View (id 2). */
	protected boolean hasSend() {
		Object op = document.getTransaction() == null ? null : document.getTransaction().getOperation();
		return op != null && !(op instanceof Operation && ((Operation) op).getID() == 2);
	}

	private MenuItemsContainer command(String text, String command) {
		MenuItemsContainer mic = new MenuItemsContainer(text, null, command);
		mic.addActionListener(actionListener);
		return mic;
	}

	/** The Help menu, or null when there is none. */
	public JMenu createHelpMenu() {
		return null;
	}

	/** Called once the window is shown. */
	protected void justOpened() {
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public Document getDocument() {
		return document;
	}

	public Binder getBinder() {
		return document;
	}

	protected void setBinder(Binder data, ClientBinder clBinder) {
		document = (Document) data;
	}

	/** The window's preferences kept by the desktop save. */
	protected Hashtable getNewPreferences() {
		return preferences;
	}

	public void saveDesktop(DesktopOutputStream sos) throws IOException {
		sos.writeObject(preferences);
	}

	@SuppressWarnings("unchecked")
	public void loadDesktop(DesktopInputStream sis) throws IOException, ClassNotFoundException {
		preferences = (Hashtable<Object, Object>) sis.readObject();
	}

	/** Commits the value being edited in every page. */
	public void commitEdits() {
		for (VisualForm f : forms) {
			for (int i = 0; i < f.getPageCount(); i++) {
				f.getPage(i).commitFacets();
			}
		}
	}

	/** Shows a line in the window's status bar. */
	public void setStatus(String text) {
		status.setText(text);
	}

	public void verify_actionPerformed(ActionEvent e) {
		commitEdits();
		boolean ok = document.verify();
		setStatus(ok ? "No errors." : document.getMessages().size() + " message(s).");
	}

	public void send_actionPerformed(ActionEvent e) {
		commitEdits();
		TransactionEvent te = document.send();
		if (te == null) {
			setStatus(document.getMessages().size() + " message(s).");
		} else if (te.getException() != null) {
			KOptionPane.showMessageDialog(this, te.getException().getMessage(), getTitle(),
				JOptionPane.ERROR_MESSAGE, null);
		} else {
			setStatus("Done.");
		}
	}

	public void close_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void exportXML_actionPerformed(ActionEvent e) throws IOException {
		JFileChooser fc = new JFileChooser();
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			commitEdits();
			try (OutputStream out = new FileOutputStream(fc.getSelectedFile())) {
				if (document instanceof TableEditorInterface) {
					Document2XMLAbstractEditor.writeXml((TableEditorInterface) document, out, "UTF-8", null);
				} else {
					xmlSpec().write(document, out, "UTF-8");
				}
			}
			setStatus("Exported to " + fc.getSelectedFile());
		}
	}

	public void importXML_actionPerformed(ActionEvent e) throws IOException {
		JFileChooser fc = new JFileChooser();
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try (InputStream in = new FileInputStream(fc.getSelectedFile())) {
				importFromXML(in, null);
			} catch (XmlParseException ex) {
				KOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE, null);
				return;
			}
			setStatus("Imported " + fc.getSelectedFile());
		}
	}

	/**
	 * The XML outline of the document: getDocumentToXMLSpec() of the class X_name beside the
	 * document's class D_name, or null.
	 */
	Document2XMLSpec xmlSpec() {
		String name = document.getClass().getName().replaceFirst("\\.D_([^.]*)$", ".X_$1");
		try {
			return (Document2XMLSpec) Class.forName(name).getMethod("getDocumentToXMLSpec").invoke(null);
		} catch (ReflectiveOperationException | LinkageError e) {
			return null;
		}
	}

	/** Reads the document's XML and takes in its values. */
	public void importFromXML(InputStream in, Document2XMLSpec spec) throws IOException, XmlParseException {
		DataSet ds = Document2XMLAbstractEditor.readXml(document, in, spec);
		if (ds != null) {
			paste(ds);
		}
	}

	/** Takes in the values of a segment holding the document's data. */
	public void paste(DataSet ds) {
		document.loadContentMap(ds.getContentMap(new HashMap<String, Object>()));
	}

	/** Takes in the values of a segment read through an XML spec. */
	public void pasteFromXMLSpi(DataSet ds) {
		paste(ds);
	}
}
