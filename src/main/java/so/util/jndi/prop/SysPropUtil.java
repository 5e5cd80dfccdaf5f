package so.util.jndi.prop;

/**
 * Reads settings from the system properties.
 */
public class SysPropUtil {

    public static String getProperty(String key, String def) {
        return System.getProperty(key, def);
    }
}
