package so.kernel.core.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

import so.kernel.core.Data;
import so.kernel.core.DataPath;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedList;

/**
 * The outline of a document's XML export: elements bound to segments (their children read
 * below that segment) or to fields (their text is the field's value), and integer attributes.
 * An element bound to a numbered list is written once per row.
 */
public class Document2XMLSpec {
	private static final int STRING = 0, DOUBLE = 1, BOOLEAN = 2, DATE = 3;

	private Element root;

	/** A segment path, relative to the enclosing element's segment. */
	public static DataPath ds(String name) {
		return new DataPath(name, false);
	}

	/** A field path, relative to the enclosing element's segment. */
	public static DataPath de(String name) {
		return new DataPath(name, true);
	}

	/** The root element, bound to the document itself. */
	public Element createRoot(String name) {
		root = new Element(name, null);
		return root;
	}

	public Element getRoot() {
		return root;
	}

	/** A child element bound to a segment (ds) or a field (de). */
	public Element createElement(Element parent, String name, DataPath path) {
		Element e = new Element(name, path);
		parent.children.add(e);
		return e;
	}

	public void setAttributeInt(Element e, String attribute, DataPath field) {
		e.attributes.put(attribute, field);
	}

	public void setString(Element e) {
		e.type = STRING;
	}

	public void setDouble(Element e) {
		e.type = DOUBLE;
	}

	public void setBoolean(Element e) {
		e.type = BOOLEAN;
	}

	/** The field is a date, written in a java.text.DateFormat style (e.g. 3 = SHORT). */
	public void setDate(Element e, int style) {
		e.type = DATE;
		e.dateStyle = style;
	}

	/** Writes the document's values as XML along this outline. */
	public void write(DataSet doc, OutputStream out, String encoding) throws IOException {
		org.w3c.dom.Document xml = newDocument();
		write(xml, xml, root, doc);
		writeDocument(xml, out, encoding);
	}

	private void write(org.w3c.dom.Document xml, Node parent, Element e, DataSet seg) {
		Data d = e.path == null ? seg : e.path.resolve(seg);
		if (d instanceof KNumberedList) {
			for (Data row : ((DataSet) d).getChildren())
				writeOne(xml, parent, e, row);
		} else {
			writeOne(xml, parent, e, d);
		}
	}

	private void writeOne(org.w3c.dom.Document xml, Node parent, Element e, Data d) {
		org.w3c.dom.Element x = xml.createElement(e.name);
		parent.appendChild(x);
		DataSet seg = d instanceof DataSet ? (DataSet) d : null;
		for (Map.Entry<String, DataPath> a : e.attributes.entrySet()) {
			Data f = a.getValue().resolve(seg);
			Object v = f == null ? null : f.getContent();
			if (v != null)
				x.setAttribute(a.getKey(), v instanceof Number ? String.valueOf(((Number) v).intValue()) : v.toString());
		}
		if (e.path != null && e.path.isField()) {
			x.setTextContent(text(e, d == null ? null : d.getContent()));
		} else {
			for (Element c : e.children)
				write(xml, x, c, seg);
		}
	}

	/** Whether the outline writes field, a field of doc, as a boolean. */
	public boolean isBoolean(DataSet doc, Data field) {
		return isBoolean(root, doc, field);
	}

	private static boolean isBoolean(Element e, DataSet seg, Data field) {
		Data d = e.path == null ? seg : e.path.resolve(seg);
		if (d == field)
			return e.type == BOOLEAN;
		if (!(d instanceof DataSet))
			return false;
		for (Data row : d instanceof KNumberedList ? ((DataSet) d).getChildren() : List.of(d))
			for (Element c : e.children)
				if (row instanceof DataSet && isBoolean(c, (DataSet) row, field))
					return true;
		return false;
	}

	private static String text(Element e, Object v) {
		if (v == null)
			return "";
		if (e.type == DOUBLE && v instanceof Number)
			return BigDecimal.valueOf(((Number) v).doubleValue()).toPlainString();
		if (e.type == DATE && v instanceof Date)
			return DateFormat.getDateInstance(e.dateStyle).format((Date) v);
		return v.toString();
	}

	static org.w3c.dom.Document newDocument() throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException ex) {
			throw new IOException(ex);
		}
	}

	static void writeDocument(org.w3c.dom.Document xml, OutputStream out, String encoding) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(xml), new StreamResult(out));
		} catch (TransformerException ex) {
			throw new IOException(ex);
		}
	}

	/**
	 * An element of the outline.
	 */
	public static class Element {
		private final String name;
		private final DataPath path;
		private final List<Element> children = new ArrayList<Element>();
		private final Map<String, DataPath> attributes = new LinkedHashMap<String, DataPath>();
		private int type = STRING;
		private int dateStyle;

		Element(String name, DataPath path) {
			this.name = name;
			this.path = path;
		}

		public String getName() {
			return name;
		}
	}
}
