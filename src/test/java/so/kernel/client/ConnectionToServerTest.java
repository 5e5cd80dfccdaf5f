package so.kernel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.IntlStandard.Language.D_Language;
import so.kernel.Global;
import so.kernel.core.DataSet;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FinderInfo;
import so.kernel.core.KTLHandler;
import so.kernel.core.Operation;
import so.kernel.core.exceptions.ServerTemporaryOutException;
import so.kernel.tableseditor.Item;
import so.kernel.tableseditor.Items;
import so.kernel.tableseditor.RTResultInputStream;
import so.util.calendar.DateValue;
import stubs.server.AppServerStub;
import stubs.server.TestServer;
import un.asysta.printouts.Customs.D_Customs;
import un.asysta.printouts.Customs.F_Customs;

/** The client's connection against the server stand-in, started here over a copy of its data. */
class ConnectionToServerTest {

	@TempDir
	Path tmp;

	private AppServerStub server;
	private final ConnectionToServerImpl conn = new ConnectionToServerImpl();

	@BeforeEach
	void start() throws IOException {
		server = TestServer.start(tmp);
	}

	@AfterEach
	void stop() throws IOException {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("server.port");
	}

	private BinderEntry binder(String name) throws Exception {
		return conn.getBinders().stream().filter(b -> b.getBinderName().equals(name)).findFirst().get();
	}

	private static Operation op(BinderEntry b, String name) {
		return b.getOperations().stream().filter(o -> o.getName().equals(name)).findFirst().get();
	}

	private static DateValue day(String d) throws Exception {
		return new DateValue(new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime());
	}

	@Test
	void printoutGetsServerDateStoresAndIsFoundByDate() throws Exception {
		BinderEntry b = binder("CUSTOMS_PRINTOUT");
		D_Customs doc = conn.create(D_Customs.class, b, op(b, "Request"), null);
		doc.start();
		DateValue served = (DateValue) doc.applyMiddleEvent(9348, new DataSet()).getResult().de("DAT").getContent();
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		assertEquals(f.format(served), f.format(doc.de("WDE").getContent()));

		doc.ds("DAT").de("BEG").tryToSetContent(day("2024-03-01"));
		doc.ds("DAT").de("END").tryToSetContent(day("2024-03-31"));
		assertNull(doc.send().getException());
		Object id = doc.getTransaction().getInstanceId();
		assertEquals(id, doc.de("INSTANCE_ID").getContent());
		assertEquals("Requested", doc.getDocumentStatus());

		FindItemStructure from = F_Customs.finder.getSearchFldInfo(FinderInfo.ds("DAT").de("BEG")).getFindItemStructure();
		from.setOperation(FindItemStructure.GREATER_EQUAL);
		from.setFirstValue(day("2024-02-15"));
		List<Map<String, Object>> rows = conn.find("CUSTOMS_PRINTOUT", List.of(from));
		assertEquals(1, rows.size());
		assertEquals(id, rows.get(0).get(AppServer.INSTANCE_ID));
		assertEquals("Requested", rows.get(0).get(AppServer.STATUS));
		from.setFirstValue(day("2024-03-02"));
		assertEquals(0, conn.find("CUSTOMS_PRINTOUT", List.of(from)).size());

		D_Customs again = conn.create(D_Customs.class, b, op(b, "View"), id);
		assertEquals(day("2024-03-31"), again.ds("DAT").de("END").getContent());
		assertEquals("Requested", again.getDocumentStatus());
	}

	/** Reads the rows streamed on the callback channel, as the table editor's loader does. */
	private List<Item> load(String table) throws Exception {
		CompletableFuture<List<Item>> done = new CompletableFuture<List<Item>>();
		conn.loadReferenceTableEditor(table, new KTLHandler() {
			protected void implRun(Socket sock) {
				List<Item> rows = new ArrayList<Item>();
				try (RTResultInputStream in = new RTResultInputStream(sock.getInputStream(), 1024)) {
					for (Item it = in.readResult(); it != null; it = in.readResult()) {
						rows.add(it);
					}
				} catch (EOFException e) {
					// the end of the rows
				} catch (Exception e) {
					done.completeExceptionally(e);
				}
				done.complete(rows);
			}

			protected void implReject() {
				done.completeExceptionally(new IllegalStateException("rejected"));
			}
		});
		return done.get(10, TimeUnit.SECONDS);
	}

	@Test
	void codeTableRowsArriveAndChangeSetIsApplied() throws Exception {
		Global.setClient(true);
		BinderEntry b = binder("LANGUAGE");
		D_Language doc = conn.create(D_Language.class, b, op(b, "Edit"), null);
		Items items = new Items();
		for (Item it : load("LANGUAGE")) {
			items.add(it);
		}
		assertEquals("EN", items.get(0).get(0));
		doc.tryToSetContent(items);
		items.fixMode(true);
		items.setValueAt("Anglais", 0, 1);
		items.delete(1);
		Item de = new Item();
		de.add("DE");
		de.add("German");
		de.setAdded(true);
		items.addNewItem(de);
		assertNull(doc.send().getException());

		List<String> rows = new ArrayList<String>();
		for (Item it : load("LANGUAGE")) {
			rows.add(it.get(0) + "=" + it.get(1));
		}
		assertEquals(List.of("EN=Anglais", "ES=Spanish", "RU=Russian", "PL=Polish", "DE=German"), rows);
	}

	@Test
	void serverDownGivesServerTemporaryOut() throws Exception {
		BinderEntry b = binder("CUSTOMS_PRINTOUT");
		D_Customs doc = conn.create(D_Customs.class, b, op(b, "Request"), null);
		server.stop();
		server = null;
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertThrows(ServerTemporaryOutException.class, conn::getBinders);
			assertInstanceOf(ServerTemporaryOutException.class, doc.applyMiddleEvent(9348, new DataSet()).getException());
			KTLHandler never = new KTLHandler() {
				protected void implRun(Socket socket) {
				}

				protected void implReject() {
				}
			};
			assertThrows(ServerTemporaryOutException.class, () -> conn.loadReferenceTableEditor("LANGUAGE", never));
		});
	}
}
