package so.kernel.client;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import so.kernel.core.Operation;

/**
 * Test helper for the window tests: work on the event thread, components found in a window, and a
 * document opened as the desktop opens it.
 */
public final class TestWindows {

	private TestWindows() {
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(f);
		return f.get();
	}

	/** The first component of that kind inside c that p accepts, or null. */
	public static <T extends Component> T find(Container c, Class<T> kind, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			if (kind.isInstance(k) && p.test(kind.cast(k))) {
				return kind.cast(k);
			}
			T f = k instanceof Container ? find((Container) k, kind, p) : null;
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The window of the binder's document under that operation (a stored one when id is given). */
	public static VisualDocument open(String binder, String operation, Object id) throws Exception {
		for (BinderEntry e : DesktopMain.getConnection().getBinders()) {
			for (Operation op : e.getBinderName().equals(binder) ? e.getOperations() : List.<Operation>of()) {
				if (op.getName().equals(operation)) {
					return onEdt(() -> new ClientBinder(e).open(op, id));
				}
			}
		}
		throw new IllegalArgumentException(binder);
	}
}
