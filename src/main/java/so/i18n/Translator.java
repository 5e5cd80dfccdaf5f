package so.i18n;

/**
 * The program's translator. The language is the one of the default locale and stays the same
 * for the whole session, so there is no change to tell listeners about and a text already
 * translated stays as it is.
 */
public final class Translator {
	private static final Translator translator = new Translator();

	private Translator() {
	}

	public static Translator getTranslator() {
		return translator;
	}

	public void addMultiLinguisticListener(MultiLinguisticListener l) {
	}

	public void removeMultiLinguisticListener(MultiLinguisticListener l) {
	}

	/** The text, already translated, in the current language. */
	public String translateOld(String translated) {
		return translated;
	}
}
