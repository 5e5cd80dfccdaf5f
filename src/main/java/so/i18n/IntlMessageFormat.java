package so.i18n;

/**
 * Formats a translated pattern at once.
 */
public final class IntlMessageFormat {
	private IntlMessageFormat() {
	}

	/**
	 * The translated pattern (or the pattern itself) formatted with args. A single Object[]
	 * passed as a plain Object is taken as the argument list, not as one argument.
	 */
	public static String createMessage(String bundle, String pattern, Object... args) {
		if (args.length == 1 && args[0] instanceof Object[])
			args = (Object[]) args[0];
		return IntlObj.createMessage(bundle, pattern, args);
	}
}
