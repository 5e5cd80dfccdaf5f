package so.kernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import so.kernel.core.xml.Document2XMLSpec;
import so.kernel.core.xml.XmlParseException;

/**
 * A code-table document seen as a table (used by the XML export and import).
 */
public interface TableEditorInterface {

	int getColumnCount();

	int getRowCount();

	Object getCellAt(int row, int column);

	String getColumnNameAt(int column);

	boolean addRow(Object[] values);

	void exportDocumentToXML(OutputStream out, String encoding, Document2XMLSpec spec) throws IOException;

	DataSet readDocumentFromXML(InputStream in, Document2XMLSpec spec) throws IOException, XmlParseException;
}
