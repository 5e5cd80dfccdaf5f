package so.kernel.core.client.facets;

import javax.swing.JLabel;

/**
 * A facet that also formats a label showing a value (a table cell renderer).
 */
public interface LabelFormatterFacet {

	void formatLabel(JLabel label, Object value);
}
