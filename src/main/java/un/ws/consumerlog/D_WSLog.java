package un.ws.consumerlog;

import un.ws.log.D_Log;

/**
 * A call the web-service consumer made (an outgoing request) and its answer.
 */
public class D_WSLog extends D_Log {

	private static final long serialVersionUID = 1L;

	public D_WSLog() {
		super("Web-service log (consumer)");
	}
}
