/*
 * Builds one Document2XMLSpec describing an XML tree rooted at "Value_declaration_form" and hands
 * it out through getDocumentToXMLSpec. createSpec runs once, from the static field initializer, so
 * every caller gets the same spec object. The tree has two branches under the root.
 * Identification_segment holds the seller, buyer and declarant subsegments, contract and
 * customs-decision fields, and the paired Yes/No flags for boxes 7 to 9. Item holds the delivery
 * and invoice fields and a repeated currency code, name, rate and amount group for each cost line.
 * Each leaf is created and typed in one statement, by passing the result of createElement straight
 * into a setString, setDate, setDouble or setBoolean call.
 */
package un.asydev.formc75;

import so.kernel.core.xml.Document2XMLSpec;

import static so.kernel.core.xml.Document2XMLSpec.de;
import static so.kernel.core.xml.Document2XMLSpec.ds;

public final class X_formc75 implements C_formc75
{
	/**
	 * This is set during class initialization, so the spec is complete before any call to
	 * getDocumentToXMLSpec can read it; nothing else in this class assigns it.
	 */
	private static Document2XMLSpec sp = createSpec();
	
	/**
	 * Returns the shared reference itself, so any change a caller makes to the spec is seen by
	 * every later caller.
	 */
	public static Document2XMLSpec getDocumentToXMLSpec() { return sp; }

