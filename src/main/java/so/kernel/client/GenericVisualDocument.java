package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.DocumentDataHandler;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedList;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.kernel.core.client.facets.LimitedDocument;
import so.kernel.core.xml.Document2XMLSpec;

/**
 * The window of a document that has no visual classes of its own: one form laid out from the
 * data model. Segments are titled panels, fields are text fields (check boxes once they hold a
 * Boolean, or where the document's XML outline writes a boolean), numbered items are tabs with buttons to add and remove rows. A field with an attached
 * finder gets a button that opens it.
 */
public class GenericVisualDocument extends KVisualDocument {

	private static final long serialVersionUID = 1L;

	private transient Document2XMLSpec spec;

	protected void initializeForms() {
		spec = xmlSpec();
		Object title = getDocument() instanceof KDocument ? ((KDocument) getDocument()).getTitle() : null;
		setTitle(title != null ? title.toString() : getDocument().getParentShortcut().getDescription());
		addForm(new VisualForm("") {
			private static final long serialVersionUID = 1L;

			public void initializePages() {
				KVisualPage page = new KVisualPage();
				page.setLayout(new BorderLayout());
				addPage(page);
				page.add(segment(page, getDocument()), BorderLayout.NORTH);
			}
		});
	}

	private JPanel segment(KVisualPage page, DataSet seg) {
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 3, 1, 3);
		c.anchor = GridBagConstraints.WEST;
		for (Data d : seg.getChildren()) {
			c.gridy++;
			c.gridx = 0;
			if (d instanceof DataField) {
				c.gridwidth = 1;
				c.fill = GridBagConstraints.NONE;
				p.add(new JLabel(d.getHumanName()), c);
				c.gridx = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.weightx = 1;
				p.add(field(page, (DataField) d), c);
				c.weightx = 0;
			} else {
				c.gridwidth = 2;
				c.fill = GridBagConstraints.HORIZONTAL;
				JPanel sub = d instanceof KNumberedList ? rows(page, (KNumberedList) d) : segment(page, (DataSet) d);
				sub.setBorder(BorderFactory.createTitledBorder(d.getHumanName()));
				p.add(sub, c);
			}
		}
		return p;
	}

	private JPanel field(final KVisualPage page, final DataField f) {
		final JPanel p = new JPanel(new BorderLayout());
		if (f.getContent() instanceof Boolean || spec != null && spec.isBoolean(getDocument(), f)) {
			p.add(checkBox(page, f), BorderLayout.WEST);
		} else {
			JTextField tf = new JTextField(20);
			String name = f.getName();
			for (Data d = f.getParent(); d != null && d != getDocument(); d = d.getParent()) {
				name = d.getName() + "/" + name;
			}
			tf.setName(name);
			final AbstractVisualFacet<?> text = page.addFacet(tf, f, new LimitedDocument(0, 0));
			p.add(tf, BorderLayout.CENTER);
			// A field that comes to hold a Boolean (set by the document's rules) becomes a check box.
			f.addDataListener(new DocumentDataHandler() {
				public void dataChanged(Data d) {
					if (d == f && f.getContent() instanceof Boolean) {
						f.removeDataListener(this);
						page.removeFacet(text);
						p.remove(tf);
						p.add(checkBox(page, f), BorderLayout.WEST);
						p.revalidate();
					}
				}
			});
		}
		if (f.getAttachedFinder() != null) {
			JButton b = new JButton("...");
			b.setToolTipText(f.getAttachedFinder().getTitle());
			b.addActionListener(e -> FinderWindow.openAttached(this, f.getAttachedFinder()));
			p.add(b, BorderLayout.EAST);
		}
		return p;
	}

	private static JCheckBox checkBox(KVisualPage page, DataField f) {
		JCheckBox box = new JCheckBox();
		box.setName(f.getName());
		page.addFacet(box, f);
		return box;
	}

	/** The rows of a numbered list as tabs, made again when rows are added or removed. */
	private JPanel rows(final KVisualPage page, final KNumberedList list) {
		final JPanel p = new JPanel(new BorderLayout());
		final JTabbedPane tabs = new JTabbedPane();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton add = new JButton("Add");
		add.addActionListener(e -> list.addItem());
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			if (tabs.getSelectedIndex() >= 0 && list.getItemCount() > 1) {
				list.removeItem(list.getItem(tabs.getSelectedIndex() + 1));
			}
		});
		buttons.add(add);
		buttons.add(remove);
		p.add(buttons, BorderLayout.NORTH);
		p.add(tabs, BorderLayout.CENTER);
		final Runnable fill = () -> {
			tabs.removeAll();
			for (int i = 1; i <= list.getItemCount(); i++) {
				tabs.addTab(Integer.toString(i), segment(page, list.getItem(i)));
			}
			tabs.setSelectedIndex(tabs.getTabCount() - 1);
			p.revalidate();
		};
		fill.run();
		list.addDataListener(new DocumentDataHandler() {
			public void dataChanged(Data d) {
				if (d == list && tabs.getTabCount() != list.getItemCount()) {
					fill.run();
				}
			}
		});
		return p;
	}
}
