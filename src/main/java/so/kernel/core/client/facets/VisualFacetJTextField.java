package so.kernel.core.client.facets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.text.ParseException;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.types.Type;

/**
 * A text field facet. The field's document limits the input; with DIGITS_ONLY the content is a
 * Long (text where it held text, as in the code tables), date fields hold dates (dd/MM/yyyy) and
 * number fields numbers. Enter commits the value.
 */
public class VisualFacetJTextField extends AbstractVisualFacet<String> {

	private static final Type DATE = Type.forName("so.kernel.core.types.Date");

	private final LimitedDocument limited;

	public VisualFacetJTextField(Data data, JTextField field, LimitedDocument doc) {
		super(data, field);
		limited = doc;
		field.setDocument(doc);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		dataGUIInit();
	}

	public VisualFacetJTextField(Data data, JTextField field, int max, int mode) {
		this(data, field, new LimitedDocument(max, mode));
	}

	public VisualFacetJTextField(Data data, JTextField field, int max) {
		this(data, field, max, 0);
	}

	/**
	 * A pattern such as "U2" or "AN35": the trailing digits give the length, a leading U means
	 * capitals and a leading N digits only. A pattern without digits sets no limit.
	 */
	public VisualFacetJTextField(Data data, JTextField field, String pattern) {
		this(data, field, new LimitedDocument(length(pattern),
			(pattern.startsWith("U") ? LimitedDocument.TO_UPPER : 0)
			| (pattern.startsWith("N") ? LimitedDocument.DIGITS_ONLY : 0)));
	}

	private static int length(String pattern) {
		int i = pattern.length();
		while (i > 0 && Character.isDigit(pattern.charAt(i - 1))) {
			i--;
		}
		return i == pattern.length() ? 0 : Integer.parseInt(pattern.substring(i));
	}

	private JTextField field() {
		return (JTextField) getComponent();
	}

	private boolean isDate() {
		return getData().getContent() instanceof java.util.Date
			|| getData() instanceof DataField && ((DataField) getData()).isDateType();
	}

	private String text(Object content) {
		if (content instanceof TimeZone) {
			return ((TimeZone) content).getID();
		}
		if (content instanceof Object[]) {
			return Arrays.toString((Object[]) content);
		}
		if (content instanceof Number && limited.isDigitsOnly()) {
			return Long.toString(((Number) content).longValue());
		}
		return content == null ? "" : isDate() ? DATE.format(content, null) : content.toString();
	}

	protected void show(Object content) {
		String text = text(content);
		if (!text.equals(field().getText())) {
			field().setText(text);
		}
	}

	/**
	 * The text as the field's kind of value: a Long, a date, a Double or a String. An unchanged
	 * text keeps the content as it is.
	 */
	protected Object getValue() throws ParseException {
		String text = field().getText();
		Object old = getData().getContent();
		if (text.equals(text(old))) {
			return old;
		}
		if (text.length() == 0) {
			return old instanceof String ? "" : null;
		}
		if (limited.isDigitsOnly() && !(old instanceof String)) {
			return Long.valueOf(text);
		}
		if (isDate()) {
			return DATE.parse(text, null);
		}
		return old instanceof Number ? (Object) Double.valueOf(text) : text;
	}
}
