/*
 * Does the same as the consumer-side viewer for producer-side log records, with a taller 900 by
 * 1024 window and its own title key.
 */
package un.ws.producerlog.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.ws.log.utils.XmlFormatter;
import un.ws.producerlog.D_WSLog;

public class VD_WSLog extends KVisualDocument  {

	  private static final long serialVersionUID = 1L;

	  public VD_WSLog() {
	    setTitle(lng("WS SERVER WSLog"));
	    setSize (900, 1024);
	  }

	  public void initializeForms() {
	    addForm(new VF_WSLog());
	  }

	  protected void initRules() {
	    D_WSLog doc = (D_WSLog) getDocument();
	    // The response is reformatted before the request, and each field is read, formatted and
	    // written back in place.
	    doc.ds("LOG").de("SOAP_RESPONSE").tryToSetContent(XmlFormatter.format(doc.ds("LOG").de("SOAP_RESPONSE").getString("")));
	    doc.ds("LOG").de("SOAP_REQUEST").tryToSetContent(XmlFormatter.format(doc.ds("LOG").de("SOAP_REQUEST").getString("")));
	  }

	  private static String lng(String property) {
	    return IntlObj.createMessage("un.asylink", property);
	  }
	}
