/*
 * Adds a View menu with Zoom and Signature validity items to a document window, and gives its
 * pages ready-made length limits for text fields. addHook pairs each item's action command with a
 * public method below.
 */
package so.kernel.client;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import so.kernel.client.components.MenuItemsContainer;
import so.kernel.core.client.facets.LimitedDocument;
import so.swing.KOptionPane;

/**
 * A document window with the View menu and the field formats of the documents' pages.
 */
public abstract class KVisualDocument extends VisualDocument {

	private static final long serialVersionUID = 1L;

	protected transient MenuItemsContainer menuView;
	protected transient MenuItemsContainer menuItemZoom;
	protected transient MenuItemsContainer menuItemSignatureValidity;

	/** Alphanumeric, at most 35 characters. */
	public static LimitedDocument fmt_AN35() {
		return new LimitedDocument(35, 0);
	}

	/** Any characters, at most 35. */
	public static LimitedDocument fmt_ANY35() {
		return new LimitedDocument(35, 0);
	}

	/** A number of at most 6 digits. */
	public static LimitedDocument fmt_N6() {
		return new LimitedDocument(6, LimitedDocument.DIGITS_ONLY);
	}

	/** A number of at most 15 digits. */
	public static LimitedDocument fmt_N15() {
		return new LimitedDocument(15, LimitedDocument.DIGITS_ONLY);
	}

	/** A domain name. */
	public static LimitedDocument fmt_Domain() {
		return new LimitedDocument(255, 0);
	}

	protected void initializeHooks() {
		super.initializeHooks();
		// The hook names are the action commands given to the menu items below, so the two must be
		// changed together.
		addHook("Zoom", "zoom_actionPerformed");
		addHook("SignatureValidity", "signatureValidity_actionPerformed");
	}

	/** Builds the View menu's items. */
	protected void provideViewMenuItemsContainer() {
		menuView = new MenuItemsContainer("View", null, null);
		menuItemZoom = new MenuItemsContainer("Zoom", null, "Zoom");
		// The Zoom item shows only for documents that implement Zoomable.
		menuItemZoom.setVisible(this instanceof Zoomable);
		menuItemSignatureValidity = new MenuItemsContainer("Signature validity", null, "SignatureValidity");
		for (MenuItemsContainer m : new MenuItemsContainer[] { menuItemZoom, menuItemSignatureValidity }) {
			m.addActionListener(getActionListener());
			menuView.addSubMenuItem(m);
		}
	}

	protected JMenuBar createMenuBar() {
		JMenuBar bar = super.createMenuBar();
		// The View menu is rebuilt and appended after the menus of super, so each new bar gets
		// fresh items.
		provideViewMenuItemsContainer();
		bar.add(menuView.createMenu());
		return bar;
	}

	public void zoom_actionPerformed(ActionEvent e) throws PropertyVetoException {
		// Toggles between maximized and normal size. A vetoed change throws PropertyVetoException
		// out of the handler.
		setMaximum(!isMaximum());
	}

	public void signatureValidity_actionPerformed(ActionEvent e) {
		KOptionPane.showMessageDialog(this, "The document carries no signature.", getTitle(),
			JOptionPane.INFORMATION_MESSAGE, null);
	}
}
