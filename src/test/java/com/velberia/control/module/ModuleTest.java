/*
 * Loads module descriptors from XML files in a temporary folder through ModuleLoader, then checks
 * that their services and DAOs are registered in ServiceStorage and DAOStorage. A service obtained
 * through a NetUser must hand one database connection to its DAO and to the services it looks up
 * in turn. The second test maps wrong lookups and wrong registrations to their error codes.
 */
package com.velberia.control.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.velberia.control.TestSupport;
import com.velberia.control.dao.AbstractDAO;
import com.velberia.control.dao.CommonBox;
import com.velberia.control.dao.DAO;
import com.velberia.control.dao.DAOProvider;
import com.velberia.control.dao.DAOStorage;
import com.velberia.control.exception.BaseException;
import com.velberia.control.net.tcp.NetUser;
import com.velberia.control.service.AbstractService;
import com.velberia.control.service.Service;
import com.velberia.control.service.ServiceStorage;
import com.velberia.control.startup.ModuleLoader;
import com.velberia.control.Console;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public interface DemoService extends Service {
		DemoDAO dao() throws BaseException;

		DemoService nested() throws BaseException;
	}

	public static class DemoServiceImpl extends AbstractService implements DemoService {
		public DemoDAO dao() throws BaseException {
			// getDAO returns a DAO bound to this service's connection, which the test checks with
			// assertSame.
			return (DemoDAO) getDAO(DemoDAO.class);
		}

		public DemoService nested() throws BaseException {
			// Looks the service up by interface name; the test expects a separate instance that
			// shares the caller's connection.
			return (DemoService) getService(DemoService.class.getName());
		}
	}

	public interface DemoDAO extends DAO {
		CommonBox[] boxes() throws SQLException;
	}

	public static class DemoDAOImpl extends AbstractDAO implements DemoDAO {
		public CommonBox[] boxes() throws SQLException {
			// commonBox turns each row's id, code and name into one CommonBox, in the order of the
			// select.
			return commonBox(conn.createStatement().executeCommonBox("SELECT id, code, name FROM box_test ORDER BY id"));
		}
	}

	public interface OtherService extends Service {
	}

	public static class OtherServiceImpl extends AbstractService implements OtherService {
	}

	/**
	 * Every descriptor gets an XML header and a DOCTYPE naming module.dtd, which resolves against
	 * the same folder.
	 */
	private void module(String file, String text) throws Exception {
		Files.write(new File(folder.getRoot(), file).toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE module SYSTEM \"module.dtd\">\n" + text).getBytes("UTF-8"));
	}

	/**
	 * Builds one service element with a single right whose code and name are both the given
	 * string.
	 */
	private static String service(Class<?> service, Class<?> implement, String right) {
		return "<service><service-name>" + service.getSimpleName() + "</service-name><service-interface>" + service.getName()
				+ "</service-interface><service-implement>" + implement.getName() + "</service-implement><service-rights><right>"
				+ "<right-code>" + right + "</right-code><right-name>" + right + "</right-name></right></service-rights></service>";
	}

	/**
	 * Codes are compared as hex strings, so a failure message reads 202 against 200 rather than
	 * decimal numbers.
	 */
	private static void assertCode(int code, ThrowingCall call) throws Exception {
		try {
			call.run();
			fail("no exception");
		} catch (BaseException ex) {
			assertEquals(Integer.toHexString(code), Integer.toHexString(ex.getErrorCode()));
		}
	}

	private interface ThrowingCall {
		void run() throws Exception;
	}

	@Test
	public void modulesRegisterServicesAndDaosThatShareOneConnection() throws Exception {
		// The DTD must sit beside the descriptors for their DOCTYPE to resolve.
		Files.copy(new File("src/main/webapp/WEB-INF/configs/module/module.dtd").toPath(), new File(folder.getRoot(), "module.dtd").toPath());
		module("demo.xml", "<module><module-name>demo</module-name><services>" + service(DemoService.class, DemoServiceImpl.class, "R01")
				+ "</services><daos><dao><dao-name>demo</dao-name><dao-interface>" + DemoDAO.class.getName()
				+ "</dao-interface><dao-implement>" + DemoDAOImpl.class.getName() + "</dao-implement></dao></daos></module>");
		module("other.xml", "<module><module-name>other</module-name><services>" + service(OtherService.class, OtherServiceImpl.class, "R01")
				+ "</services></module>");
		// This descriptor stops mid-element; the loader skips it, so only demo and other are
		// counted below.
		module("broken.xml", "<module><module-name>broken</module-name><services>");
		Console.S_System_Config.setProperty("module-config", folder.getRoot().getPath());
		// The cast to Object picks the afterStarted overload that takes an object argument.
		new ModuleLoader().afterStarted(null, (Object) null);

		assertEquals(DemoServiceImpl.class, ServiceStorage.getInstance().getService(DemoService.class));
		assertEquals(OtherServiceImpl.class, ServiceStorage.getInstance().getService(OtherService.class));
		assertEquals(DemoDAOImpl.class, DAOStorage.getInstance().getDAO(DemoDAO.class));
		assertEquals("R01", ModuleLoader.getModule("other").getServices()[0].getRights()[0].getCode());
		assertEquals(2, ModuleLoader.getModules().length);

		TestSupport.startDefaultPool();
		TestSupport.execute("DROP TABLE IF EXISTS box_test", "CREATE TABLE box_test(id INT PRIMARY KEY, code VARCHAR(10), name VARCHAR(20))",
				"INSERT INTO box_test VALUES(1,'a','Alpha'),(2,'b','Beta'),(3,'c','Gamma')");
		NetUser user = new NetUser();
		DemoService service = (DemoService) user.getServiceProvider().getService(DemoService.class);
		DemoDAO dao = service.dao();
		assertNotNull(dao.getConnection());
		assertSame(service.getConnection(), dao.getConnection());
		DemoService nested = service.nested();
		assertNotSame(service, nested);
		assertSame(service.getConnection(), nested.getConnection());

		CommonBox[] boxes = dao.boxes();
		assertEquals(3, boxes.length);
		assertEquals("2", boxes[1].getId());
		assertEquals("b", boxes[1].getCode());
		assertEquals("Beta", boxes[1].getName());
		// The DAO and the nested service used this same connection, so one release returns it.
		service.releaseConnection();
	}

	@Test
	public void unknownOrInvalidInterfacesGiveTheirCodes() throws Exception {
		NetUser user = new NetUser();
		// Runnable is an interface with no registration and gives 0x202; String is not a service
		// interface and gives 0x200; an unknown class name also gives 0x202.
		assertCode(0x202, () -> user.getServiceProvider().getService(Runnable.class));
		assertCode(0x200, () -> user.getServiceProvider().getService(String.class));
		assertCode(0x202, () -> user.getServiceProvider().getService("com.velberia.NoSuchService"));
		// OtherService does not implement DemoService, so registering it gives 0x201; on the DAO
		// side the codes are 0x601 for a class that does not implement the interface, 0x602 for an
		// unregistered interface and 0x600 for a non-DAO type.
		assertCode(0x201, () -> ServiceStorage.getInstance().registerService(DemoService.class, OtherService.class));
		assertCode(0x601, () -> DAOStorage.getInstance().registerDAO(DemoDAO.class, AbstractDAO.class));
		assertCode(0x602, () -> new DAOProvider().getService(Runnable.class));
		assertCode(0x600, () -> new DAOProvider().getService(String.class));
	}
}
