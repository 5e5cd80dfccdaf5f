/*
 * Reading XML that is cut off after an opening Row tag must throw XmlParseException. The document
 * is created with the client flag set and given empty Items before the read.
 */
package so.kernel.core.xml;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import so.IntlStandard.Language.D_Language;
import so.kernel.Global;
import so.kernel.core.Document;
import so.kernel.tableseditor.Items;

class Document2XMLAbstractEditorTest {

	@Test
	void malformedXmlIsRefused() throws Exception {
		Global.setClient(true);
		D_Language to = Document.create(D_Language.class, null, null);
		to.tryToSetContent(new Items());
		assertThrows(XmlParseException.class,
				() -> to.readDocumentFromXML(new ByteArrayInputStream("<Table><Row>".getBytes()), null));
	}
}
