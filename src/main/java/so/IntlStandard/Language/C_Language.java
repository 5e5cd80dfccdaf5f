package so.IntlStandard.Language;

/**
 * Description of the constants C_Language
 * 
 */
public interface C_Language {

	/**
	 * Field key for the language name.
	 */
	String NAME = "name";

	String ID = "id";

}
