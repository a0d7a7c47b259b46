/*
 * Drives the ajax servlet end to end. Each parameter is serialized with XMLEncoder and posted to a
 * running Jetty instance, then dispatched to the perform class named in the shared Console
 * configuration, and its answer is parsed back as JSON. Until AjaxLoader has run with those
 * settings no perform is configured, so the first post must answer a bare false state. A second
 * test captures standard output to check the helper's printed sample parameter.
 */
package com.velberia.control.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velberia.control.Console;
import com.velberia.control.TestSupport;
import com.velberia.control.startup.AjaxLoader;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AjaxTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Stands in for an application's perform class: "list" answers an array, anything else the
	 * parameter itself.
	 */
	public static class EchoPerform extends AbstractPerform {
		/**
		 * Branches on the parameter name, so one running server can be driven to return an array,
		 * a bean or the parameter itself.
		 */
		public Object execute(AjaxParam param, HttpServletRequest request, HttpServletResponse response) {
			if ("list".equals(param.getName()))
				return new AjaxParam[] { param, param };
			if ("bean".equals(param.getName()))
				return new Bean();
			return param;
		}
	}

	/**
	 * A result with a date not yet set.
	 */
	public static class Bean {
		/**
		 * Returning null lets the bean case show that a result with an unset date property still
		 * converts to JSON with state true.
		 */
		public java.util.Date getDay() {
			return null;
		}

		public String getLabel() {
			return "x";
		}
	}

	/**
	 * Builds the body the servlet reads: an AjaxParam with the given id, name and values, written
	 * as XMLEncoder XML bytes. The values are varargs, so encode(7, "echo", "a", 2) carries a
	 * string and a boxed integer.
	 */
	private static byte[] encode(int id, String name, Object... values) {
		AjaxParam param = new AjaxParam();
		param.setId(id);
		param.setName(name);
		param.setValues(values);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(os);
		encoder.writeObject(param);
		encoder.close();
		return os.toByteArray();
	}

	@Test
	public void postedParametersReachThePerformAndComeBackAsJson() throws Exception {
		Server server = TestSupport.jetty(TestSupport.copyWebapp(folder.newFolder()));
		try {
			// no perform set: the servlet answers state false
			assertEquals("{\"state\":false}", TestSupport.post(server, "/ajax", encode(1, "echo")));

			File ajax = folder.newFolder("ajax");
			Files.write(new File(ajax, "demo.xml").toPath(), ("<ajax><service><service-name>echo</service-name>"
					+ "<service-class>demo.Echo</service-class></service></ajax>").getBytes("UTF-8"));
			// Both keys must be set before AjaxLoader runs, because it takes the service folder
			// and the perform class from the shared configuration.
			Console.S_System_Config.setProperty("ajax-config", ajax.getPath());
			Console.S_System_Config.setProperty("ajax-implement", EchoPerform.class.getName());
			// The loader is run again by hand with the running servlet context, because the
			// server's own startup pass ran before these keys were set.
			new AjaxLoader().afterStarted(null, ((WebAppContext) server.getHandler()).getServletContext());
			// The loader maps each service-name in the folder's XML to its service-class.
			assertEquals("demo.Echo", AjaxHelper.getServices().get("echo"));

			JSONObject answer = JSONObject.fromObject(TestSupport.post(server, "/ajax", encode(7, "echo", "a", 2)));
			assertTrue(answer.getBoolean("state"));
			assertEquals(7, answer.getInt("id"));
			JSONObject result = answer.getJSONObject("result");
			assertEquals("echo", result.getString("name"));
			// Each value comes back as an object whose "value" field keeps its type: "a" stays a
			// string and 2 stays an integer.
			assertEquals("a", result.getJSONArray("values").getJSONObject(0).getString("value"));
			assertEquals(2, result.getJSONArray("values").getJSONObject(1).getInt("value"));

			answer = JSONObject.fromObject(TestSupport.post(server, "/ajax", encode(8, "list")));
			assertTrue(answer.getBoolean("state"));
			JSONArray results = answer.getJSONArray("result");
			assertEquals(2, results.size());
			// Both array entries are the same parameter, so each one carries the request id 8.
			assertEquals(8, results.getJSONObject(1).getInt("id"));

			answer = JSONObject.fromObject(TestSupport.post(server, "/ajax", encode(10, "bean")));
			assertTrue(answer.getBoolean("state"));
			assertEquals("x", answer.getJSONObject("result").getString("label"));

			// A blank name is answered with state false, yet the request id 9 is still returned so
			// the caller can match the failure to its call.
			answer = JSONObject.fromObject(TestSupport.post(server, "/ajax", encode(9, " ")));
			assertFalse(answer.getBoolean("state"));
			assertEquals(9, answer.getInt("id"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void helperMainPrintsItsSampleParameter() {
		// System.out is swapped for a buffer and restored in finally, so a failure in main cannot
		// leave later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			AjaxHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		JSONObject json = JSONObject.fromObject(printed.toString().trim());
		assertEquals(1, json.getInt("id"));
		assertEquals("name1", json.getString("name"));
		// The sample's second value comes out as the string "2", read with getString.
		assertEquals("2", json.getJSONArray("values").getJSONObject(1).getString("value"));
	}
}
