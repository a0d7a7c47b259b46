/*
 * Starts the web application twice under embedded Jetty, first with no licence file and then with
 * a licence that has no valid signature, and checks the licence state each start leaves under the
 * "license" key of the shared system configuration. Neither start may read the database settings
 * or build a connection pool, so those checks come after both starts.
 */
package com.velberia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.control.database.ConnectionProviderFactory;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebStartTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void missingOrMalformedLicenceStartsNothing() throws Exception {
		File missing = TestSupport.copyWebapp(folder.newFolder());
		Server first = TestSupport.jetty(missing);
		assertEquals("lose", Console.S_System_Config.getProperty("license"));
		// The info file is still written when the licence file is missing.
		assertTrue(new File(missing, "WEB-INF/configs/kingsoft.info").isFile());

		File malformed = TestSupport.copyWebapp(folder.newFolder());
		Files.write(new File(malformed, "WEB-INF/configs/kingsoft.license").toPath(), "licensee=someone\n".getBytes("UTF-8"));
		Server second = TestSupport.jetty(malformed);
		assertEquals("signature", Console.S_System_Config.getProperty("license"));

		// neither start read the system configuration nor started a pool
		assertNull(Console.S_System_Config.getProperty("db_url"));
		assertNull(ConnectionProviderFactory.getConnectionProvider());
		first.stop();
		second.stop();
	}
}
