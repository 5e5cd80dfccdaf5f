package un.ws.log;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * A web-service log record: in segment LOG the time DAT, the operation OPE and the outcome STA of
 * the call, and its SOAP_REQUEST and SOAP_RESPONSE texts.
 */
public class D_Log extends KDocument {

	private static final long serialVersionUID = 1L;

	public D_Log(String title) {
		super(title);
	}

	public void define_DataModel() {
		DataSet log = seg("LOG");
		log.add("DAT").setDateType();
		log.add("OPE");
		log.add("STA");
		log.add("SOAP_REQUEST");
		log.add("SOAP_RESPONSE");
	}
}
