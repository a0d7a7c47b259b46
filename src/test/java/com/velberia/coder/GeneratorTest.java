package com.velberia.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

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
		Generator.main(new String[] { TestSupport.URL + "?user=" + TestSupport.USER + "&password=" + TestSupport.PASSWORD,
				out.getPath(), "shop", "", "coder_item" });
		assertEquals(Arrays.asList("CoderItem.java", "CoderItemDAO.java", "CoderItemDAOImpl.java", "CoderItemService.java",
				"CoderItemServiceImpl.java"), Arrays.asList(out.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));

		File classes = folder.newFolder("classes");
		int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp",
				System.getProperty("java.class.path"), new File(out, "CoderItem.java").getPath(),
				new File(out, "CoderItemDAO.java").getPath(), new File(out, "CoderItemDAOImpl.java").getPath());
		assertEquals(0, compiled);
		URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
		Class<?> entityClass = loader.loadClass("com.velberia.shop.dao.entity.CoderItem");
		DAO dao = (DAO) loader.loadClass("com.velberia.shop.dao.implement.mysql.CoderItemDAOImpl").newInstance();
		EnlargeConnection conn = new EnlargeConnection(TestSupport.connect(), 0);
		dao.setConnection(conn);

		MappingTableModel entity = (MappingTableModel) entityClass.newInstance();
		assertEquals("coder_item", entity.mappingTableName());
		assertEquals(3, call(entity, "getStatus"));
		try {
			entity.validate();
			fail("an empty required name passed");
		} catch (DataBaseException ex) {
			assertEquals(0x305, ex.getErrorCode());
			assertEquals("名称 不能为空.", ex.msg);
		}
		for (int i = 1; i <= 12; i++) {
			call(entity, "setItemName", "item" + i);
			call(entity, "setUnitPrice", 1.5 * i);
			call(entity, "setMadeOn", java.sql.Date.valueOf("2026-01-" + (10 + i)));
			entity.validate();
			call(dao, "insert", entity);
		}
		int id = (Integer) call(entity, "getItemId");
		Object read = call(dao, "selectByPrimaryKeys", id);
		assertEquals("item12", call(read, "getItemName"));
		assertEquals(18.0, (Double) call(read, "getUnitPrice"), 0.001);
		assertEquals(java.sql.Date.valueOf("2026-01-22"), call(read, "getMadeOn"));
		assertEquals(3, call(read, "getStatus"));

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
}
