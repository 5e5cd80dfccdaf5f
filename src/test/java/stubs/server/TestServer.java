package stubs.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Test helper: the server stand-in over a copy of stubs/data in tmp/data, on a free port, with the
 * client's cache in tmp/cache.
 */
public final class TestServer {

	private TestServer() {
	}

	public static AppServerStub start(Path tmp) throws IOException {
		Path data = tmp.resolve("data");
		try (Stream<Path> files = Files.walk(Path.of("stubs/data"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, data.resolve(Path.of("stubs/data").relativize(p).toString()));
			}
		}
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("server.port", Integer.toString(free.getLocalPort()));
		}
		System.setProperty("so.kernel.client.cache.root", tmp.resolve("cache").toString());
		return AppServerStub.start(data.toFile());
	}
}
