package so.IntlStandard.ModeOfTransport;

/**
 * Description of the constants C_ModeOfTransport
 * 
 */
public interface C_ModeOfTransport {

	/**
	 * Field key for the mode of transport name.
	 */
	String NAME = "name";

	String ID = "id";

}
