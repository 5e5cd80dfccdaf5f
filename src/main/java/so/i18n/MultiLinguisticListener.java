package so.i18n;

import java.util.Locale;

/**
 * Told when the user's language changes.
 */
public interface MultiLinguisticListener {
	void languageChanged(Locale locale);
}
