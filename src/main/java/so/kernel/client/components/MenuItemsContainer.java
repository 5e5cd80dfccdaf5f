package so.kernel.client.components;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu entry that can make any number of Swing menus or menu items. Sub-entries, listeners and
 * the enabled and visible states reach every menu already made from it.
 */
public class MenuItemsContainer {

	private final String text;
	private final Icon icon;
	private final String actionCommand;
	private final List<MenuItemsContainer> subItems = new ArrayList<MenuItemsContainer>();
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	private final List<JMenuItem> created = new ArrayList<JMenuItem>();
	private boolean enabled = true;
	private boolean visible = true;

	/**
	 * @param text the label
	 * @param icon the icon, or null
	 * @param actionCommand the action command, or null
	 */
	public MenuItemsContainer(String text, Icon icon, String actionCommand) {
		this.text = text;
		this.icon = icon;
		this.actionCommand = actionCommand;
	}

	/**
	 * The long form: the action command comes first, then the label; the further options
	 * (o1 to o15) are left null by the callers.
	 */
	public MenuItemsContainer(String actionCommand, String text, Object o1, Object o2, Object o3, Object o4,
			Object o5, Object o6, Object o7, Object o8, Object o9, Object o10, Object o11, Object o12, Object o13,
			Object o14, Object o15) {
		this(text, (Icon) null, actionCommand);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
		for (JMenuItem item : created) {
			item.addActionListener(l);
		}
	}

	public void addSubMenuItem(MenuItemsContainer sub) {
		subItems.add(sub);
		for (JMenuItem item : created) {
			if (item instanceof JMenu) {
				item.add(sub.createMenuItem());
			}
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
		for (JMenuItem item : created) {
			item.setEnabled(b);
		}
	}

	public void setVisible(boolean b) {
		visible = b;
		for (JMenuItem item : created) {
			item.setVisible(b);
		}
	}

	public JMenu createMenu() {
		JMenu menu = new JMenu(text);
		for (MenuItemsContainer sub : subItems) {
			menu.add(sub.createMenuItem());
		}
		return (JMenu) register(menu);
	}

	/** A menu when the entry has sub-entries, otherwise a plain item. */
	public JMenuItem createMenuItem() {
		if (!subItems.isEmpty()) {
			return createMenu();
		}
		return register(new JMenuItem(text));
	}

	private JMenuItem register(JMenuItem item) {
		item.setIcon(icon);
		if (actionCommand != null) {
			item.setActionCommand(actionCommand);
		}
		for (ActionListener l : listeners) {
			item.addActionListener(l);
		}
		item.setEnabled(enabled);
		item.setVisible(visible);
		created.add(item);
		return item;
	}
}
