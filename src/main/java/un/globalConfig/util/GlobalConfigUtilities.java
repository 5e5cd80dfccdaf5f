package un.globalConfig.util;

/**
 * The client's global settings: the system properties (given on the command line or by the
 * desktop settings file, see so.kernel.client.DesktopProperties).
 */
public class GlobalConfigUtilities {

	private GlobalConfigUtilities() {
	}

	/** The setting's value, or null when it is not set. */
	public static String getProperty(String key) {
		return System.getProperty(key);
	}
}
