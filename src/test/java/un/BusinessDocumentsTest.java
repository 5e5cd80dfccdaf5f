/*
 * Tests that the client opens business documents by binder and operation, lets a user type into
 * their fields, and gets the derived values, enabled states, stored records, finder results and
 * XML exports they should have. start runs once before all tests: it sets the currency property,
 * starts TestServer over a temporary folder, records the HTVerifier factory and installs
 * ClientAref on the shared connection's server. stop undoes each of these once all tests are done.
 * Every test goes through open to get a started document and through type to act like a user
 * leaving a field.
 */
package un;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.client.BinderEntry;
import so.kernel.client.ConnectionToServerImpl;
import so.kernel.client.aref.ClientAref;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedList;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareAttachedFinderEvent;
import so.util.calendar.DateValue;
import stubs.server.AppServerStub;
import stubs.server.TestServer;
import un.asydev.formc75.D_formc75;
import un.asydev.formc75.X_formc75;
import un.asydev.serial.D_Serial;
import un.asyreport.criteria.D_Criteria;
import un.asyscan.scan.D_Scan;
import un.asysta.printouts.Economic.D_Economic;
import un.asysta.printouts.Economic.F_Economic;
import un.licence.plant.D_Licence;
import un.licence.plant.X_Licence;
import un.licence.serial.D_LicenceSerial;

/** The business documents (jobs 7-12) as the client opens them, against the server stand-in. */
class BusinessDocumentsTest {

	/**
	 * Static, so JUnit makes one temporary folder for the whole class, and start builds the server
	 * over it; documents stored in one test stay visible in later ones.
	 */
	@TempDir
	static Path dir;

	/**
	 * Created in start and stopped in stop, so a single server answers every test.
	 */
	private static AppServerStub server;
	/**
	 * The factory in force once the server is up; stop puts it back so other test classes see it
	 * unchanged.
	 */
	private static HTVerifier.HTVerifierFactory before;
	/**
	 * One connection for all tests; binders, document creation and find all go through it.
	 */
	private static final ConnectionToServerImpl conn = new ConnectionToServerImpl();

	@BeforeAll
	static void start() throws Exception {
		// Set before the server starts; the declaration test expects XCD, the currency set here,
		// to get a rate of 1.0.
		System.setProperty("Client.AW.CurrencyCode", "XCD");
		server = TestServer.start(dir);
		before = HTVerifier.HTVerifierFactory.getCurrentFactory();
		// Points ClientAref's reference-table lookups at this connection's server.
		ClientAref.install(conn.getServer());
	}

	@AfterAll
	static void stop() throws Exception {
		HTVerifier.HTVerifierFactory.setCurrentFactory(before);
		server.stop();
		// server.port is cleared together with the currency code, so neither setting carries into
		// other test classes.
		System.clearProperty("server.port");
		System.clearProperty("Client.AW.CurrencyCode");
	}

	/** A document opened as the desktop does under the named operation (stored when id is given). */
	private static <T extends Document> T open(String binder, String op, Class<T> c, Object id) throws Exception {
		// get() throws NoSuchElementException when no binder has that name, and the operation
		// lookup on the next line does the same, so a misspelt name fails the test at once.
		BinderEntry b = conn.getBinders().stream().filter(e -> e.getBinderName().equals(binder)).findFirst().get();
		T doc = conn.create(c, b, b.getOperations().stream().filter(o -> o.getName().equals(op)).findFirst().get(), id);
		// The document is started before it is returned, so callers can type into it straight
		// away.
		doc.start();
		return doc;
	}

	/** The user types a value and leaves the field; whether it passed its checks. */
	private static boolean type(DataField f, Object value) {
		f.tryToSetContent(value);
		// The value is set first and the field's checks run afterwards; the result is what verify
		// reports.
		return f.verify();
	}

	private static DateValue day(String d) throws Exception {
		// Parsed in the default time zone, so each day is local midnight; two calls with the same
		// text give equal times, which the working-date test relies on.
		return new DateValue(new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime());
	}

