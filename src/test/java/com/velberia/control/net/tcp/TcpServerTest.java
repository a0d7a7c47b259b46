/*
 * Runs the TCP server under TaskController with workers loaded from an XML file, then talks to it
 * over a socket. A message to the server is eight ASCII digits holding 10000000 plus the body
 * length, followed by the UTF-8 body; replies use the same header and are gzip-compressed except
 * the parts of a two-part broadcast. The test walks through a worker call, a heartbeat, an unknown
 * action, a header split across writes, a failing commit, region subscription and broadcasts, then
 * checks that shutdown closes the port.
 */
package com.velberia.control.net.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velberia.control.Console;
import com.velberia.control.TaskController;
import com.velberia.control.TestSupport;
import com.velberia.control.database.ConntectionHolder;
import com.velberia.control.database.ResultSet;
import com.velberia.control.database.Statement;
import com.velberia.control.service.AbstractService;
import com.velberia.control.service.Service;
import com.velberia.control.service.ServiceStorage;
import com.velberia.control.startup.WorkerLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TcpServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Stands in for an application's worker.
	 */
	public static class PingWorker extends AbstractWorker {
		public void execute() throws Exception {
			// The client reads this reply after the "!Y" acknowledgement of the action.
			sendData("pong");
		}
	}

	public interface LedgerService extends Service {
	}

	public static class LedgerServiceImpl extends AbstractService implements LedgerService {
	}

	/**
	 * Loses its database connection before the worker's work is committed.
	 */
	public static class LostWorker extends AbstractWorker {
		public void execute() throws Exception {
			// The cast to ConntectionHolder reaches the service's connection; the worker inserts a
			// row there and kills that connection from another session, so the commit that follows
			// fails.
			Statement stmt = ((ConntectionHolder) getBusinessService(LedgerService.class)).getConnection().createStatement();
			stmt.executeUpdate("INSERT INTO ledger_test VALUES(1)");
			ResultSet rs = stmt.executeQuery("SELECT CONNECTION_ID()");
			rs.next();
			TestSupport.execute("KILL " + rs.getLong(1));
		}
	}

	private static void send(OutputStream os, String message) throws IOException {
		byte[] bytes = message.getBytes("UTF-8");
		// Adding 10000000 keeps the header at eight digits: a 4-byte body such as "ping" gets the
		// header 10000004.
		os.write(String.valueOf(10000000 + bytes.length).getBytes("US-ASCII"));
		os.write(bytes);
		os.flush();
	}

	private static byte[] frame(DataInputStream is) throws IOException {
		byte[] head = new byte[8];
		is.readFully(head);
		// Reverses the header: 10000002 minus 10000000 gives a 2-byte body.
		byte[] data = new byte[Integer.parseInt(new String(head, "US-ASCII")) - 10000000];
		is.readFully(data);
		return data;
	}

	private static String zipped(DataInputStream is) throws IOException {
		InputStream gz = new GZIPInputStream(new java.io.ByteArrayInputStream(frame(is)));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int b = gz.read(); b != -1; b = gz.read())
			text.write(b);
		return text.toString("UTF-8");
	}

	@Test
	public void serverAnswersActionsHeartbeatsRegionsAndBroadcasts() throws Exception {
		File workers = folder.newFolder("worker");
		Files.write(new File(workers, "demo.xml").toPath(), ("<workers><worker><worker-name>ping</worker-name><worker-class>"
				+ PingWorker.class.getName() + "</worker-class></worker><worker><worker-name>lost</worker-name><worker-class>"
				+ LostWorker.class.getName() + "</worker-class></worker></workers>").getBytes("UTF-8"));
		TestSupport.startDefaultPool();
		TestSupport.execute("DROP TABLE IF EXISTS ledger_test", "CREATE TABLE ledger_test(id INT)");
		// LostWorker looks this service up, so it must be registered before the "lost" action is
		// sent.
		ServiceStorage.getInstance().registerService(LedgerService.class, LedgerServiceImpl.class);
		int port = TestSupport.freePort();
		// The port and the worker folder go into the shared configuration before the loader and
		// the server start.
		Console.S_System_Config.setProperty("server-socket-port", String.valueOf(port));
		Console.S_System_Config.setProperty("server-worker-file", workers.getPath());
		new WorkerLoader().afterStarted(null, (Object) null);
		TaskController.startup();
		TaskController.register(new TcpServer());

		Socket socket = null;
		// The server starts listening on another thread, so connecting is retried every 100 ms and
		// given up after about 50 refusals.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", port);
			} catch (ConnectException ex) {
				if (i > 50)
					throw ex;
				Thread.sleep(100);
			}
		}
		// A 10-second read timeout turns a missing reply into a failure rather than a hang.
		socket.setSoTimeout(10000);
		OutputStream os = socket.getOutputStream();
		DataInputStream is = new DataInputStream(socket.getInputStream());

		send(os, "ping");
		// A known action is acknowledged with "!Y" before the worker's own output; "!*" is echoed
		// back and an unknown name gets "!N".
		assertEquals("!Y", zipped(is));
		assertEquals("pong", zipped(is));
		send(os, "!*");
		assertEquals("!*", zipped(is));
		send(os, "unknown");
		assertEquals("!N", zipped(is));
		// a length that arrives in two parts
		os.write("1000".getBytes("US-ASCII"));
		os.flush();
		Thread.sleep(300);
		os.write("0002!*".getBytes("US-ASCII"));
		os.flush();
		assertEquals("!*", zipped(is));
		// a commit that fails is reported to the client
		send(os, "lost");
		assertEquals("!Y", zipped(is));
		// The action was already acknowledged, so the failed commit arrives as a separate "!E:"
		// message.
		assertTrue(zipped(is).startsWith("!E:"));

		// "!region" followed by a name subscribes the socket to that region; the heartbeat round
		// trip confirms both were handled before any broadcast is sent.
		send(os, "!region");
		send(os, "north");
		send(os, "!*");
		assertEquals("!*", zipped(is));
		// The south message must not arrive, so the next frame read is the north one.
		SocketQueue.broadcast(new BroadcastMessage("south", "not for north"));
		SocketQueue.broadcast(new BroadcastMessage("north", "hello north"));
		assertEquals("hello north", zipped(is));
		// The two-part broadcast arrives as two frames that are read raw, without gunzipping.
		SocketQueue.broadcast(new BroadcastMessage("north", "head", "body"));
		assertEquals("head", new String(frame(is), "UTF-8"));
		assertEquals("body", new String(frame(is), "UTF-8"));
		send(os, "!*");
		assertEquals("!*", zipped(is));

		send(os, "!C");
		// "!C" makes the server close the connection, so the next read returns end of stream.
		assertEquals(-1, is.read());
		socket.close();

		TaskController.shutdown();
		Thread.sleep(300);
		try {
			new Socket("127.0.0.1", port).close();
			fail("the server still accepts connections");
		} catch (ConnectException expected) {
		}
	}
}
