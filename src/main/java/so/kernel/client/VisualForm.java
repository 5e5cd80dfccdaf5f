package so.kernel.client;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;

/**
 * A form of a document window: one page, or several in tabs. The pages are made by
 * initializePages when the form is added to its window.
 */
public class VisualForm extends JPanel {

	private static final long serialVersionUID = 1L;

	final List<KVisualPage> pages = new ArrayList<KVisualPage>();
	private transient JTabbedPane tabs;
	private transient VisualDocument visualDocument;

	public VisualForm(String name) {
		super(new BorderLayout());
		setName(name);
	}

	/** Makes the pages (addPage). */
	public void initializePages() {
	}

	void attach(VisualDocument vd) {
		visualDocument = vd;
		initializePages();
	}

	public VisualDocument getVisualDocument() {
		return visualDocument;
	}

	public void addPage(KVisualPage page) {
		page.setVisualDocument(visualDocument);
		pages.add(page);
		layoutPages();
	}

	public void removePage(KVisualPage page) {
		pages.remove(page);
		page.destroy();
		layoutPages();
	}

	private void layoutPages() {
		removeAll();
		if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) {
			add(pages.get(0).getView(), BorderLayout.CENTER);
			tabs = null;
		} else {
			tabs = new JTabbedPane();
			for (KVisualPage p : pages) {
				tabs.addTab(p.getName(), p.getView());
			}
			add(tabs, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	public KVisualPage getPage(int i) {
		return pages.get(i);
	}

	public int getPageCount() {
		return pages.size();
	}

	/** The page shown, or null when there is none. */
	public KVisualPage getSelectedPage() {
		if (tabs == null) {
			return pages.isEmpty() ? null : pages.get(0);
		}
		int i = tabs.getSelectedIndex();
		return i < 0 ? null : pages.get(i);
	}

	public void setSelectedPage(KVisualPage page) {
		if (tabs != null) {
			tabs.setSelectedIndex(pages.indexOf(page));
		}
	}

	/** Whether the tab strip shows even for one page. */
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	/** In a desktop stream the form is written as its place and its saveDesktop's output. */
	protected Object writeReplace() throws ObjectStreamException {
		return DesktopState.of(this, null);
	}

	public void saveDesktop(DesktopOutputStream sos) throws IOException {
	}

	public void loadDesktop(DesktopInputStream sis) throws IOException, ClassNotFoundException {
	}
}
