/*
 * Binds a check box to a Data and shows its content as the checked state; each click commits that
 * state.
 */
package so.kernel.core.client.facets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import so.kernel.core.Data;

/**
 * A check box facet: the content is a Boolean. A click commits the value.
 */
public class VisualFacetJCheckbox extends AbstractVisualFacet<Boolean> {

	public VisualFacetJCheckbox(Data data, AbstractButton button) {
		super(data, button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		dataGUIInit();
	}

	/**
	 * Checked for Boolean.TRUE, "true" in any case or exactly "Y"; a click then stores a Boolean,
	 * which replaces a "Y" content.
	 */
	protected void show(Object content) {
		((AbstractButton) getComponent()).setSelected(Boolean.TRUE.equals(content)
			|| (content != null && ("true".equalsIgnoreCase(content.toString()) || "Y".equals(content))));
	}

	protected Object getValue() {
		return Boolean.valueOf(((AbstractButton) getComponent()).isSelected());
	}
}
