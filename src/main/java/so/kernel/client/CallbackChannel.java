package so.kernel.client;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.rmi.transport.BufferedSocket;
import so.rmi.transport.CallbackInfo;
import so.rmi.transport.Handler;
import so.rmi.transport.PartInputStream;
import so.rmi.transport.ThreadPool;

/**
 * The client's callback channel: a server socket on the loopback host at the CallbackInfo port
 * (a free one when that is 0). The server connects, writes the wildcard id in a first part, then
 * the data; the handler registered under that id runs with the socket on the ThreadPool.
 */
public final class CallbackChannel {

	private static final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private static final AtomicLong ids = new AtomicLong();
	private static ServerSocket server;

	private CallbackChannel() {
	}

	/** Registers a handler under a new wildcard id, opening the channel first. */
	public static String register(Handler handler) throws IOException {
		String id = Long.toString(ids.incrementAndGet());
		register(id, handler);
		return id;
	}

	/** Registers a handler under the caller's wildcard id, opening the channel first. */
	public static void register(String id, Handler handler) throws IOException {
		open();
		handlers.put(id, handler);
	}

	/** Drops the handler of that id, if not yet run, and calls its reject. */
	public static void reject(String id) {
		Handler h = handlers.remove(id);
		if (h != null) {
			h.reject();
		}
	}

	private static synchronized void open() throws IOException {
		if (server != null) {
			return;
		}
		server = new ServerSocket(CallbackInfo.getPort(), 50, InetAddress.getByName(ConnectionToServerImpl.host())) {
			public Socket accept() throws IOException {
				Socket s = new BufferedSocket();
				implAccept(s);
				return s;
			}
		};
		CallbackInfo.setPort(server.getLocalPort());
		Thread t = new Thread(CallbackChannel::listen, "KTL callback");
		t.setDaemon(true);
		t.start();
	}

	private static void listen() {
		while (true) {
			try {
				final Socket s = server.accept();
				ThreadPool.startThread(Thread.NORM_PRIORITY, () -> dispatch(s));
			} catch (IOException e) {
				Logger.getLogger(CallbackChannel.class.getName()).log(Level.SEVERE, null, e);
			}
		}
	}

	private static void dispatch(Socket s) {
		try {
			PartInputStream part = new PartInputStream(s.getInputStream());
			String id = new DataInputStream(part).readUTF();
			part.close();
			Handler h = handlers.remove(id);
			if (h != null) {
				h.run(s);
			} else {
				s.close();
			}
		} catch (IOException e) {
			Logger.getLogger(CallbackChannel.class.getName()).log(Level.SEVERE, null, e);
		}
	}
}
