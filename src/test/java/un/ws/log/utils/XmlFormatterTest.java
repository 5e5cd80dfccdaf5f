package un.ws.log.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XmlFormatterTest {
	@Test
	void indentsXmlAndLeavesOtherTextAsItIs() {
		String xml = "<?xml version=\"1.0\"?><s:E xmlns:s=\"urn:s\"><s:B><r>1</r></s:B></s:E>";
		String indented = "<?xml version=\"1.0\"?>\n<s:E xmlns:s=\"urn:s\">\n  <s:B>\n    <r>1</r>\n  </s:B>\n</s:E>";
		assertEquals(indented, XmlFormatter.format(xml).replace("\r", ""));
		assertEquals(indented, XmlFormatter.format(indented).replace("\r", ""));
		assertEquals("Connection refused", XmlFormatter.format("Connection refused"));
		assertEquals("<a><b></a>", XmlFormatter.format("<a><b></a>"));
		assertEquals("", XmlFormatter.format(""));
	}
}
