/*
 * Parses the text into a DOM tree, deletes its whitespace-only text nodes and writes the tree back
 * out through a default Transformer set to indent. The transformer is told to leave out the XML
 * declaration. If the input starts with one, it is copied verbatim ahead of the output. Any
 * exception while parsing or writing returns the input untouched, so callers always get
 * displayable text.
 */
package un.ws.log.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Indents XML for display, two spaces a level. Text that is not XML, and "", come back unchanged.
 */
public final class XmlFormatter {

	/**
	 * Only static use; no instances.
	 */
	private XmlFormatter() {
	}

	public static String format(String xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder db = f.newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors, so the parser prints nothing
			// to standard error. Fatal errors still throw and end in the catch.
			db.setErrorHandler(new DefaultHandler());
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			// The old indentation goes first, so formatted text formats the same again.
			NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
				.evaluate("//text()[normalize-space()='']", doc, XPathConstants.NODESET);
			// normalize-space()='' selects only text made of whitespace, so text with content
			// keeps its spacing.
			for (int i = 0; i < blanks.getLength(); i++) {
				blanks.item(i).getParentNode().removeChild(blanks.item(i));
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			// INDENT alone leaves the amount to the transformer; this key sets two spaces.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			// For "<?xml version=\"1.0\"?><a/>" the prolog is the declaration up to and including
			// "?>", then a newline.
			String prolog = xml.startsWith("<?xml") ? xml.substring(0, xml.indexOf("?>") + 2) + "\n" : "";
			return prolog + out.toString().trim();
		} catch (Exception e) {
			// Covers "", text that is not XML, and null, which makes StringReader throw; each
			// comes back as given.
			return xml;
		}
	}
}
