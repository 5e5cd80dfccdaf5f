package so.kernel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.interfaces.KDocumentInterface;
import so.kernel.core.rules.KR_DataMandatory;
import so.kernel.core.rules.KR_HTConnector;
import so.kernel.core.rules.KR_HTSetDate;
import un.kernel.core.rules.KR_NumberedSubDocumentManager;

class KernelCoreTest {

	public static class Row extends KNumberedSubDocument {
		public void define_DataModel() {
			add("AMT");
		}

		public void define_DocumentRules(KDocumentInterface doc) {
			de("AMT").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		}
	}

	public static class Doc extends KDocument {
		public Doc() {
			super("Test");
		}

		public void define_DataModel() {
			key("NBR");
			seg("HDR").add("NAM");
			numberedItm("ITM", new Row());
		}

		public void define_ClientBusinessRule() {
			ds("HDR").de("NAM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			addRule(new Rule() {
				protected void apply(KernelEvent e) {
					Doc d = (Doc) e.getSource();
					d.de("NBR").tryToSetContent(d.getOperationClassName());
					d.de("NBR").changeOriginalContent();
				}
			}, KernelEventConstants.DOCUMENT_INIT);
			KR_NumberedSubDocumentManager m = new KR_NumberedSubDocumentManager(ds("ITM"), 1036, 1037);
			addRule(m, 1036);
			addRule(m, 1037);
		}
	}

	static Transaction tx() {
		return new Transaction(new Operation(1, "Create", "New"), "TEST", null, null) {
			public TransactionEvent applyMiddleEvent(Document doc, int eventId, DataSet arg) {
				return null;
			}

			public TransactionEvent send(Document doc, Object payload) {
				return null;
			}
		};
	}

	@Test
	void openRunsInitWithOperationAndKeepsDefaultsOriginal() throws Exception {
		Doc d = Document.open(Doc.class, tx(), null);
		assertEquals("New", d.de("NBR").getContent());
		assertTrue(d.hasOriginalContent());
		assertEquals(1, ((KNumberedList) d.ds("ITM")).getItemCount());
	}

	@Test
	void mandatoryFieldFailsVerifyUntilFilled() throws Exception {
		Doc d = Document.open(Doc.class, null, null);
		d.ds("ITM").ds("1").de("AMT").tryToSetContent("5");
		assertFalse(d.verify());
		assertEquals(1, d.getMessages(d.ds("HDR").de("NAM")).size());
		d.ds("HDR").de("NAM").tryToSetContent("x");
		assertTrue(d.ds("HDR").de("NAM").verify());
		assertTrue(d.verify());
	}

	@Test
	void numberedRowsAreAddedDeletedAndGetRules() throws Exception {
		Doc d = Document.open(Doc.class, null, null);
		KNumberedList itm = (KNumberedList) d.ds("ITM");
		d.applyEvent(new KernelEvent(1036));
		d.applyEvent(new KernelEvent(1036));
		assertEquals(3, itm.getItemCount());
		itm.getItem(3).de("AMT").tryToSetContent("3");
		d.applyEvent(new KernelEvent(1, 1037));
		assertEquals(2, itm.getItemCount());
		assertEquals("3", itm.ds("2").de("AMT").getContent());
		assertFalse(itm.ds("1").de("AMT").verify());
	}

	@Test
	void contentMapRoundTrip() throws Exception {
		Doc d = Document.open(Doc.class, null, null);
		d.ds("HDR").de("NAM").tryToSetContent("name");
		d.applyEvent(new KernelEvent(1036));
		((KNumberedList) d.ds("ITM")).getItem(2).de("AMT").setDouble(2.5);
		Map<String, Object> map = d.getContentMap(new HashMap<String, Object>());
		assertEquals(2.5, map.get("ITM/2/AMT"));
		Doc e = Document.open(Doc.class, null, map);
		assertEquals("name", e.ds("HDR").de("NAM").getContent());
		assertEquals(2.5, e.ds("ITM").ds("2").de("AMT").getDouble());
		assertNull(e.ds("ITM").ds("1").de("AMT").getContent());
		assertTrue(e.hasOriginalContent());
	}

	@Test
	void connectorCopiesColumnsAtTheReferenceDateAndFlagsUnknownCodes() throws Exception {
		Doc d = Document.open(Doc.class, null, null);
		DataField wde = d.add("WDE");
		DataField cod = d.add("COD");
		DataField nam = d.add("NAM");
		d.define_Ht("T", "T_EVENT");
		wde.addRule(new KR_HTSetDate(d, "T", new DataField()), KernelEventConstants.DATA_VERIFY);
		cod.addRule(new KR_HTConnector(d, "T", 0, "K", new Data[] { nam }, new String[] { "N" }), KernelEventConstants.DATA_VERIFY);
		Date at = new Date(86400000L);
		HTVerifier.HTVerifierFactory old = HTVerifier.HTVerifierFactory.getCurrentFactory();
		HTVerifier.HTVerifierFactory.setCurrentFactory(new HTVerifier.HTVerifierFactory() {
			public HTVerifier getVerifier(Document doc) {
				return new HTVerifier() {
					public Iterator<?> find(String table, Date date, String result, String key, String value) {
						boolean hit = table.equals("T") && date.equals(at) && key.equals("K") && value.equals("A");
						return (hit ? Collections.singletonList(result + "-A") : Collections.emptyList()).iterator();
					}
				};
			}
		});
		try {
			wde.tryToSetContent(at);
			wde.verify();
			cod.tryToSetContent("A");
			assertTrue(cod.verify());
			assertEquals("N-A", nam.getContent());
			cod.tryToSetContent("B");
			assertFalse(cod.verify());
			assertNull(nam.getContent());
			cod.tryToSetContent("");
			assertTrue(cod.verify());
		} finally {
			HTVerifier.HTVerifierFactory.setCurrentFactory(old);
		}
	}
}
