package so.i18n;

/**
 * A translated pattern that still waits for its arguments (see intlFormat).
 */
public class IntlFormat extends IntlObj {
	private static final long serialVersionUID = 1L;

	protected IntlFormat(String bundle, String pattern) {
		super(bundle, pattern);
	}

	public static IntlFormat createIntlMessageFormat(String bundle, String pattern) {
		return new IntlFormat(bundle, pattern);
	}

	/** A text whose pattern is translated and formatted with args when it is shown. */
	public static IntlObj createIntlMessageObject(String bundle, String pattern, Object[] args) {
		return new IntlObj(bundle, pattern, args);
	}

	/** This pattern with args put in, translated when shown. */
	public IntlObj intlFormat(Object[] args) {
		return new IntlObj(bundle, key, args);
	}
}