	@Test
	void printoutLooksUpCodesChecksDatesAndIsFoundByCountry() throws Exception {
		D_Economic eco = open("ECONOMIC_PRINTOUT", "Request", D_Economic.class, null);
		DataSet dtb = eco.ds("DTB");
		// A valid company code fills in the name beside it, which the next assertion checks.
		assertTrue(type(dtb.ds("ACC").ds("CMP").de("COD"), "C001"));
		assertEquals("Baltic Trading Ltd", dtb.ds("ACC").ds("CMP").de("NAM").getContent());
		// C003 is refused as a code that is no longer valid.
		assertFalse(type(dtb.ds("ACC").ds("CMP").de("COD"), "C003"), "no longer valid");
		// Ticking CB3 disables the company code and clears it.
		type(dtb.ds("CBX").de("CB3"), true);
		assertFalse(dtb.ds("ACC").ds("CMP").de("COD").isEnabled());
		assertNull(dtb.ds("ACC").ds("CMP").de("COD").getContent());
		assertTrue(type(dtb.ds("LST").ds("CTY").de("COD"), "US"));
		assertEquals("United States", dtb.ds("LST").ds("CTY").de("NAM").getContent());
		type(eco.ds("DAT").de("BEG"), day("2024-03-31"));
		// Begin 2024-03-31 with end 2024-03-01 is refused. Moving begin to 2024-02-01 on the next
		// step makes the range valid, so the send succeeds.
		assertFalse(type(eco.ds("DAT").de("END"), day("2024-03-01")), "begin after end");
		type(eco.ds("DAT").de("BEG"), day("2024-02-01"));
		assertNull(eco.send().getException());

		// The criterion comes from the printout finder's country field, with "US" as its first
		// value.
		FinderInfo.SearchableInfo s = F_Economic.finder.getSearchFldInfo(FinderInfo.ds("DTB").ds("LST").ds("CTY").de("COD"));
		FindItemStructure country = new FindItemStructure(s.getFindItemStructure());
		country.setFirstValue("US");
		List<Map<String, Object>> rows = conn.find("ECONOMIC_PRINTOUT", List.of(country));
		// Exactly one stored printout matches US: the one just sent, whose row is keyed by field
		// path.
		assertEquals(1, rows.size());
		assertEquals(true, rows.get(0).get("DTB/CBX/CB3"));
		// Reopens the stored record under Generate, using the instance id from the first
		// document's transaction.
		D_Economic gen = open("ECONOMIC_PRINTOUT", "Generate", D_Economic.class, eco.getTransaction().getInstanceId());
		assertEquals(true, gen.ds("DTB").ds("CBX").de("CB3").getContent(), "the stored selection is shown");
		assertTrue(gen.hasOriginalContent(), "a reopened document holds no changes");
		assertNull(gen.send().getException());
		// Sending the reopened document keeps CB3 true in the stored row.
		assertEquals(true, conn.find("ECONOMIC_PRINTOUT", List.of(country)).get(0).get("DTB/CBX/CB3"));
	}

	@Test
	void declarationOfValueComputesItemsAndExports() throws Exception {
		D_formc75 f = open("FORMC75", "Store", D_formc75.class, null);
		assertArrayEquals(new String[] { "D001", "D002" }, (String[]) f.de("USR_OWNER").getContent());
		KNumberedList items = (KNumberedList) f.ds("ITM");
		// Events 1036 and 1037 are fired at the form. After 1036 a row 2 exists; after 1037 only
		// one row is left, and the former row 2 is now row 1.
		f.fire(new KernelEvent(f, 1036));
		items.getItem(2).ds("OTH").de("TXT").tryToSetContent("Fees");
		f.fire(new KernelEvent(1, 1037));
		assertEquals(1, items.getItemCount());
		DataSet row = items.getItem(1);
		assertEquals("Fees", row.ds("OTH").de("TXT").getContent(), "the rows after a deleted one move up");
		type(row.ds("NET").de("AMT"), 100.0);
		type(row.ds("NET").de("CUR"), "USD");
		// An amount of 100 USD gives a total of 270. The next step doubles the amount to 200 and
		// the total to 540.
		assertEquals(270.0, row.de("TOT").getContent());
		type(row.ds("NET").de("AMT"), 200.0);
		assertEquals(540.0, row.de("TOT").getContent(), "the total follows the amount");
		type(row.ds("IND").de("AMT"), 10.0);
		type(row.ds("IND").de("CUR"), "XCD");
		assertEquals(1.0, row.ds("IND").de("RAT").getContent());
		// The other amount adds 10 XCD at rate 1.0, so 540 + 10 = 550.
		assertEquals(550.0, row.de("TOT").getContent());
		type(f.ds("IDE").de("N7A"), true);
		// Answering no on 7A disables Y7C.
		assertFalse(f.ds("IDE").de("Y7C").isEnabled());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		X_formc75.getDocumentToXMLSpec().write(f, out, "UTF-8");
		// The export writes the "other" text and the 7A flag under their outline element names.
		assertTrue(out.toString("UTF-8").contains("<Other_specify>Fees</Other_specify>"));
		assertTrue(out.toString("UTF-8").contains("<No_7A>true</No_7A>"));
		// The generic form shows the flags the outline writes as booleans as check boxes.
		assertTrue(X_formc75.getDocumentToXMLSpec().isBoolean(f, f.ds("IDE").de("N7A")));
		assertFalse(X_formc75.getDocumentToXMLSpec().isBoolean(f, f.ds("IDE").ds("SEL").de("NAM")));
	}

