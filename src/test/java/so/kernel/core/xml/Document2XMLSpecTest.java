package so.kernel.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.Document;
import so.util.calendar.DateValue;
import un.asydev.formc75.D_formc75;
import un.asydev.formc75.X_formc75;

class Document2XMLSpecTest {
	@Test
	void declarationOfValueExport() throws Exception {
		DateValue cda = new DateValue(1735732800000L);
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("INSTANCE_ID", 7);
		content.put("IDE/SEL/NAM", "Seller & Co");
		content.put("IDE/Y7A", Boolean.TRUE);
		content.put("IDE/CDA", cda);
		content.put("ITM/1/IND/CUR", "USD");
		content.put("ITM/1/IND/RAT", 1.5);
		content.put("ITM/2/NET/AMT", 1.0E7);
		D_formc75 doc = Document.create(D_formc75.class, null, content);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		X_formc75.getDocumentToXMLSpec().write(doc, out, "UTF-8");
		String xml = out.toString("UTF-8");
		assertTrue(xml.contains("<Value_declaration_form id=\"7\">"), xml);
		assertTrue(xml.contains("<Name>Seller &amp; Co</Name>"), xml);
		assertTrue(xml.contains("<Yes_7A>true</Yes_7A>"), xml);
		assertTrue(xml.contains("<Contract_Date>" + DateFormat.getDateInstance(3).format(cda) + "</Contract_Date>"), xml);
		assertTrue(xml.contains("<Currency_code_ind>USD</Currency_code_ind>"), xml);
		assertTrue(xml.contains("<Currency_Rate_ind>1.5</Currency_Rate_ind>"), xml);
		assertTrue(xml.contains("<Net_Price>10000000</Net_Price>"), xml);
		assertEquals(2, xml.split("<Item>").length - 1, xml);
		// The generic form shows the Y/N fields the outline writes as booleans as check boxes
		assertTrue(X_formc75.getDocumentToXMLSpec().isBoolean(doc, doc.ds("IDE").de("N7A")));
		assertFalse(X_formc75.getDocumentToXMLSpec().isBoolean(doc, doc.ds("IDE").ds("SEL").de("NAM")));
	}
}
