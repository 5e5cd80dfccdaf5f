package so.kernel.client;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The desktop's settings: the file named by the system property desktop.properties (default
 * "desktop.properties" in the working folder), when present, gives the system properties it
 * names that are not set on the command line (server.host, server.port, smartMousePointer).
 */
public class DesktopProperties {

	private DesktopProperties() {
	}

	public static void load() throws IOException {
		String name = System.getProperty("desktop.properties", "desktop.properties");
		if (!new java.io.File(name).isFile()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(name)) {
			p.load(in);
		}
		for (String key : p.stringPropertyNames()) {
			if (System.getProperty(key) == null) {
				System.setProperty(key, p.getProperty(key));
			}
		}
	}

	/** Whether jumping to a table cell also moves the mouse pointer there. */
	public static boolean isSmartMousePointer() {
		return Boolean.getBoolean("smartMousePointer");
	}
}
