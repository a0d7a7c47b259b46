package com.velberia.control;

import com.velberia.control.startup.DefaultPoolLifeCycle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The MariaDB the tests use (system properties db.host, db.port, db.user, db.password, db.name)
 * and the start-up steps that the tests repeat.
 */
public final class TestSupport {
	public static final String HOST = System.getProperty("db.host", "127.0.0.1");
	public static final String PORT = System.getProperty("db.port", "3306");
	public static final String USER = System.getProperty("db.user", "root");
	public static final String PASSWORD = System.getProperty("db.password", "");
	public static final String DATABASE = System.getProperty("db.name", "test");
	public static final String URL = "jdbc:mariadb://" + HOST + ":" + PORT + "/" + DATABASE;

	/**
	 * A plain driver connection, for setting up and checking data.
	 */
	public static java.sql.Connection connect() throws SQLException {
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}

	public static void execute(String... sqls) throws SQLException {
		try (java.sql.Connection conn = connect(); java.sql.Statement stmt = conn.createStatement()) {
			for (String sql : sqls)
				stmt.execute(sql);
		}
	}

	/**
	 * Starts the default pool as the framework does, from the system configuration.
	 */
	public static void startDefaultPool() throws Exception {
		Console.S_System_Config.setProperty("db_dialect", "0");
		Console.S_System_Config.setProperty("db_driver", "org.mariadb.jdbc.Driver");
		Console.S_System_Config.setProperty("db_url", URL);
		Console.S_System_Config.setProperty("db_user", USER);
		Console.S_System_Config.setProperty("db_password", new com.velberia.control.cryptography.DES().encrypt(PASSWORD));
		new DefaultPoolLifeCycle().afterStarted(null);
	}

	/**
	 * A copy of src/main/webapp, so that what the application writes below WEB-INF stays out of
	 * the sources.
	 */
	public static File copyWebapp(File target) throws IOException {
		File source = new File("src/main/webapp");
		for (File f : Files.walk(source.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
			File copy = new File(target, source.toPath().relativize(f.toPath()).toString());
			if (f.isDirectory())
				copy.mkdirs();
			else if (!f.getName().equals("kingsoft.info"))
				Files.copy(f.toPath(), copy.toPath());
		}
		return target;
	}

	/**
	 * Hosts the web application in Jetty on a free port, as the servlet container does.
	 */
	public static Server jetty(File webapp) throws Exception {
		Server server = new Server(0);
		WebAppContext context = new WebAppContext(webapp.getPath(), "/");
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		return server;
	}

	public static String post(Server server, String path, byte[] body) throws IOException {
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) server.getURI().resolve(path).toURL().openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.getOutputStream().write(body);
		java.io.ByteArrayOutputStream answer = new java.io.ByteArrayOutputStream();
		try (java.io.InputStream is = http.getInputStream()) {
			byte[] cache = new byte[512];
			for (int size = is.read(cache); size > 0; size = is.read(cache))
				answer.write(cache, 0, size);
		}
		return answer.toString("UTF-8");
	}

	public static int freePort() throws IOException {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
