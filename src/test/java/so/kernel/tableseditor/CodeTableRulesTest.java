/*
 * Exercises code-table documents without a window. The table helper builds a document of a given
 * class from row arrays, the check methods probe the unique, key and pair rules, and the sent
 * helper replays the send preparation to read back each change set. Edits go straight through the
 * Items model, and the change sets are measured against the rows set at creation.
 */
package so.kernel.tableseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import so.kernel.Global;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.events.PrepareDocumentToSendEvent;

/**
 * The code tables' checks (unique, key, comparator; null against empty) and the change set a save
 * sends (deleted, modified with original, added).
 */
class CodeTableRulesTest {

	/** A table of the class holding the rows as loaded from the server. */
	private static D_AbstractEditor table(Class<? extends D_AbstractEditor> c, Object[]... rows) throws Exception {
		Global.setClient(true);
		D_AbstractEditor doc = Document.create(c, null, null);
		Items items = new Items();
		for (Object[] r : rows) {
			items.add(row(r));
		}
		// The rows are set as content in one go, so they form the loaded baseline: later edits are
		// compared with them, and they never appear in the added set.
		doc.tryToSetContent(items);
		return doc;
	}

	private static Item row(Object... cells) {
		Item item = new Item();
		for (Object c : cells) {
			item.add(c);
		}
		return item;
	}

	private static Items items(D_AbstractEditor doc) {
		return (Items) doc.getContent();
	}

	/** The rows of each change set the save sends, as "id/name" texts; null for a set not sent. */
	private static List<String> sent(D_AbstractEditor doc, String set) {
		// Each call applies a fresh event, so the tests call sent again and again on one document
		// for different sets. A set's content is a serialized Items byte array, which is loaded
		// back here.
		PrepareDocumentToSendEvent e = new PrepareDocumentToSendEvent(doc);
		doc.applyEvent(e);
		Data d = ((DataSet) e.getResult()).ds("normal").getData(set);
		// The tests expect null for a set with nothing in it, as with modified when the only
		// edited row was deleted.
		if (d == null) {
			return null;
		}
		List<String> l = new ArrayList<String>();
		for (Item it : Items.load((byte[]) d.getContent())) {
			l.add(it.get(0) + "/" + it.get(1));
		}
		return l;
	}

	@Test
	void uniqueKeyAndComparatorChecks() throws Exception {
		D_AbstractEditor lang = table(so.IntlStandard.Language.D_Language.class, new Object[] { "EN", "English" },
			new Object[] { "FR", "French" });
		// The arguments are value, row and column: "EN" in column 0 of row 1 repeats the code of
		// row 0.
		assertFalse(lang.checkItem("EN", 1, 0), "a code already used");
		assertFalse(lang.checkItem("English", 1, 1), "a unique name already used");
		assertTrue(lang.checkItem("DE", 1, 0));
		assertFalse(lang.checkRowItem(row("FR", "Other")));
		// A blank row passes while no other blank row exists. Once addRow has added one, the same
		// blank row is refused.
		assertTrue(lang.checkRowItem(row("", "")));
		lang.addRow(new Object[] { "", "" });
		assertFalse(lang.checkRowItem(row("", "")), "a second blank row: empty unique values are equal");
		assertTrue(lang.checkRowItem(row(null, null)), "null is not empty in a unique column");

		D_AbstractEditor tr = table(so.IntlStandard.transaction.D_Transaction.class,
			new Object[] { "1", "1", "Purchase" }, new Object[] { "1", "2", "Barter" });
		// For transactions the pair of code and qualifier must be unique: 2/1 is new even though
		// qualifier 1 is used, while 1/1 belongs to Purchase.
		assertTrue(tr.checkRowItem(row("2", "1", "Loan")), "another code, same qualifier");
		assertFalse(tr.checkRowItem(row("1", "1", "Sale")), "the code and qualifier pair is taken");
		// Row 1 is 1/2/Barter. Setting its qualifier to 1 gives 1/1, which row 0 holds; setting it
		// to 3 gives the new pair 1/3.
		assertFalse(tr.checkItem("1", 1, 1), "qualifier 2 changed to 1 repeats the pair 1/1");
		assertTrue(tr.checkItem("3", 1, 1));
	}

