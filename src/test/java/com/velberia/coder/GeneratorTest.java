/*
 * Integration tests for the code generator against a live database. Generator.main reads a table
 * and writes entity, DAO, DAO implementation, service and service implementation sources. The
 * tests compile these sources with the system Java compiler, load them through a URLClassLoader
 * whose parent is the test class loader, and call them by reflection to insert, update, select and
 * page real rows. Each test drops and recreates its tables first, so the row counts it checks
 * start from an empty table.
 */
package com.velberia.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velberia.coder.dao.EntityBuilder;
import com.velberia.control.TestSupport;
import com.velberia.control.dao.DAO;
import com.velberia.control.database.EnlargeConnection;
import com.velberia.control.database.MappingTableModel;
import com.velberia.control.database.WebPager;
import com.velberia.control.exception.DataBaseException;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Invokes the first public method with the given name and argument count. Argument types are
	 * not compared, so overloads with the same count can be confused. The target method's own
	 * exception is unwrapped and rethrown so that tests can catch it directly.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException ex) {
					throw (Exception) ex.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void tableBecomesSourcesThatCompileAndRun() throws Exception {
		// _ in a table name is a pattern for JDBC metadata: coderXitem must not be read with coder_item
		TestSupport.execute("DROP TABLE IF EXISTS coder_item", "DROP TABLE IF EXISTS coderXitem",
				"CREATE TABLE coderXitem(other_id INT PRIMARY KEY, other_name VARCHAR(9)) COMMENT='其它'",
				"CREATE TABLE coder_item(item_id INT AUTO_INCREMENT PRIMARY KEY, item_name VARCHAR(40) NOT NULL COMMENT '名称,必填',"
						+ " unit_price DECIMAL(10,2), made_on DATE, status INT DEFAULT 3) COMMENT='商品'");
		File out = folder.newFolder("out");
		// The arguments are the JDBC URL with the credentials as query parameters, the output
		// directory, the module name "shop", an empty string, and the table to generate.
		Generator.main(new String[] { TestSupport.URL + "?user=" + TestSupport.USER + "&password=" + TestSupport.PASSWORD,
				out.getPath(), "shop", "", "coder_item" });
		// The file list is sorted before comparing, because File.list gives no order.
		assertEquals(Arrays.asList("CoderItem.java", "CoderItemDAO.java", "CoderItemDAOImpl.java", "CoderItemService.java",
				"CoderItemServiceImpl.java"), Arrays.asList(out.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));

		File classes = folder.newFolder("classes");
		// Only the entity and DAO sources are compiled here, against the test class path, into
		// their own classes folder. A return value of 0 means the compilation succeeded.
		int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp",
				System.getProperty("java.class.path"), new File(out, "CoderItem.java").getPath(),
				new File(out, "CoderItemDAO.java").getPath(), new File(out, "CoderItemDAOImpl.java").getPath());
		assertEquals(0, compiled);
		// The test class loader is the parent, so the generated classes resolve DAO,
		// MappingTableModel and the other framework types from the test class path.
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
		Class<?> entityClass = loader.loadClass("com.velberia.shop.dao.entity.CoderItem");
		DAO dao = (DAO) loader.loadClass("com.velberia.shop.dao.implement.mysql.CoderItemDAOImpl").newInstance();
		EnlargeConnection conn = new EnlargeConnection(TestSupport.connect(), 0);
		dao.setConnection(conn);

		MappingTableModel entity = (MappingTableModel) entityClass.newInstance();
		assertEquals("coder_item", entity.mappingTableName());
		// A fresh entity already holds the column default DEFAULT 3.
		assertEquals(3, call(entity, "getStatus"));
		try {
			// item_name is NOT NULL and still unset, so validate must throw. The expected message
			// uses the text of the column comment before its comma.
			entity.validate();
			fail("an empty required name passed");
		} catch (DataBaseException ex) {
			assertEquals(0x305, ex.getErrorCode());
			assertEquals("名称 不能为空.", ex.msg);
		}
		// The same entity object is reused for all 12 inserts, with price 1.5*i and date
		// 2026-01-(10+i), so the last row has price 18.0 and date 2026-01-22.
		for (int i = 1; i <= 12; i++) {
			call(entity, "setItemName", "item" + i);
			call(entity, "setUnitPrice", 1.5 * i);
			call(entity, "setMadeOn", java.sql.Date.valueOf("2026-01-" + (10 + i)));
			entity.validate();
			call(dao, "insert", entity);
		}
		// The test expects insert to write the AUTO_INCREMENT key back into the entity, so after
		// the loop it holds the id of the last row.
		int id = (Integer) call(entity, "getItemId");
		Object read = call(dao, "selectByPrimaryKeys", id);
		assertEquals("item12", call(read, "getItemName"));
		assertEquals(18.0, (Double) call(read, "getUnitPrice"), 0.001);
		assertEquals(java.sql.Date.valueOf("2026-01-22"), call(read, "getMadeOn"));
		assertEquals(3, call(read, "getStatus"));

		// With 5 rows per page, page 3 holds rows 11 and 12 of the 12, hence length 2 and a row
		// count of 12.
		WebPager pager = new WebPager();
		pager.setPageSize(5);
		pager.setCurrentPage(3);
		Object page = call(dao, "select", entityClass.newInstance(), pager);
		assertEquals(2, Array.getLength(page));
		assertEquals(11, call(Array.get(page, 0), "getCount"));
		assertEquals("item12", call(Array.get(page, 1), "getItemName"));
		assertEquals(12, pager.getRowNumber());
		assertTrue(Array.getLength(call(dao, "select")) == 12);
		conn.close();
	}

	@Test
	public void unusualColumnTypesGiveSourcesThatCompileAndKeepTheirValues() throws Exception {
		// The key spans three columns of different types, and the table also has BLOB and FLOAT
		// DEFAULT columns.
		TestSupport.execute("DROP TABLE IF EXISTS coder_edge", "CREATE TABLE coder_edge(code CHAR(4), made_at DATETIME, seq INT,"
				+ " photo BLOB, ratio FLOAT DEFAULT 1.5, PRIMARY KEY(code, made_at, seq))");
		File out = folder.newFolder("out");
		Generator.main(new String[] { TestSupport.URL + "?user=" + TestSupport.USER + "&password=" + TestSupport.PASSWORD,
				out.getPath(), "shop", "", "coder_edge" });
		// the application's own business base classes, which the service implementation extends and throws
		File business = folder.newFolder("business");
		// These stubs are compiled together with the generated service sources, so their package
		// and class names must match what those sources reference.
		Files.write(new File(business, "BusinessService.java").toPath(), ("package com.velberia.shop.business;"
				+ "public abstract class BusinessService extends com.velberia.control.service.AbstractService {}").getBytes("UTF-8"));
		Files.write(new File(business, "BusinessException.java").toPath(), ("package com.velberia.shop.business;"
				+ "public class BusinessException extends Exception { public static final int FS_REPEAT_EXCEPTION = 1, FS_NULL_EXCEPTION = 2;"
				+ " public BusinessException(int code, String msg) { super(msg); } }").getBytes("UTF-8"));
		// types the database here does not report: an empty FLOAT default and a BOOLEAN column
		EntityBuilder.create(new Table("coder_flag", "", Arrays.asList(new Field("rate", "FLOAT", "", "", false, true, false),
				new Field("done", "BOOLEAN", "", null, false, true, false)), Collections.<Field>emptyList()), out, "shop", "");

		File classes = folder.newFolder("classes");
		String[] sources = { "CoderEdge", "CoderEdgeDAO", "CoderEdgeDAOImpl", "CoderEdgeService", "CoderEdgeServiceImpl", "CoderFlag" };
		// The array holds the six generated sources, then the two stub sources, then "-d", the
		// folder, "-cp" and the class path, which makes 6 + 6 slots.
		String[] args = new String[sources.length + 6];
		for (int i = 0; i < sources.length; i++)
			args[i] = new File(out, sources[i] + ".java").getPath();
		System.arraycopy(new String[] { new File(business, "BusinessService.java").getPath(),
				new File(business, "BusinessException.java").getPath(), "-d", classes.getPath(), "-cp",
				System.getProperty("java.class.path") }, 0, args, sources.length, 6);
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
		// Calling setDone with true shows that the BOOLEAN column produced a setter that accepts a
		// boolean.
		call(loader.loadClass("com.velberia.shop.dao.entity.CoderFlag").newInstance(), "setDone", true);

		DAO dao = (DAO) loader.loadClass("com.velberia.shop.dao.implement.mysql.CoderEdgeDAOImpl").newInstance();
		EnlargeConnection conn = new EnlargeConnection(TestSupport.connect(), 0);
		dao.setConnection(conn);
		Object entity = loader.loadClass("com.velberia.shop.dao.entity.CoderEdge").newInstance();
		Timestamp madeAt = Timestamp.valueOf("2026-12-18 09:30:15");
		call(entity, "setCode", "A1");
		call(entity, "setMadeAt", madeAt);
		call(entity, "setSeq", 1);
		call(dao, "insert", entity);
		// The row is inserted with ratio unset, then ratio is set and updated by key. The read
		// therefore shows the update, not the insert value.
		call(entity, "setRatio", 2.5f);
		call(dao, "updateByPrimaryKeys", entity);
		// The key values are passed in the order of the primary key: code, made_at, seq.
		Object read = call(dao, "selectByPrimaryKeys", "A1", madeAt, 1);
		assertEquals(madeAt, call(read, "getMadeAt"));
		// A delta of 0 works because 2.5 is exactly representable as a float.
		assertEquals(2.5f, (Float) call(read, "getRatio"), 0);
		conn.close();
	}
}