	/**
	 * Builds the tree top-down: each Element must exist before a child names it as its parent,
	 * which is why each segment is created before the leaves placed under it.
	 */
	private static Document2XMLSpec createSpec()
	{
		Document2XMLSpec sp = new Document2XMLSpec();
		
		Document2XMLSpec.Element root = sp.createRoot("Value_declaration_form");
		// The root has a single attribute, "id", set as an integer from the INSTANCE_ID key rather
		// than as a child element.
		sp.setAttributeInt(root,"id",de("INSTANCE_ID"));

		// Children of this segment pass only a de(...) key, while the Item fields further down
		// chain ds(...).de(...).
		Document2XMLSpec.Element ide_seg = sp.createElement(root,"Identification_segment",ds("IDE"));
		
		// The seller has only Name and Address; the buyer and declarant segments below also have
		// Code.
		Document2XMLSpec.Element sel_seg = sp.createElement(ide_seg,"Seller_segment",ds("SEL"));
		sp.setString(sp.createElement(sel_seg,"Name"   ,de("NAM")));
		sp.setString(sp.createElement(sel_seg,"Address",de("ADR")));
		
		Document2XMLSpec.Element buy_seg = sp.createElement(ide_seg,"Buyer_segment",ds("BUY"));
		// The keys COD, NAM and ADR are reused under Buyer, Seller and Declarant; what tells the
		// copies apart is the parent element, since each party segment is created with its own
		// ds(...) value.
		sp.setString(sp.createElement(buy_seg,"Code"   ,de("COD")));
		sp.setString(sp.createElement(buy_seg,"Name"   ,de("NAM")));
		sp.setString(sp.createElement(buy_seg,"Address",de("ADR")));
		
		Document2XMLSpec.Element dec_seg = sp.createElement(ide_seg,"Declarant_segment",ds("DEC"));
		sp.setString(sp.createElement(dec_seg,"Code"   ,de("COD")));
		sp.setString(sp.createElement(dec_seg,"Name"   ,de("NAM")));
		sp.setString(sp.createElement(dec_seg,"Address",de("ADR")));

		sp.setString(sp.createElement(ide_seg,"Contract_Number"        ,de("CNU")));
		// All four setDate calls in this spec pass the same 3, so a new date field added here
		// should pass the same value to stay consistent.
		sp.setDate  (sp.createElement(ide_seg,"Contract_Date"          ,de("CDA")),3);
		
		sp.setString(sp.createElement(ide_seg,"Customs_Decision_Number",de("DCS")));
		sp.setDate  (sp.createElement(ide_seg,"Customs_Decision_Date"  ,de("DCD")),3);
		
		// Each question box is split into two independent boolean elements, Yes and No, rather
		// than one value, and each box group ends with a free-text Details string (DE7, DE8, DE9).
		sp.setBoolean(sp.createElement(ide_seg,"Yes_7A"          ,de("Y7A")));
		sp.setBoolean(sp.createElement(ide_seg,"No_7A"           ,de("N7A")));

		sp.setBoolean(sp.createElement(ide_seg,"Yes_7B"          ,de("Y7B")));
		sp.setBoolean(sp.createElement(ide_seg,"No_7B"           ,de("N7B")));

		sp.setBoolean(sp.createElement(ide_seg,"Yes_7C"          ,de("Y7C")));
		sp.setBoolean(sp.createElement(ide_seg,"No_7C"           ,de("N7C")));
		
		sp.setString(sp.createElement(ide_seg,"Box7_Details"     ,de("DE7")));

		sp.setBoolean(sp.createElement(ide_seg,"Yes_8A"          ,de("Y8A")));
		sp.setBoolean(sp.createElement(ide_seg,"No_8A"           ,de("N8A")));

		sp.setBoolean(sp.createElement(ide_seg,"Yes_8B"          ,de("Y8B")));
		sp.setBoolean(sp.createElement(ide_seg,"No_8B"           ,de("N8B")));

		sp.setString(sp.createElement(ide_seg,"Box8_Details"     ,de("DE8")));
		
		sp.setBoolean(sp.createElement(ide_seg,"Yes_9A"          ,de("Y9A")));
		sp.setBoolean(sp.createElement(ide_seg,"No_9A"           ,de("N9A")));

		sp.setBoolean(sp.createElement(ide_seg,"Yes_9B"          ,de("Y9B")));
		sp.setBoolean(sp.createElement(ide_seg,"No_9B"           ,de("N9B")));

		sp.setString(sp.createElement(ide_seg,"Box9_Details"     ,de("DE9")));
		
		// Item 
		Document2XMLSpec.Element item = sp.createElement(root,"Item",ds("ITM"));
		// Delivery terms are stored twice, as a code (TOD) and as a description (TNA), both as
		// plain strings.
		sp.setString(sp.createElement(item,"Terms_of_Delivery_Code",de("TOD")));
		sp.setString(sp.createElement(item,"Terms_of_Delivery_Desc",de("TNA")));
		
		sp.setString(sp.createElement(item,"Invoice_Number",de("IVR")));
		sp.setDate(sp.createElement(item,"Invoice_Date",de("IVD")),3);

		// Each cost line uses four elements: ds(X) with de CUR and NAM as strings, and RAT and AMT
		// as doubles. The IND and NET lines are interleaved: IND's code, name and rate come before
		// Net_Price, but its amount, Indirect_Payments, is declared after NET's currency fields.
		// When editing, keep each key paired with its own ds group rather than relying on the
		// surrounding lines.
		sp.setString (sp.createElement(item,"Currency_code_ind"  ,ds("IND").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_ind"  ,ds("IND").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_ind"  ,ds("IND").de("RAT")));
		sp.setDouble (sp.createElement(item,"Net_Price"          ,ds("NET").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_net"  ,ds("NET").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_net"  ,ds("NET").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_net"  ,ds("NET").de("RAT")));
		sp.setDouble (sp.createElement(item,"Indirect_Payments"  ,ds("IND").de("AMT")));

		// From here on, each group follows the same four-line order, code, name, rate, then
		// amount, under its own ds key; a new cost line can copy this pattern.
		sp.setString (sp.createElement(item,"Currency_code_com"  ,ds("COM").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_com"  ,ds("COM").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_com"  ,ds("COM").de("RAT")));
		sp.setDouble (sp.createElement(item,"Commissions",        ds("COM").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_brg"  ,ds("BRG").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_brg"  ,ds("BRG").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_brg"  ,ds("BRG").de("RAT")));
		sp.setDouble (sp.createElement(item,"Brokerage"          ,ds("BRG").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_cap"  ,ds("CAP").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_cap"  ,ds("CAP").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_cap"  ,ds("CAP").de("RAT")));
		sp.setDouble (sp.createElement(item,"Containers_Packaging",ds("CAP").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_mcp"  ,ds("MCP").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_mcp"  ,ds("MCP").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_mcp"  ,ds("MCP").de("RAT")));
		sp.setDouble (sp.createElement(item,"Material_Components",ds("MCP").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_tls"  ,ds("TLS").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_tls"  ,ds("TLS").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_tls"  ,ds("TLS").de("RAT")));
		sp.setDouble (sp.createElement(item,"Tool_Dies"          ,ds("TLS").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_mcg"  ,ds("MCG").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_mcg"  ,ds("MCG").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_mcg"  ,ds("MCG").de("RAT")));
		sp.setDouble (sp.createElement(item,"Materials_Consumed" ,ds("MCG").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_eng"  ,ds("ENG").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_eng"  ,ds("ENG").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_eng"  ,ds("ENG").de("RAT")));
		sp.setDouble (sp.createElement(item,"Engineering_Development",ds("ENG").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_roy"  ,ds("ROY").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_roy"  ,ds("ROY").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_roy"  ,ds("ROY").de("RAT")));
		sp.setDouble (sp.createElement(item,"Royalties_licence_fees",ds("ROY").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_pro"  ,ds("PRO").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_pro"  ,ds("PRO").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_pro"  ,ds("PRO").de("RAT")));
		sp.setDouble (sp.createElement(item,"Proceeds"           ,ds("PRO").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_tpt"  ,ds("TPT").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_tpt"  ,ds("TPT").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_tpt"  ,ds("TPT").de("RAT")));
		sp.setDouble (sp.createElement(item,"Transport"          ,ds("TPT").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_lhc"  ,ds("LHC").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_lhc"  ,ds("LHC").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_lhc"  ,ds("LHC").de("RAT")));
		sp.setDouble (sp.createElement(item,"Loading_handling"   ,ds("LHC").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_ins"  ,ds("INS").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_ins"  ,ds("INS").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_ins"  ,ds("INS").de("RAT")));
		// Insurance, like the transport and handling lines around it, uses the same four-field
		// group, with its own currency and rate separate from the net price's.
		sp.setDouble (sp.createElement(item,"Insurance"          ,ds("INS").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_aim"  ,ds("AIM").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_aim"  ,ds("AIM").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_aim"  ,ds("AIM").de("RAT")));
		sp.setDouble (sp.createElement(item,"Transport_after_import",ds("AIM").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_cfc"  ,ds("CFC").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_cfc"  ,ds("CFC").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_cfc"  ,ds("CFC").de("RAT")));
		sp.setDouble (sp.createElement(item,"Construction"       ,ds("CFC").de("AMT")));

		sp.setString (sp.createElement(item,"Currency_code_oth"  ,ds("OTH").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_oth"  ,ds("OTH").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_oth"  ,ds("OTH").de("RAT")));
		sp.setDouble (sp.createElement(item,"Other_charges"      ,ds("OTH").de("AMT")));
		// OTH is the only cost group with a fifth field, a TXT string that holds the free-text
		// description of the other charges.
		sp.setString (sp.createElement(item,"Other_specify"      ,ds("OTH").de("TXT")));

		sp.setString (sp.createElement(item,"Currency_code_txs"  ,ds("TXS").de("CUR")));
		sp.setString (sp.createElement(item,"Currency_Name_txs"  ,ds("TXS").de("NAM")));
		sp.setDouble (sp.createElement(item,"Currency_Rate_txs"  ,ds("TXS").de("RAT")));
		// Customs duties and taxes (TXS) are the last cost group; their amount is declared as a
		// double, like every other AMT field in Item.
		sp.setDouble (sp.createElement(item,"Customs_duties_taxes",ds("TXS").de("AMT")));

		// The finished spec is returned to the static initializer and stored in sp, with no
		// further changes made in this class.
		return sp;
	}

}
