package so.kernel.core.client.facets;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DocumentDataHandler;
import so.kernel.core.VisualFacet;

/**
 * Binds a component to a Data: dataGUIInit shows the content, updateData writes the component's
 * value back. The component follows later changes of the content and of the enabled state, and
 * is scrolled into view and takes the focus when its field jumps. Leaving the component commits
 * and verifies the value.
 */
public abstract class AbstractVisualFacet<T> implements VisualFacet<T>, DocumentDataHandler {

	private final Data data;
	private final Component component;
	private boolean showing;

	protected AbstractVisualFacet(Data data, Component component) {
		this.data = data;
		this.component = component;
		data.addDataListener(this);
		component.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) {
					commit();
				}
			}
		});
	}

	public Component getComponent() {
		return component;
	}

	public Data getData() {
		return data;
	}

	/** Shows the Data's content and enabled state in the component. */
	public void dataGUIInit() {
		showing = true;
		try {
			show(data.getContent());
			component.setEnabled(data.isEnabled());
		} finally {
			showing = false;
		}
	}

	/** Writes the component's value into the Data; a value that cannot be read is undone. */
	protected void updateData() {
		if (!showing) {
			try {
				data.tryToSetContent(getValue());
			} catch (ParseException | NumberFormatException e) {
				dataGUIInit();
			}
		}
	}

	/** Writes the value and verifies the field when it changed. */
	public void commit() {
		Object old = data.getContent();
		updateData();
		if (data instanceof DataField && data.getContent() != old) {
			((DataField) data).verify();
		}
	}

	protected abstract void show(Object content);

	protected abstract Object getValue() throws ParseException;

	public void dataChanged(Data d) {
		if (d == data) {
			dataGUIInit();
		}
	}

	public void jumpRequested(DataField field) {
		if (field == data) {
			Component c = component;
			for (Container p = c.getParent(); p != null; c = p, p = p.getParent()) {
				if (p instanceof JTabbedPane) {
					((JTabbedPane) p).setSelectedComponent(c);
				}
			}
			if (component.getParent() instanceof JComponent) {
				((JComponent) component.getParent()).scrollRectToVisible(component.getBounds());
			}
			component.requestFocusInWindow();
		}
	}
}
