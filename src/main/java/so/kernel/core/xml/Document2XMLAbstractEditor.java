package so.kernel.core.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.TableEditorInterface;

/**
 * XML export and import of a code table: a root element (named by the spec's root, else
 * "Table") holding one "Row" element per row, with one child per column named by the column's
 * field name. A cell that is not text carries its class in a "type" attribute; an empty cell
 * has no element.
 */
public final class Document2XMLAbstractEditor {
	private Document2XMLAbstractEditor() {
	}

	public static void writeXml(TableEditorInterface doc, OutputStream out, String encoding, Document2XMLSpec spec)
			throws IOException {
		org.w3c.dom.Document xml = Document2XMLSpec.newDocument();
		Element root = xml.createElement(spec != null && spec.getRoot() != null ? spec.getRoot().getName() : "Table");
		xml.appendChild(root);
		for (int r = 0; r < doc.getRowCount(); r++) {
			Element row = xml.createElement("Row");
			root.appendChild(row);
			for (int c = 0; c < doc.getColumnCount(); c++) {
				Object v = doc.getCellAt(r, c);
				if (v == null)
					continue;
				Element cell = xml.createElement(doc.getColumnNameAt(c));
				if (!(v instanceof String))
					cell.setAttribute("type", v.getClass().getName());
				cell.setTextContent(v.toString());
				row.appendChild(cell);
			}
		}
		Document2XMLSpec.writeDocument(xml, out, encoding);
	}

	/**
	 * Adds the rows of the XML to the code table through addRow, which applies the table's
	 * checks (a row conflicting with one existing row replaces it; other conflicts are skipped).
	 * The rows are in the table once this returns, so there is nothing left to paste: null.
	 */
	public static DataSet readXml(Document doc, InputStream in, Document2XMLSpec spec) throws IOException,
			XmlParseException {
		TableEditorInterface table = (TableEditorInterface) doc;
		org.w3c.dom.Document xml;
		try {
			xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new XmlParseException(e);
		}
		for (Node row = xml.getDocumentElement().getFirstChild(); row != null; row = row.getNextSibling()) {
			if (!(row instanceof Element))
				continue;
			Object[] values = new Object[table.getColumnCount()];
			for (int c = 0; c < values.length; c++) {
				for (Node n = row.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element && n.getNodeName().equals(table.getColumnNameAt(c)))
						values[c] = value((Element) n);
			}
			table.addRow(values);
		}
		return null;
	}

	private static Object value(Element cell) throws XmlParseException {
		String type = cell.getAttribute("type");
		if (type.length() == 0)
			return cell.getTextContent();
		try {
			return Class.forName(type).getMethod("valueOf", String.class).invoke(null, cell.getTextContent());
		} catch (ReflectiveOperationException e) {
			throw new XmlParseException(e);
		}
	}
}
