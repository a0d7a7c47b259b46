/*
 * Rebuilds by hand the steps that the context listener's start-up takes once the licence holds,
 * using the shipped web.xml and config.properties inside a copy of the web application hosted by
 * Jetty. It then checks the database pool, the file store, the configured page size, a timer and
 * the TCP port. After that it calls contextDestroyed and checks that the life-cycles stop in
 * reverse order, the pool is gone, the timer has stopped and the port is closed. The order of
 * registration and the calls to beforeStarted and afterStarted follow the listener's own sequence.
 */
package com.velberia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.control.ajax.AjaxHelper;
import com.velberia.control.database.Connection;
import com.velberia.control.database.ConnectionProviderFactory;
import com.velberia.control.file.FileInfo;
import com.velberia.control.net.tcp.WorkerScheduler;
import com.velberia.control.startup.Bootstrap;
import com.velberia.control.startup.FileController;
import com.velberia.control.tasks.AbstractLifeCycle;
import com.velberia.control.tasks.AbstractTimer;
import com.velberia.control.tasks.LifeCycle;
import com.velberia.control.util.PropertiesLoader;

import java.io.File;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Behind the licence: what contextInitialized does once the licence holds, with the shipped
 * web.xml and config.properties, then contextDestroyed.
 */
public class ContextStartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * This list is static and filled by each Recorder as it stops, so it holds the stop order
	 * across the whole test.
	 */
	private static final List<String> S_STOPPED = new ArrayList<String>();

	/**
	 * Records the order in which the listener stops the life-cycles.
	 */
	static class Recorder extends AbstractLifeCycle {
		Recorder(String name) {
			taskName = name;
		}

		public void beforeStarted(LifeCycle task, Object... obj) {
		}

		public void afterStarted(LifeCycle task, Object... obj) {
		}

		public void beforeStoped(LifeCycle task, Object... obj) {
			S_STOPPED.add(taskName);
		}

		public void afterStoped(LifeCycle task, Object... obj) {
		}
	}

	/**
	 * Counts down on each run, so the test can wait for three runs of a period of 20.
	 */
	static class Tick extends AbstractTimer {
		final CountDownLatch ticks = new CountDownLatch(3);

		Tick() {
			setPeriod(20);
		}

		public void execute() {
			ticks.countDown();
		}
	}

	@Test
	public void behindTheLicenceTheShippedSettingsStartAndStopInReverse() throws Exception {
		Server server = TestSupport.jetty(TestSupport.copyWebapp(folder.newFolder()));
		ServletContext context = ((WebAppContext) server.getHandler()).getServletContext();
		ContextListener listener = new ContextListener();

		// what contextInitialized does once the licence holds
		TaskController.startup();
		Bootstrap.boot();
		// Recorders placed before and after the configured life-cycles make the stop order visible
		// in S_STOPPED.
		TaskController.register(new Recorder("first"));
		// The class list is split on commas, whitespace, semicolons or #. Adjacent separators, as
		// in "a, b", yield empty strings, which are skipped.
		for (String name : context.getInitParameter(Constants.FS_SYS_CONFIG_LIFECYCLE).split("(,)|(\\s)|(;)|(#)"))
			if (!name.isEmpty())
				TaskController.register((LifeCycle) Class.forName(name).newInstance());
		TaskController.register(new Recorder("last"));
		listener.beforeStarted(null, context);
		PropertiesLoader.load(new FileInputStream(context.getRealPath(context.getInitParameter(Constants.FS_SYS_CONFIG_SYSTEM_FILE))),
				Console.S_System_Config, Console.getDefaultCharset());
		Console.pager.setPageSize(Integer.parseInt(Console.S_System_Config.getProperty(Constants.FS_SYS_CONFIG_AJAX_DATA_AMOUNT)));
		int port = TestSupport.freePort();
		// The configured port is replaced with a free one before afterStarted, and the test later
		// connects to this port.
		Console.S_System_Config.setProperty(Constants.FS_SYS_CONFIG_SERVER_SOCKET_PORT, String.valueOf(port));
		listener.afterStarted(null, context);
		Tick tick = new Tick();
		TaskController.register(tick);
		TaskController.register((com.velberia.control.tasks.Process) Class.forName(context.getInitParameter(Constants.FS_SYS_CONFIG_THREAD)).newInstance());

		Connection conn = ConnectionProviderFactory.getConnectionProvider().getConnection();
		assertTrue(conn.isValid(2));
		conn.close();
		assertTrue(AjaxHelper.getServices().isEmpty());
		assertTrue(WorkerScheduler.getWorkers().isEmpty());
		// The 4 bytes of "text" are saved, then read back by node id, so the size must be 4.
		FileInfo saved = FileController.getController().save("a.txt", "text".getBytes("UTF-8"));
		assertEquals(4, FileController.getController().get(saved.getFileNode().getId()).getSize());
		assertTrue(new File(context.getRealPath("/WEB-INF/excel-template")).isDirectory());
		// The page size comes from the shipped configuration, which must therefore hold 20.
		assertEquals(20, Console.pager.getPageSize());
		assertTrue(tick.ticks.await(5, TimeUnit.SECONDS));
		Thread.sleep(300);
		new Socket("127.0.0.1", port).close();

		listener.contextDestroyed(new ServletContextEvent(context));
		// The life-cycles were registered as first, then the configured ones, then last, so
		// stopping them in reverse puts "last" before "first".
		assertEquals(Arrays.asList("last", "first"), S_STOPPED);
		assertNull(ConnectionProviderFactory.getConnectionProvider());
		// After destruction the timer's previous run time must not change, which shows it no
		// longer runs.
		long ran = tick.getPreviousTime();
		Thread.sleep(100);
		assertEquals(ran, tick.getPreviousTime());
		Thread.sleep(300);
		// A successful connection reaches the failing assertion. A refused connection is the
		// expected outcome.
		try {
			new Socket("127.0.0.1", port).close();
			assertFalse("the TCP server still accepts", true);
		} catch (ConnectException expected) {
		}
		server.stop();
	}
}
