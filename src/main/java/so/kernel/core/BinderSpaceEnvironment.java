package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A key/value store per binder that outlives its documents (e.g. a window's zoom).
 */
public class BinderSpaceEnvironment {

	private static final Map<Object, BinderSpaceEnvironment> ALL = new HashMap<Object, BinderSpaceEnvironment>();

	private final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized BinderSpaceEnvironment forBinder(Object binderName) {
		return ALL.computeIfAbsent(binderName, k -> new BinderSpaceEnvironment());
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized void set(String key, Object value) {
		values.put(key, value);
	}
}
