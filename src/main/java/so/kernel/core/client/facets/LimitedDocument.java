package so.kernel.core.client.facets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that accepts at most a number of characters. The mode holds flags: TO_UPPER
 * turns typed letters to capitals, DIGITS_ONLY refuses all but digits. Other bits are ignored.
 */
public class LimitedDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	public static final int TO_UPPER = 0x10;
	public static final int DIGITS_ONLY = 0x20;

	private final int max;
	private final int mode;

	/** @param max the most characters, 0 or less for no limit */
	public LimitedDocument(int max, int mode) {
		this.max = max;
		this.mode = mode;
	}

	public boolean isDigitsOnly() {
		return (mode & DIGITS_ONLY) != 0;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		if ((mode & TO_UPPER) != 0) {
			str = str.toUpperCase();
		}
		if (isDigitsOnly()) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					return;
				}
			}
		}
		if (max > 0 && getLength() + str.length() > max) {
			return;
		}
		super.insertString(offs, str, a);
	}
}
