package com.velberia.control;

import com.velberia.control.startup.DefaultPoolLifeCycle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.rules.TemporaryFolder;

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
	public static File copyWebapp(TemporaryFolder folder) throws IOException {
		File target = folder.newFolder("webapp");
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
}
