package so.kernel;

/**
 * Process-wide flags. The client start calls setClient(true); documents then load their visual
 * descriptions.
 */
public class Global {

	private static boolean client;

	public static boolean isClient() {
		return client;
	}

	public static void setClient(boolean isClient) {
		client = isClient;
	}
}
