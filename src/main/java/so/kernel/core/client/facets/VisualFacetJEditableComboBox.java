package so.kernel.core.client.facets;

import java.awt.event.HierarchyEvent;
import java.util.Collection;

import javax.swing.JComboBox;

import so.kernel.core.Data;

/**
 * An editable combo box facet: a value may be chosen from the list or typed. Typed text counts as
 * chosen at the latest when the box stops showing, so a dialog closed with OK before the editor's
 * focus loss is handled still reads it.
 */
public class VisualFacetJEditableComboBox extends VisualFacetJComboBox {

	@SuppressWarnings("rawtypes")
	public VisualFacetJEditableComboBox(Data data, JComboBox box, Collection<?> choices) {
		super(data, box, choices);
		box.setEditable(true);
		box.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !box.isShowing()) {
				box.setSelectedItem(box.getEditor().getItem());
			}
		});
	}
}
