/*
 * Tests DownloadManager both through its main method and through startDownload. main runs on its
 * own thread with System.out captured and its HTTP proxy pointed at a local port, so its output
 * and the file it writes can be checked. The real System.out is kept in a field and put back after
 * each test.
 */
package calvadex.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.Random;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Runs DownloadManager.main with the JVM's HTTP proxy settings pointed at a server on this
 * machine, which answers for the URL main asks for.
 */
class DownloadManagerTest {

	private final PrintStream out = System.out;

	@AfterEach
	void restore() {
		System.setOut(out);
	}

	private String runMain(int proxyPort) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		Thread main = new Thread(() -> DownloadManager.main(new String[0]));
		main.start();
		// main gets 20 seconds, and a thread still alive after that fails the test instead of
		// hanging it.
		main.join(20000);
		assertFalse(main.isAlive(), "main ends");
		return printed.toString();
	}

	@Test
	void downloadsTheFileThroughTheLocalServer() throws Exception {
		byte[] zip = new byte[300000];
		// Seeded random bytes give the same 300000-byte body on every run.
		new Random(1).nextBytes(zip);
		// Port 0 binds any free port, and the port chosen is read back for the proxy setting.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/CupMan.zip", exchange -> {
			exchange.sendResponseHeaders(200, zip.length);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		server.start();
		try {
			// Any older CupMan.zip is removed, so the file compared below is the one this run
			// wrote.
			new File("CupMan.zip").delete();
			String printed = runMain(server.getAddress().getPort());
			assertTrue(printed.contains("Bytes " + zip.length + " kb/s"), printed);
			assertTrue(printed.contains("Done Error=false"), printed);
			assertArrayEquals(zip, Files.readAllBytes(new File("CupMan.zip").toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void aDownloadThatCannotStartEndsMain() throws Exception {
		int closedPort;
		// A socket bound and closed at once yields a port where nothing listens, so main's
		// download cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String printed = runMain(closedPort);
		assertFalse(printed.contains("Done"), printed);
	}

	@Test
	void aFinishedDownloadIsStoppedOrStartedAgainWithoutWaiting() throws Exception {
		DownloadManager manager = new DownloadManager();
		CountDownLatch finished = new CountDownLatch(1);
		DownloadManager.Download first = manager.startDownload("a", new ByteArrayInputStream(new byte[100]), new ByteArrayOutputStream(), 16,
				download -> finished.countDown());
		finished.await();
		Thread.sleep(100);
		// Starting a download again under the same name and stopping the finished one must both
		// return within five seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			DownloadManager.Download again = manager.startDownload("a", new ByteArrayInputStream(new byte[100]), new ByteArrayOutputStream(), 16, null);
			assertSame(again, manager.getDownload("a"));
			first.stop();
		});
	}
}
