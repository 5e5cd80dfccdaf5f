/*
 * Builds an XML export spec for a licence document once, when the class loads, and hands that same
 * instance to every caller. The root "Licence" element takes its id attribute from instanceId. A
 * General_segment element is bound to the LIC data set and a Lic_item_segment element to the LITM
 * data set, and each holds child elements read from named data fields. In every call the first
 * string is the XML tag that is written and the second is the data name that is read, so each can
 * be renamed without touching the other.
 */
package un.licence.plant;

import so.kernel.core.xml.Document2XMLSpec;

/**
 * X_Licence, exports D_Licence values into an XML outline.
 */

public class X_Licence implements C_Licence
{
  /**
   * Set in the static initialiser, so createSpec has already run before getDocumentToXMLSpec can
   * be called.
   */
  private static Document2XMLSpec spec = createSpec();

  /**
   * Returns the shared field itself, so a caller that alters the spec changes the output of every
   * later export.
   */
  public static Document2XMLSpec getDocumentToXMLSpec() { return spec; }

  private static Document2XMLSpec createSpec()
  {
	Document2XMLSpec sp = new Document2XMLSpec();
	Document2XMLSpec.Element root = sp.createRoot("Licence");
   		sp.setAttributeInt(root, "id"                                       , Document2XMLSpec.de("instanceId"));
   		{Document2XMLSpec.Element lic_seg = sp.createElement(root, "General_segment", Document2XMLSpec.ds("LIC"));
   		    // Each data name below is resolved inside the LIC data set, so each one must exist in
   		    // that segment of the exported document.
   		    sp.setString(sp.createElement(lic_seg,"Importer_code"               , Document2XMLSpec.de("CMP_COD")));
   		    sp.setString(sp.createElement(lic_seg,"Owner_code"                  , Document2XMLSpec.de("OWN_COD")));
   		    sp.setString(sp.createElement(lic_seg,"Importer_name"               , Document2XMLSpec.de("CMP_NAM")));
   		    sp.setString(sp.createElement(lic_seg,"Importer_contact"            , Document2XMLSpec.de("CMP_CON")));
   		    sp.setString(sp.createElement(lic_seg,"Importer_telephone"          , Document2XMLSpec.de("CMP_TEL")));
   		    sp.setString(sp.createElement(lic_seg,"Importer_cellphone"          , Document2XMLSpec.de("CMP_CEL")));
   		    sp.setString(sp.createElement(lic_seg,"Importer_email"              , Document2XMLSpec.de("CMP_EML")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_name"               , Document2XMLSpec.de("SPL_NAM")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_address"            , Document2XMLSpec.de("SPL_ADD")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_country_code"        , Document2XMLSpec.de("SPL_CTY")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_country_name"        , Document2XMLSpec.de("SPL_CTY_NAM")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_telephone"          , Document2XMLSpec.de("SPL_TEL")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_cellphone"          , Document2XMLSpec.de("SPL_CEL")));
   		    sp.setString(sp.createElement(lic_seg,"Exporter_email"              , Document2XMLSpec.de("SPL_EML")));
   		    // The four dates go through setDate with the same second argument, so they are written
   		    // alike, while every other child here goes through setString.
   		    sp.setDate(sp.createElement(lic_seg,"Arrival_date"                  , Document2XMLSpec.de("ARR_DAT")), 3);
   		    sp.setDate(sp.createElement(lic_seg,"Application_date"              , Document2XMLSpec.de("APP_DAT")), 3);
   		    sp.setDate(sp.createElement(lic_seg,"Expiry_date"                  , Document2XMLSpec.de("APP_END_DAT")), 3);
   		    sp.setDate(sp.createElement(lic_seg,"Importation_date"              , Document2XMLSpec.de("IMP_DAT")), 3);
   		}
   		{Document2XMLSpec.Element itm_seg = sp.createElement(root, "Lic_item_segment", Document2XMLSpec.ds("LITM"));
		  // Item children are read from the LITM data set, and the quantities are mapped with
		  // setString just like the text fields.
		  sp.setString(sp.createElement(itm_seg,"Description"               , Document2XMLSpec.de("DSC")));
		  sp.setString(sp.createElement(itm_seg,"Commodity_code"            , Document2XMLSpec.de("TAR")));
		  sp.setString(sp.createElement(itm_seg,"Quantity_requested"        , Document2XMLSpec.de("QTY_REQ")));
		  sp.setString(sp.createElement(itm_seg,"Origin"                    , Document2XMLSpec.de("ORG")));
		  sp.setString(sp.createElement(itm_seg,"Unit_of_measurement"         , Document2XMLSpec.de("UOM")));
		  sp.setString(sp.createElement(itm_seg,"Quantity_to_approve"         , Document2XMLSpec.de("QTY_BEG")));
		}

    return sp;
  }

}