	@Test
	void declarationOfValueRateTableTakesTheWorkingDate() throws Exception {
		D_formc75 f = open("FORMC75", "Store", D_formc75.class, null);
		type(f.de("WDE"), day("2024-06-01"));
		// The working date becomes the reference date of UN_RAT_TAB. Times are compared because
		// day builds a new object on each call.
		assertEquals(day("2024-06-01").getTime(), f.getReferenceDate("UN_RAT_TAB").getTime());
	}

	@Test
	void declarationOfValueNoOn7AClearsTheFollowUps() throws Exception {
		DataSet ide = open("FORMC75", "Store", D_formc75.class, null).ds("IDE");
		type(ide.de("Y7A"), true);
		type(ide.de("Y7B"), true);
		type(ide.de("Y7A"), false);
		// Unticking Y7A ticks N7A, then clears and disables the follow-up Y7B.
		assertEquals(true, ide.de("N7A").getContent());
		assertNull(ide.de("Y7B").getContent());
		assertFalse(ide.de("Y7B").isEnabled());
	}

	@Test
	void serialCountersCreateOpenAndLookUpTheAuthority() throws Exception {
		D_Serial s = open("ASYDEV_SERIAL", "Create", D_Serial.class, null);
		// A new counter starts with INI at "0". A year of "20x6" is refused, and setting INI to
		// "100" makes CUR "100" as well.
		assertEquals("0", s.ds("SER").de("INI").getContent());
		assertFalse(type(s.de("YEA"), "20x6"));
		type(s.de("YEA"), "2026");
		type(s.ds("SER").de("INI"), "100");
		assertEquals("100", s.ds("SER").de("CUR").getContent());
		assertNull(s.send().getException());
		D_Serial opened = open("ASYDEV_SERIAL", "Open", D_Serial.class, s.getTransaction().getInstanceId());
		// In a reopened counter the year is locked, but the initial value can still be changed.
		assertFalse(opened.de("YEA").isEnabled());
		assertTrue(opened.ds("SER").de("INI").isEnabled());

		D_LicenceSerial l = open("LICENCE_SERIAL", "Create", D_LicenceSerial.class, null);
		// Authority code AGR fills in the authority's name.
		assertTrue(type(l.ds("AUT").de("COD"), "AGR"));
		assertEquals("Ministry of Agriculture", l.ds("AUT").de("NAM").getContent());
	}

	@Test
	void reportCriteriaCheckBoxesAndTariffFinder() throws Exception {
		D_Criteria c = open("CRITERIA", "Create", D_Criteria.class, null);
		DataSet crt = c.ds("DOC").ds("CRT");
		assertEquals(false, crt.ds("HS2").de("ALL").getContent(), "a new record's flags start as check boxes");
		type(crt.ds("CMP").de("COD"), "ACME");
		// Ticking ALL for the company clears the code typed just before and disables the field.
		type(crt.ds("CMP").de("ALL"), true);
		assertNull(crt.ds("CMP").de("COD").getContent());
		assertFalse(crt.ds("CMP").de("COD").isEnabled());
		// These are set without verify; ticking CSV after PDF leaves PDF unticked.
		c.ds("CBX").de("PDF").tryToSetContent(true);
		c.ds("CBX").de("CSV").tryToSetContent(true);
		assertEquals(false, c.ds("CBX").de("PDF").getContent());
		assertTrue(type(crt.ds("TAR").de("HSC_COD"), "0901110000"));
		// The 10-digit "0901110000" is split up: its first six digits "090111" stay in HSC_COD and
		// the next two, "00", go to HSC_PR1.
		assertEquals("090111", crt.ds("TAR").de("HSC_COD").getContent());
		assertEquals("00", crt.ds("TAR").de("HSC_PR1").getContent());
		assertFalse(type(crt.ds("TAR").de("HSC_PR2"), "1x"));
		FinderInfo tariff = attached("TARTABcode");
		// Preparing the tariff code's attached finder fills in the DAT/BEG criterion of the
		// FinderInfo it is given. The next line checks that this value equals the document's
		// working date WDE.
		crt.ds("TAR").de("HSC_COD").getAttachedFinder().prepare(new PrepareAttachedFinderEvent(crt.ds("TAR").de("HSC_COD"), tariff));
		assertEquals(c.de("WDE").getContent(), tariff.getSearchFldInfo(FinderInfo.ds("DAT").de("BEG")).getFindItemStructure().getFirstValue());
	}

