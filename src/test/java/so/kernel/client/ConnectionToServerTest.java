/*
 * Each test gets a stub server started in its own temporary folder before the test and stopped
 * after it. The server.port system property is cleared after each test. The test opens a binder
 * and creates a document while the server runs, then stops the server. It checks that listing
 * binders, a middle event and loading a reference-table editor each report
 * ServerTemporaryOutException.
 */
package so.kernel.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.DataSet;
import so.kernel.core.KTLHandler;
import so.kernel.core.Operation;
import so.kernel.core.exceptions.ServerTemporaryOutException;
import stubs.server.AppServerStub;
import stubs.server.TestServer;
import un.asysta.printouts.Customs.D_Customs;

/** The client's connection when the server stand-in stops: each kind of call fails as the server being out. */
class ConnectionToServerTest {

	@TempDir
	Path tmp;

	private AppServerStub server;
	/**
	 * JUnit creates a new test instance for each test method, so each test gets a fresh
	 * connection.
	 */
	private final ConnectionToServerImpl conn = new ConnectionToServerImpl();

	@BeforeEach
	void start() throws IOException {
		server = TestServer.start(tmp);
	}

	@AfterEach
	void stop() throws IOException {
		// Null when the test already stopped the server itself, so it is not stopped twice.
		if (server != null) {
			server.stop();
		}
		System.clearProperty("server.port");
	}

	private BinderEntry binder(String name) throws Exception {
		// get() throws when no binder has that name, failing the test.
		return conn.getBinders().stream().filter(b -> b.getBinderName().equals(name)).findFirst().get();
	}

	private static Operation op(BinderEntry b, String name) {
		return b.getOperations().stream().filter(o -> o.getName().equals(name)).findFirst().get();
	}

	@Test
	void serverDownGivesServerTemporaryOut() throws Exception {
		BinderEntry b = binder("CUSTOMS_PRINTOUT");
		// Created while the server runs; only the calls after the stop meet the stopped server.
		D_Customs doc = conn.create(D_Customs.class, b, op(b, "Request"), null);
		server.stop();
		server = null;
		// The 10 s bound turns a call that waits or retries into a failure instead of a hung
		// build.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertThrows(ServerTemporaryOutException.class, conn::getBinders);
			// applyMiddleEvent reports the failure in the returned event's exception rather than
			// throwing it.
			assertInstanceOf(ServerTemporaryOutException.class, doc.applyMiddleEvent(9348, new DataSet()).getException());
			// A handler that does nothing in either callback, needed only as the second argument
			// of loadReferenceTableEditor.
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
