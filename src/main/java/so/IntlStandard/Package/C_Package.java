package so.IntlStandard.Package;

/**
 * Description of the constants C_Package <br>
 * international standard package document
 *
 */
public interface C_Package {

	/**
	 * Field key for the package name.
	 */
	String NAME = "name";

	String ID = "id";
	
	/**
	 * Field key for the bulk flag.
	 */
	String BULK = "bulk";

}
