package un.ws.producerlog.client;

import un.ws.log.client.VF_Log;

/**
 * The form of the log record.
 */
public class VF_WSLog extends VF_Log {

  private static final long serialVersionUID = 1L;
}
