package so.IntlStandard.AttachedDocument;

/**
 * Description of the constants C_Attached <br>
 * international standard document attached
 *
 */
public interface C_Attached {

	/**
	 * Field key for the attached document name.
	 */
	String NAME = "name";

	String ID = "id";

}
