package so.kernel.core.xml;

/**
 * The XML read is not well formed.
 */
public class XmlParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlParseException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
