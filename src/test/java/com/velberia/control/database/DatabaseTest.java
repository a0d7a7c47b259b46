/*
 * Exercises the framework's JDBC wrappers against a live MariaDB database reached through
 * TestSupport. The tests cover pool setup from the system configuration, logging of statements
 * with their bound values, pagination, change logging tied to commit, locale conversion of
 * strings, and pools registered from a data_source table. A log4j appender installed once copies
 * every SQLLogger message into a shared list, and most checks read its last entry right after a
 * statement runs. Pools, change logging and the thread's locale live in static holders, so
 * tearDown resets them after each test.
 */
package com.velberia.control.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.control.Console;
import com.velberia.control.KingLocale;
import com.velberia.control.TestSupport;
import com.velberia.control.cryptography.DES;
import com.velberia.control.startup.DefaultPoolLifeCycle;
import com.velberia.control.startup.PoolLifeCycle;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatabaseTest {
	/**
	 * Filled by the appender and never cleared, so checks look only at the last entry or use
	 * contains rather than counting entries.
	 */
	private static final List<String> S_SQL_LOG = new ArrayList<String>();

	@BeforeClass
	public static void setUp() throws Exception {
		Logger logger = Logger.getLogger(SQLLogger.class);
		// Setting DEBUG on this logger lets its debug-level messages reach the appender whatever
		// the root level is.
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				S_SQL_LOG.add(event.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		});
		// The table is created once for the whole class, so rows pile up across tests, and each
		// test selects by its own code or generated id.
		TestSupport.execute("DROP TABLE IF EXISTS enlarge_test",
				"CREATE TABLE enlarge_test(id INT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(20), name VARCHAR(50), amount INT)");
	}

	@After
	public void tearDown() {
		// Without these resets, a pool, the change-logging flag or a locale set by one test would
		// carry over into the next.
		ConnectionProviderFactory.clear();
		SQLLogger.setChangeLogged(false);
		KingLocale.remove();
	}

	/**
	 * Asks the server which account the connection is logged in as; the finally block hands the
	 * connection back even when the query fails.
	 */
	private static String currentUser(ConnectionProvider provider) throws Exception {
		Connection conn = provider.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT CURRENT_USER()");
			rs.next();
			return rs.getString(1);
		} finally {
			provider.releaseConnection(conn);
		}
	}

	@Test
	public void defaultPoolTakesEncryptedPasswordFromKeysOrUrl() throws Exception {
		TestSupport.execute("CREATE USER IF NOT EXISTS 'velberia_test'@'%' IDENTIFIED BY 'pool-secret'",
				"GRANT ALL ON " + TestSupport.DATABASE + ".* TO 'velberia_test'@'%'");
		// The configured password is DES-encrypted, so the pool must decrypt it before connecting;
		// a successful login as velberia_test shows that it did.
		String encrypted = new DES().encrypt("pool-secret");
		Console.S_System_Config.setProperty("db_dialect", "0");
		Console.S_System_Config.setProperty("db_driver", "org.mariadb.jdbc.Driver");
		Console.S_System_Config.setProperty("db_url", TestSupport.URL);
		Console.S_System_Config.setProperty("db_user", "velberia_test");
		Console.S_System_Config.setProperty("db_password", encrypted);
		Console.S_System_Config.setProperty("db_max_active", "3");
		new DefaultPoolLifeCycle().afterStarted(null);
		ConnectionProvider provider = ConnectionProviderFactory.getConnectionProvider();
		assertEquals(Constants_DEFAULT_POOL, provider.getProviderId());
		assertEquals(3, provider.getMaxActive());
		// CURRENT_USER returns user@host, so only the user prefix is compared.
		assertTrue(currentUser(provider).startsWith("velberia_test@"));

		ConnectionProviderFactory.clear();
		Console.S_System_Config.remove("db_user");
		Console.S_System_Config.remove("db_password");
		// With the user and password keys removed, both are read from the URL query, the password
		// still encrypted; the pool also writes the user back into db_user, as asserted below.
		Console.S_System_Config.setProperty("db_url", TestSupport.URL + "?user=velberia_test&password=" + encrypted);
		new DefaultPoolLifeCycle().afterStarted(null);
		provider = ConnectionProviderFactory.getConnectionProvider();
		assertTrue(currentUser(provider).startsWith("velberia_test@"));
		assertEquals("velberia_test", Console.S_System_Config.getProperty("db_user"));

		// a wrong dialect leaves no pool
		ConnectionProviderFactory.clear();
		// With a dialect of "7", afterStarted leaves the factory without a provider instead of
		// throwing.
		Console.S_System_Config.setProperty("db_dialect", "7");
		new DefaultPoolLifeCycle().afterStarted(null);
		assertNull(ConnectionProviderFactory.getConnectionProvider());
	}

	/**
	 * The provider id that the default pool is expected to register under.
	 */
	private static final String Constants_DEFAULT_POOL = com.velberia.control.Constants.FS_DEFAULT_DB_PROVIDER_ID;

	@Test
	public void preparedStatementsLogTheirBoundValues() throws Exception {
		TestSupport.startDefaultPool();
		Connection conn = ConnectionProviderFactory.getConnectionProvider().getConnection();
		PreparedStatement pstmt = conn.prepareStatement("INSERT INTO enlarge_test(code,name,amount) VALUES(?,?,?)",
				PreparedStatement.RETURN_GENERATED_KEYS);
		// The surrounding spaces are kept, so the logged SQL must show the value as ' p1 '.
		pstmt.setString(1, " p1 ");
		pstmt.setString(2, "first");
		pstmt.setInt(3, 42);
		assertEquals(1, pstmt.executeUpdate());
		ResultSet keys = pstmt.getGeneratedKeys();
		assertTrue(keys.next());
		int id = keys.getInt(1);
		pstmt.close();
		assertTrue(pstmt.isClosed());
		// The log entry is the statement with each ? replaced by its bound literal, strings quoted
		// and numbers bare, followed by an opening parenthesis; only the part before that
		// parenthesis is compared.
		assertTrue(S_SQL_LOG.get(S_SQL_LOG.size() - 1).startsWith("INSERT INTO enlarge_test(code,name,amount) VALUES(' p1 ','first',42)("));

		pstmt = conn.prepareStatement("SELECT code, amount FROM enlarge_test WHERE id=?");
		pstmt.setInt(1, id);
		ResultSet rs = pstmt.executeQuery();
		assertTrue(rs.next());
		assertEquals(" p1 ", rs.getString("code"));
		assertEquals(42, rs.getInt(2));
		assertEquals("amount", rs.getMetaData().getColumnLabel(2));
		assertTrue(S_SQL_LOG.get(S_SQL_LOG.size() - 1).startsWith("SELECT code, amount FROM enlarge_test WHERE id=" + id + "("));

		// null binds SQL NULL
		pstmt = conn.prepareStatement("UPDATE enlarge_test SET code=?, amount=? WHERE id=?");
		// setString(null) and setObject(null) must both store SQL NULL, which a plain statement
		// then reads back.
		pstmt.setString(1, null);
		pstmt.setObject(2, null);
		pstmt.setInt(3, id);
		pstmt.executeUpdate();
		rs = conn.createStatement().executeQuery("SELECT code, amount FROM enlarge_test WHERE id=" + id);
		assertTrue(rs.next());
		assertNull(rs.getString(1));
		assertNull(rs.getObject(2));

		// each executed batch is logged, and only its own entries
		pstmt = conn.prepareStatement("UPDATE enlarge_test SET amount=? WHERE id=?");
		// Each pass adds one entry and runs the batch at once, so the log must show only that
		// pass's values, amount=1 and then amount=2, with a newline before the parenthesis.
		for (int amount = 1; amount <= 2; amount++) {
			pstmt.setInt(1, amount);
			pstmt.setInt(2, id);
			pstmt.addBatch();
			pstmt.executeBatch();
			assertTrue(S_SQL_LOG.get(S_SQL_LOG.size() - 1).startsWith("UPDATE enlarge_test SET amount=" + amount + " WHERE id=" + id + "\n("));
		}
		conn.close();
	}

	@Test
	public void paginationCountsRowsPagesAndSerialNumbers() throws Exception {
		TestSupport.startDefaultPool();
		TestSupport.execute("DROP TABLE IF EXISTS paging_test", "CREATE TABLE paging_test(id INT PRIMARY KEY, code VARCHAR(10), name VARCHAR(20))");
		Connection conn = ConnectionProviderFactory.getConnectionProvider().getConnection();
		PreparedStatement insert = conn.prepareStatement("INSERT INTO paging_test VALUES(?,?,?)");
		for (int i = 1; i <= 25; i++) {
			insert.setInt(1, i);
			insert.setString(2, "c" + i);
			insert.setString(3, "name" + i);
			insert.addBatch();
		}
		insert.executeBatch();
		insert.close();

		// With 25 rows and 10 per page, page 3 skips (3-1)*10 = 20 rows and holds rows 21 to 25.
		WebPager pager = new WebPager();
		pager.setPageSize(10);
		pager.setCurrentPage(3);
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executePagination("SELECT * FROM paging_test ORDER BY id", pager);
		List<Integer> serials = new ArrayList<Integer>();
		List<Integer> ids = new ArrayList<Integer>();
		while (rs.next()) {
			// getCount is the row's serial number across the whole result, not its place on the
			// page, so page 3 starts at 21.
			serials.add(rs.getCount());
			ids.add(rs.getInt("id"));
		}
		assertEquals(java.util.Arrays.asList(21, 22, 23, 24, 25), serials);
		assertEquals(java.util.Arrays.asList(21, 22, 23, 24, 25), ids);
		assertEquals(25, pager.getRowNumber());
		// getPageNumber is the page count: 25 rows at 10 per page round up to 3.
		assertEquals(3, pager.getPageNumber());

		// a page past the end is pulled back to the last one
		pager.setCurrentPage(9);
		rs = stmt.executePagination("SELECT * FROM paging_test ORDER BY id", pager);
		assertEquals(3, pager.getCurrentPage());

		// a LIMIT already in the statement is left out of the count
		pager.setCurrentPage(1);
		// The row count is reset to zero before each call, so the 25 asserted afterwards must come
		// from that call's own count.
		pager.setRowNumber(0);
		// The count ignores the statement's own LIMIT 5,10 and gives all 25 distinct codes, not
		// the 10 the limit would return.
		stmt.executePagination("SELECT DISTINCT code FROM paging_test LIMIT 5,10", pager);
		assertEquals(25, pager.getRowNumber());
		pager.setRowNumber(0);
		stmt.executePagination("SELECT code FROM paging_test GROUP BY code LIMIT 0,10", pager);
		assertEquals(25, pager.getRowNumber());

		// the common box takes as many rows as the console pager's page size
		Console.pager.setPageSize(4);
		// executeCommonBox takes its row limit from the static Console.pager, which keeps this
		// page size of 4 after the test.
		rs = stmt.executeCommonBox("SELECT id, code, name FROM paging_test ORDER BY id");
		int rows = 0;
		while (rs.next())
			rows++;
		assertEquals(4, rows);
		conn.close();
	}

	@Test
	public void changeLoggingRecordsExecutedChangesUntilCommit() throws Exception {
		TestSupport.startDefaultPool();
		SQLLogger.setChangeLogged(true);
		Connection conn = ConnectionProviderFactory.getConnectionProvider().getConnection();
		conn.setAutoCommit(false);
		PreparedStatement pstmt = conn.prepareStatement("INSERT INTO enlarge_test(code) VALUES(?)");
		pstmt.setString(1, "logged");
		// Only executeUpdateAndLog and executeAndLog add to the connection's change list; the
		// plain executeUpdate of "plain" stays out, as the two-entry list below shows.
		pstmt.executeUpdateAndLog();
		pstmt.setString(1, "plain");
		pstmt.executeUpdate();
		conn.createStatement().executeAndLog("UPDATE enlarge_test SET amount=7 WHERE code='logged'");
		assertEquals(java.util.Arrays.asList("INSERT INTO enlarge_test(code) VALUES('logged')",
				"UPDATE enlarge_test SET amount=7 WHERE code='logged'"), conn.getChangeLogged());

		// Commit with a user code and a number empties the change list and writes the changes to
		// the SQL log behind a "[u01,1] " prefix, as checked for the update.
		conn.commit("u01", 1);
		assertTrue(conn.getChangeLogged().isEmpty());
		assertTrue(S_SQL_LOG.contains("[u01,1] UPDATE enlarge_test SET amount=7 WHERE code='logged'"));
		conn.setAutoCommit(true);
		conn.close();
	}

	@Test
	public void localeStringsAreStoredSimplifiedAndReadTraditional() throws Exception {
		TestSupport.startDefaultPool();
		Connection conn = ConnectionProviderFactory.getConnectionProvider().getConnection();
		// Under zh_TW, setStringLocale stores the traditional text as simplified characters and
		// getStringLocale converts it back; under zh_CN, getStringLocale returns the stored
		// simplified text unchanged.
		KingLocale.set("zh_TW");
		PreparedStatement pstmt = conn.prepareStatement("INSERT INTO enlarge_test(code, name) VALUES('tw', ?)");
		pstmt.setStringLocale(1, "數據庫");
		pstmt.executeUpdate();
		ResultSet rs = conn.createStatement().executeQuery("SELECT name FROM enlarge_test WHERE code='tw'");
		assertTrue(rs.next());
		assertEquals("数据库", rs.getString(1));
		assertEquals("數據庫", rs.getStringLocale("name"));
		KingLocale.set("zh_CN");
		assertEquals("数据库", rs.getStringLocale(1));
		conn.close();
	}

	@Test
	public void poolTableRegistersGoodRowsAndMarksUnreachableOnes() throws Exception {
		TestSupport.startDefaultPool();
		TestSupport.execute("DROP TABLE IF EXISTS data_source",
				new String(Files.readAllBytes(Paths.get("src/main/sql/data_source.sql")), "UTF-8"));
		java.sql.Connection raw = TestSupport.connect();
		java.sql.PreparedStatement insert = raw.prepareStatement(
				"INSERT INTO data_source(accredit_id, driver, url, user, password) VALUES(?, 'org.mariadb.jdbc.Driver', ?, ?, ?)");
		String password = new DES().encrypt(TestSupport.PASSWORD);
		insert.setString(1, "hr");
		insert.setString(2, TestSupport.URL);
		insert.setString(3, TestSupport.USER);
		insert.setString(4, password);
		insert.executeUpdate();
		insert.setString(1, "gone");
		// Port 1 with a two-second connect timeout gives a row that fails quickly.
		insert.setString(2, "jdbc:mariadb://127.0.0.1:1/none?connectTimeout=2000");
		insert.executeUpdate();
		raw.close();

		// Reads the data_source rows, registers a provider for each reachable one under
		// "$KINGSOFT_" plus its accredit id in upper case, and records the outcome in actflag.
		new PoolLifeCycle().afterStarted(null);

		ConnectionProvider hr = ConnectionProviderFactory.getConnectionProvider("$KINGSOFT_HR");
		assertNotNull(hr);
		assertFalse(currentUser(hr).isEmpty());
		assertNull(ConnectionProviderFactory.getConnectionProvider("$KINGSOFT_GONE"));
		raw = TestSupport.connect();
		// Ordered by id, "gone" comes first with actflag 2 for the unreachable source, then "hr"
		// with actflag 1 for the registered one.
		java.sql.ResultSet rs = raw.createStatement().executeQuery("SELECT accredit_id, actflag FROM data_source ORDER BY accredit_id");
		assertTrue(rs.next());
		assertEquals("gone", rs.getString(1));
		assertEquals(2, rs.getInt(2));
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(2));
		raw.close();
	}
}
