/*
 * Binds a combo box, filled once with the given choices, to a Data. A selection commits the chosen
 * item, and an editable box commits its editor's text instead.
 */
package so.kernel.core.client.facets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComboBox;

import so.kernel.core.Data;

/**
 * A combo box facet offering a list of choices: the content is the chosen item.
 */
public class VisualFacetJComboBox extends AbstractVisualFacet<Object> {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public VisualFacetJComboBox(Data data, JComboBox box, Collection<?> choices) {
		super(data, box);
		for (Object o : choices) {
			box.addItem(o);
		}
		// Adding the first item selects it, so the selection is cleared before the content is
		// shown.
		box.setSelectedItem(null);
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("comboBoxChanged".equals(e.getActionCommand())) {
					commit();
				}
			}
		});
		dataGUIInit();
	}

	protected void show(Object content) {
		((JComboBox<?>) getComponent()).setSelectedItem(content);
	}

	protected Object getValue() {
		JComboBox<?> box = (JComboBox<?>) getComponent();
		return box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
	}
}
