package so.kernel.core.client.facets;

import java.util.Collection;

import javax.swing.JComboBox;

import so.kernel.core.Data;

/**
 * An editable combo box facet: a value may be chosen from the list or typed.
 */
public class VisualFacetJEditableComboBox extends VisualFacetJComboBox {

	@SuppressWarnings("rawtypes")
	public VisualFacetJEditableComboBox(Data data, JComboBox box, Collection<?> choices) {
		super(data, box, choices);
		box.setEditable(true);
	}
}