	@Test
	void changeSetOfEditsAddsAndDeletes() throws Exception {
		D_AbstractEditor doc = table(so.IntlStandard.Language.D_Language.class, new Object[] { "EN", "English" },
			new Object[] { "FR", "French" }, new Object[] { "ES", "Spanish" }, new Object[] { "RU", "Russian" });
		Items items = items(doc);
		items.setValueAt("English (UK)", 0, 1);
		items.setValueAt("Francais", 1, 1);
		// FR goes to Francais and back to French, so it ends equal to its loaded value and is not
		// reported; only EN shows as modified.
		items.setValueAt("French", 1, 1);
		assertTrue(doc.addRow(new Object[] { "DE", "German" }));
		assertTrue(doc.addRow(new Object[] { "PL", "Polish" }));
		// PL is the last row and was only just added, so deleting it leaves it in neither added
		// nor deleted. Index 2 is the loaded ES row, which does end up in deleted.
		items.delete(items.size() - 1);
		items.delete(2);
		assertEquals(List.of("EN/English (UK)"), sent(doc, "modified"));
		assertEquals(List.of("EN/English"), sent(doc, "original"));
		assertEquals(List.of("ES/Spanish"), sent(doc, "deleted"));
		assertEquals(List.of("DE/German"), sent(doc, "added"));
		assertFalse(doc.hasOriginalContent());
	}

	@Test
	void editedThenDeletedOrBlankedRows() throws Exception {
		D_AbstractEditor doc = table(so.IntlStandard.Language.D_Language.class, new Object[] { "EN", "English" },
			new Object[] { "FR", "French" }, new Object[] { "ES", "Spanish" });
		Items items = items(doc);
		items.setValueAt("English (UK)", 0, 1);
		// The row is deleted after its edit, and the deleted set carries its loaded values
		// (EN/English), not the edited name.
		items.delete(0);
		assertEquals(List.of("EN/English"), sent(doc, "deleted"));
		assertNull(sent(doc, "modified"), "a deleted row is not also modified");

		// After the delete, index 0 is FR. Blanking both of its cells keeps it out of the modified
		// set, which holds only ES.
		items.setValueAt("", 0, 0);
		items.setValueAt("", 0, 1);
		items.setValueAt("Espanol", 1, 1);
		assertEquals(List.of("ES/Espanol"), sent(doc, "modified"));
		assertEquals(List.of("ES/Spanish"), sent(doc, "original"), "each modified row with its own original");
	}

	@Test
	void addRowOverAnExistingCodeIsAModification() throws Exception {
		D_AbstractEditor doc = table(so.IntlStandard.Language.D_Language.class, new Object[] { "EN", "English" });
		// Adding a row whose code already exists returns true, overwrites the name of row 0
		// instead of appending, and is sent as a modification.
		assertTrue(doc.addRow(new Object[] { "EN", "Anglais" }));
		assertEquals("Anglais", doc.getCellAt(0, 1));
		assertEquals(List.of("EN/Anglais"), sent(doc, "modified"));
		assertFalse(doc.hasOriginalContent());
	}

	@Test
	void cellFieldsAndRowClones() throws Exception {
		D_AbstractEditor doc = table(so.IntlStandard.Language.D_Language.class, new Object[] { "EN", "English" });
		Item item = items(doc).get(0);
		// The first registration of a cell returns a field; the second for the same cell returns
		// null.
		assertNotNull(doc.registerDataField(item, 1));
		assertNull(doc.registerDataField(item, 1), "a cell registers its field once");

		List<Object> fired = new ArrayList<Object>();
		item.addPropertyChangeListener(e -> fired.add(e.getSource()));
		// Setting a cell on the clone fires nothing on the listener added to the original item.
		Item copy = (Item) item.clone();
		copy.set("FR", 0);
		assertEquals(List.of(), fired, "the clone's change is not the original's");
	}
}
