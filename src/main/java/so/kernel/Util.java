package so.kernel;

/**
 * Assertions: a failed one is reported on the error stream and the caller goes on.
 */
public class Util {

	public static void _assert(boolean condition) {
		_assert(condition, null);
	}

	public static void _assert(boolean condition, Throwable cause) {
		if (!condition) {
			new AssertionError("assertion failed", cause).printStackTrace();
		}
	}
}
