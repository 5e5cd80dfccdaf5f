/*
 * Opens one consumer-side web service log record in a 900 by 700 window with a single form, then
 * rewrites the stored SOAP request and response text through XmlFormatter so it shows formatted.
 */
package un.ws.consumerlog.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;
import un.ws.consumerlog.D_WSLog;
import un.ws.log.utils.XmlFormatter;

public class VD_WSLog extends KVisualDocument {

  private static final long serialVersionUID = 1L;

  public VD_WSLog() {
    setTitle(lng("WSLog SAD WSLog"));
    setSize (900, 700);
  }

  public void initializeForms() {
    addForm(new VF_WSLog());
  }

  protected void initRules() {
    D_WSLog doc = (D_WSLog) getDocument();
    // The read passes an empty-string default, and the formatted result is written back into the
    // same field.
    doc.ds("LOG").de("SOAP_RESPONSE").tryToSetContent(XmlFormatter.format(doc.ds("LOG").de("SOAP_RESPONSE").getString("")));
    doc.ds("LOG").de("SOAP_REQUEST").tryToSetContent(XmlFormatter.format(doc.ds("LOG").de("SOAP_REQUEST").getString("")));
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asylink", property);
  }
}
