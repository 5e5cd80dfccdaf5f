/*
 * Checks the JNDI InitialContext used by the tests: nested subcontexts with bind, lookup, rename,
 * list and destroy, name composition, the remaining name a federated context reports when it
 * cannot go on, and how contexts see and lock one another's changes.
 */
package so.naming;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.Collections;

import javax.naming.CannotProceedException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;

import org.junit.jupiter.api.Test;

class NamingTest {
	@Test
	void bindLookupListRenameSubcontexts() throws Exception {
		Context ic = new InitialContext();
		Context top = ic.createSubcontext("nt");
		ic.createSubcontext("nt/sub");
		ic.bind("nt/sub/k", "V");
		assertEquals("V", top.lookup("sub/k"));
		// getNameInNamespace gives the full path from the root, not just the last component.
		assertEquals("nt/sub", ((Context) ic.lookup("nt/sub")).getNameInNamespace());
		ic.rename("nt/sub/k", "nt/sub/k2");
		assertEquals("V", ic.lookup("nt/sub/k2"));
		NameClassPair only = Collections.list(ic.list("nt/sub")).get(0);
		assertEquals("k2", only.getName());
		// composeName(name, prefix) puts the prefix first: "k" under "x" gives "x/k".
		assertEquals("x/k", top.composeName("k", "x"));
		ic.destroySubcontext("nt/sub");
		assertThrows(NameNotFoundException.class, () -> ic.lookup("nt/sub/k2"));
	}

	@Test
	void junctionContinuationKeepsTheRestOfTheName() {
		SOFedCtx base = new SOFedCtx(null);
		// A lookup of "/x" fails with "x" as the remaining name; a rename reports the rest of the
		// new name, "y", in the same way.
		CannotProceedException e = assertThrows(CannotProceedException.class, () -> base.lookup("/x"));
		assertEquals("x", String.valueOf(e.getRemainingName()));
		e = assertThrows(CannotProceedException.class, () -> base.rename("/x", "/y"));
		assertEquals("y", String.valueOf(e.getRemainingNewName()));
	}

	@Test
	void subcontextRecreatedByAnotherContextIsSeen() throws Exception {
		// The subcontext is destroyed and recreated through ic2, and ic1 must still reach the new
		// one and its binding.
		Context ic1 = new InitialContext(), ic2 = new InitialContext();
		ic1.createSubcontext("stale");
		ic2.destroySubcontext("stale");
		ic2.createSubcontext("stale");
		ic2.bind("stale/v", "V");
		assertEquals("V", ic1.lookup("stale/v"));
	}

	@Test
	void rebindWhileDestroyingDoesNotDeadlock() throws Exception {
		Context ic = new InitialContext();
		// 20000 rebinds on one thread run against 2000 create/destroy rounds on another. The
		// preemptive 20 s timeout turns a deadlock into a failure, and the daemon flag keeps a
		// stuck thread from holding the JVM open.
		Thread t = new Thread(() -> {
			try {
				for (int i = 0; i < 20000; i++) ic.rebind("p", i);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			for (int i = 0; i < 2000; i++) {
				ic.createSubcontext("d");
				ic.destroySubcontext("d");
			}
			t.join();
		});
	}
}