	/** The criteria of an attached finder as the client builds them: its key and validity dates. */
	private static FinderInfo attached(final String key) {
		return new FinderInfo() {
			private static final long serialVersionUID = 1L;

			protected void define_FinderModel() {
				// The key field as a String criterion, followed by the two validity dates as Date
				// criteria; the tests read DAT/BEG back after prepare.
				addFinder_SearchFld(de(key), key, "so.kernel.core.types.String");
				addFinder_SearchFld(ds("DAT").de("BEG"), "DAT/BEG", "so.kernel.core.types.Date");
				addFinder_SearchFld(ds("DAT").de("END"), "DAT/END", "so.kernel.core.types.Date");
			}
		};
	}

	@Test
	void scannedDocumentGetsUserPropertiesAndDatedDeclarants() throws Exception {
		D_Scan scan = open("SCAN", "Register", D_Scan.class, null);
		// The user properties arrive as an array in TMP/USR_PRP_DEC.
		assertArrayEquals(new String[] { "C01", "D001", "D002" }, (String[]) scan.ds("TMP").de("USR_PRP_DEC").getContent());
		assertTrue(type(scan.ds("DOC").de("COD"), "INV"));
		assertEquals("Commercial invoice", scan.ds("DOC").de("NAM").getContent());
		((KNumberedList) scan.ds("SAD")).addItem().ds("IDE").ds("REG").de("NBR").tryToSetContent("42");
		// After one addItem the SAD list holds 2 rows, so a new scan already has one.
		assertEquals(2, ((KNumberedList) scan.ds("SAD")).getItemCount());
		type(scan.de("WDE"), day("2010-01-01"));
		FinderInfo decl = attached("deccode");
		scan.ds("DEC").de("COD").getAttachedFinder().prepare(new PrepareAttachedFinderEvent(scan.ds("DEC").de("COD"), decl));
		List<Map<String, Object>> rows = conn.find("Decl", decl.getCriteria());
		// With working date 2010-01-01, the prepared declarant criteria make the Decl source
		// return exactly D001 then C01, in that order; D002 is not among them.
		assertEquals(List.of("D001", "C01"), rows.stream().map(r -> r.get("deccode")).toList());
	}

	@Test
	void licenceExportsItsOutline() throws Exception {
		Map<String, Object> content = new HashMap<String, Object>();
		content.put("instanceId", 4);
		content.put("LIC/CMP_COD", "C001");
		content.put("LIC/ARR_DAT", day("2026-12-03"));
		content.put("LITM/1/DSC", "Horses");
		content.put("LITM/2/QTY_REQ", "100");
		// Builds the licence straight from a content map, with no binder. Keys are field paths,
		// and LITM/1 and LITM/2 are the first two item rows.
		D_Licence lic = Document.create(D_Licence.class, null, content);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		X_Licence.getDocumentToXMLSpec().write(lic, out, "UTF-8");
		String xml = out.toString("UTF-8");
		assertTrue(xml.contains("<Licence id=\"4\">"), xml);
		assertTrue(xml.contains("<Importer_code>C001</Importer_code>"), xml);
		assertTrue(xml.contains("<Description>Horses</Description>"), xml);
		assertTrue(xml.contains("<Quantity_requested>100</Quantity_requested>"), xml);
		// Splitting at the segment tag gives one more piece than there are tags, so 3 pieces mean
		// the two item rows.
		assertEquals(2, xml.split("<Lic_item_segment>").length - 1, xml);
	}
}
