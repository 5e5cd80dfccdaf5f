package so.util;

/**
 * Trace and error lines for the developer, on the console.
 */
public final class DebugOutput {
	private DebugOutput() {
	}

	public static void print(String s) {
		System.out.println(s);
	}

	public static void error(String s) {
		System.err.println(s);
	}
}
