package un.kernel.util;

import so.kernel.core.Document;

/**
 * Sets a document's language. Documents here show the texts of the client's Translator, so
 * nothing is kept per document.
 */
public class AWClientTranslator {

	public static void setLocale(Document doc) {
	}
}
