package so.kernel.core;

import java.io.Serializable;

/**
 * The answer of a server call: a result segment, or the exception that stopped it.
 */
public class TransactionEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final DataSet result;
	private final Throwable exception;

	public TransactionEvent(DataSet result, Throwable exception) {
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() {
		return result;
	}

	public Throwable getException() {
		return exception;
	}
}
