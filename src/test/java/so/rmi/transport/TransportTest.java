/*
 * Exercises the transport layer: framed parts sent over a socket and then handed to a handler on
 * the pool, the pool's handling of interrupt flags, closing a part that is cut short, and parsing
 * a speed. The tests share the static ThreadPool and CallbackInfo port.
 */
package so.rmi.transport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TransportTest {
	@Test
	void callbackPartsRunHandlerOnPool() throws Exception {
		BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
		Handler handler = new Handler() {
			public void run(Socket socket) {
				try (PartInputStream in = new PartInputStream(socket.getInputStream())) {
					got.add(new String(in.readAllBytes()));
				} catch (IOException e) {
					got.add(e.toString());
				}
			}

			public void reject() { }
		};
		// Port 0 picks a free port, and accept is overridden so the server returns a
		// BufferedSocket.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) {
			public Socket accept() throws IOException {
				Socket s = new BufferedSocket();
				implAccept(s);
				return s;
			}
		}) {
			int before = CallbackInfo.getPort();
			// The callback port points at this server only for the connect and is restored right
			// after, so later code sees the old value.
			CallbackInfo.setPort(server.getLocalPort());
			try (Socket peer = new Socket(InetAddress.getLoopbackAddress(), CallbackInfo.getPort())) {
				CallbackInfo.setPort(before);
				OutputStream out = peer.getOutputStream();
				// Both parts are written, each closed on its own, before accept; the backlog of 1
				// holds the connection until then.
				for (String part : new String[] {"id", "rows"}) {
					PartOutputStream po = new PartOutputStream(out);
					po.write(part.getBytes());
					po.close();
				}
				Socket socket = server.accept();
				// The id part is read here, and the handler on the pool reads the next part,
				// "rows", from the same socket stream.
				PartInputStream id = new PartInputStream(socket.getInputStream());
				assertEquals("id", new String(id.readAllBytes()));
				id.close();
				ThreadPool.startThread(5, () -> handler.run(socket));
				assertEquals("rows", got.poll(10, TimeUnit.SECONDS));
			}
		}
	}

	@Test
	void taskLeavingInterruptFlagDoesNotLoseNextTask() throws Exception {
		CountDownLatch ran = new CountDownLatch(6);
		// Each task sets the interrupt flag on its pool thread. With 50 ms between starts, later
		// tasks can land on a thread left flagged, and all six must still run.
		for (int i = 0; i < 6; i++) {
			ThreadPool.startThread(5, () -> {
				ran.countDown();
				Thread.currentThread().interrupt();
			});
			Thread.sleep(50);
		}
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	void interruptedIdleThreadDoesNotLoseNextTask() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		ThreadPool.startThread(5, done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		Thread.sleep(100);
		// Interrupts every thread waiting in getTask, meaning the pool's idle workers.
		Thread.getAllStackTraces().forEach((t, stack) -> {
			if (Arrays.stream(stack).anyMatch(e -> e.getMethodName().equals("getTask"))) t.interrupt();
		});
		Thread.sleep(100);
		CountDownLatch ran = new CountDownLatch(1);
		ThreadPool.startThread(5, ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	void closeOfCutPartEnds() throws Exception {
		// The array ends before the part's data does, so close reaches end of stream. The timeout
		// fails a close that blocks instead of throwing.
		PartInputStream in = new PartInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 10, 1, 2, 3, 4}));
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(EOFException.class, in::close));
	}

	@Test
	void speedInBytes() throws Exception {
		Method parse = STL.class.getDeclaredMethod("parseSpeed", String.class);
		parse.setAccessible(true);
		// The private parser is reached by reflection: "512b" gives 0.512, a thousandth per byte.
		assertEquals(0.512, (Double) parse.invoke(null, "512b"), 1e-9);
	}
}
