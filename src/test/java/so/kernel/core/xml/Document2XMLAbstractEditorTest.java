package so.kernel.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import so.IntlStandard.Language.D_Language;
import so.kernel.Global;
import so.kernel.core.Document;
import so.kernel.tableseditor.Items;

class Document2XMLAbstractEditorTest {
	private static D_Language table() throws Exception {
		Global.setClient(true);
		D_Language doc = Document.create(D_Language.class, null, null);
		doc.tryToSetContent(new Items());
		return doc;
	}

	@Test
	void exportAndImportBack() throws Exception {
		D_Language from = table();
		from.addRow(new Object[] { "EN", "English" });
		from.addRow(new Object[] { "FR", "French" });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		from.exportDocumentToXML(out, "UTF-8", null);

		D_Language to = table();
		to.addRow(new Object[] { "EN", "Old English" });
		to.readDocumentFromXML(new ByteArrayInputStream(out.toByteArray()), null);
		assertEquals(2, to.getRowCount());
		assertEquals("English", to.getCellAt(0, 1), "the conflicting row is replaced");
		assertEquals("FR", to.getCellAt(1, 0));
		assertThrows(XmlParseException.class,
				() -> to.readDocumentFromXML(new ByteArrayInputStream("<Table><Row>".getBytes()), null));
	}
}
