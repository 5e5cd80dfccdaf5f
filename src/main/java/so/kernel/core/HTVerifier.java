package so.kernel.core;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Reads historized reference tables for a document: the values of a column in the rows whose key
 * column has a value and that are valid at a date.
 */
public abstract class HTVerifier {

	/** The values of resultColumn in the rows of table where keyColumn = keyValue, valid at. */
	public abstract Iterator<?> find(String table, Date at, String resultColumn, String keyColumn, String keyValue);

	/** Frees what find held for the iterator. */
	public void closeIterator(Iterator<?> it) {
	}

	/**
	 * Gives the verifiers. The reference-table cache installs its factory with setCurrentFactory;
	 * until then the verifiers find nothing.
	 */
	public abstract static class HTVerifierFactory {

		private static HTVerifierFactory current = new HTVerifierFactory() {
			public HTVerifier getVerifier(Document doc) {
				return new HTVerifier() {
					public Iterator<?> find(String table, Date at, String resultColumn, String keyColumn, String keyValue) {
						return Collections.emptyIterator();
					}
				};
			}
		};

		public static HTVerifierFactory getCurrentFactory() {
			return current;
		}

		public static void setCurrentFactory(HTVerifierFactory factory) {
			current = factory;
		}

		public abstract HTVerifier getVerifier(Document doc);
	}
}
