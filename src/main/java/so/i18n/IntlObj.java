package so.i18n;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A text to show in the user's language: a key of a resource bundle, looked up each time the
 * text is shown. A missing bundle or key shows the key itself. Arguments, when given, are put
 * into the text with MessageFormat; an IntlObj argument is translated in its turn.
 */
public class IntlObj implements Serializable {
	private static final long serialVersionUID = 1L;

	protected final String bundle;
	protected final String key;
	private final Object[] args;

	public IntlObj(String bundle, String key) {
		this(bundle, key, null);
	}

	protected IntlObj(String bundle, String key, Object[] args) {
		this.bundle = bundle;
		this.key = key;
		this.args = args;
	}

	public String toString() {
		return createMessage(bundle, key, args);
	}

	/** The translated text of key, or key itself. */
	public static String createMessage(String bundle, String key) {
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** The translated text of key (or key itself) with args put in; no args leaves it as it is. */
	public static String createMessage(String bundle, String key, Object[] args) {
		String text = createMessage(bundle, key);
		return args == null ? text : MessageFormat.format(text, args);
	}
}
