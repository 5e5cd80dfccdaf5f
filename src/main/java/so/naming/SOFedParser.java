package so.naming;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Parses names of this naming system: components from left to right separated by "/".
 */
class SOFedParser implements NameParser {
	private static final Properties syntax = new Properties();

	static {
		syntax.put("jndi.syntax.direction", "left_to_right");
		syntax.put("jndi.syntax.separator", "/");
	}

	public Name parse(String name) throws NamingException {
		return new CompoundName(name, syntax);
	}
}
