package un.ws.producerlog;

import un.ws.log.D_Log;

/**
 * A request the web-service producer received and its answer.
 */
public class D_WSLog extends D_Log {

	private static final long serialVersionUID = 1L;

	public D_WSLog() {
		super("Web-service log (producer)");
	}
}
