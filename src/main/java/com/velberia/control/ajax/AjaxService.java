/*
 * Servlet endpoint that reads an XML body in java.beans XMLEncoder format, checks it against fixed
 * allow-lists, decodes it into an AjaxParam and passes that to the one shared AbstractPerform set
 * through setPerform. The result is converted with AjaxHelper.toJson and sent in a JSON reply
 * holding state, id and result. A failure is logged and still answered, with state left false.
 */
package com.velberia.control.ajax;

import com.velberia.control.exception.AjaxException;
import com.velberia.control.util.StringManage;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AjaxService extends HttpServlet {
	private static Logger S_Logger = Logger.getLogger(AjaxService.class);
	private static final long serialVersionUID = 1L;
	
	private static String S_Encoding_Type = "UTF-8";
	private static String S_Content_Type = "text/javascript;charset=UTF-8";
	
	private static AbstractPerform S_Perform;
	
	/** XMLEncoder写出AjaxParam所用的元素, 属性, 类和属性名; 其它(方法调用, 字段, 别的类)在解码前拒绝 */
	private static final List<String> FS_ELEMENTS = Arrays.asList("java", "object", "array", "void", "null", "string",
			"int", "long", "short", "byte", "char", "boolean", "float", "double");
	private static final List<String> FS_ATTRIBUTES = Arrays.asList("version", "class", "id", "idref", "length", "index", "property");
	private static final List<String> FS_CLASSES = Arrays.asList(AjaxParam.class.getName(), XMLDecoder.class.getName(),
			"java.lang.Object", "java.lang.Byte", "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float",
			"java.lang.Double", "java.lang.Character", "java.lang.String", "java.lang.Boolean", "java.util.Date", "java.sql.Date");
	private static final List<String> FS_PROPERTIES = Arrays.asList("id", "name", "values");

	/**
	 * The perform is static and shared by every instance of this servlet; until it is set, each
	 * request fails with FS_NO_PERFORM_CLASS.
	 */
	public synchronized static final void setPerform(AbstractPerform perform) {
		AjaxService.S_Perform = perform;
	}

	public final void service(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType(S_Content_Type);
		JSONObject object = new JSONObject();
		// state turns true only after every step below succeeds, so clients test it rather than
		// the HTTP status.
		object.put("state", false);
		AjaxParam param = null;
		
		try {
			if (S_Perform == null) {
				throw new AjaxException(AjaxException.FS_NO_PERFORM_CLASS, "ajax perform class is not find!");
			}
			
			request.setCharacterEncoding(S_Encoding_Type);
			// The body is buffered because it is parsed twice: first by dom4j for the check, with
			// DOCTYPE declarations refused, then by XMLDecoder, but only if the check passed.
			byte[] body = read(request.getInputStream());
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			check(reader.read(new ByteArrayInputStream(body)).getRootElement());
			XMLDecoder xmlDecoder = new XMLDecoder(new ByteArrayInputStream(body));
			// A root object of another allowed class fails this cast, and the catch below turns
			// that into a state-false reply.
			param = (AjaxParam) xmlDecoder.readObject();
			xmlDecoder.close();
			object.put("id", param.getId());
			
			if (StringManage.isEmpty(param.getName())) {
				object.put("name", param.getName());
				throw new AjaxException(AjaxException.FS_SERVICE_ERROR, "Service name is null.");
			}
			
			// A null result throws at getClass and ends with state false; an array result becomes
			// a JSON array holding one toJson object per element.
			Object result = S_Perform.execute(param, request, response);
			if (result.getClass().isArray()) {
				JSONArray arrays = new JSONArray();
				int len = Array.getLength(result);
				for (int i = 0; i < len; i++) {
					arrays.add(AjaxHelper.toJson(Array.get(result, i)));
				}
				object.put("result", arrays);
			} else {
				object.put("result", AjaxHelper.toJson(result));
			}
			object.put("state", true);
		} catch (Exception e) {
			S_Logger.error("AJAX:", e);
		}
		
		try {
			// A failed write is ignored, so the client then gets no JSON.
			response.getWriter().print(object.toString());
		} catch (IOException e) {
		}
	}
	
	private static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] cache = new byte[512];
		// Copies 512-byte chunks until read returns -1 at end of stream.
		for (int size = is.read(cache); size > 0; size = is.read(cache))
			body.write(cache, 0, size);
		return body.toByteArray();
	}
	
	/**
	 * Walks the tree depth first: each element name must be in FS_ELEMENTS and each attribute name
	 * in FS_ATTRIBUTES, and class and property values must be in their lists. A method attribute,
	 * for example, stops the request before decoding.
	 */
	private static void check(Element element) throws AjaxException {
		if (!FS_ELEMENTS.contains(element.getName()))
			throw new AjaxException(AjaxException.FS_INVALID, "Element is not allowed: " + element.getName());
		for (Object item : element.attributes()) {
			Attribute attribute = (Attribute) item;
			if (!FS_ATTRIBUTES.contains(attribute.getName())
					|| "class".equals(attribute.getName()) && !FS_CLASSES.contains(attribute.getValue())
					|| "property".equals(attribute.getName()) && !FS_PROPERTIES.contains(attribute.getValue()))
				throw new AjaxException(AjaxException.FS_INVALID, "Attribute is not allowed: " + attribute.asXML());
		}
		for (Object child : element.elements())
			check((Element) child);
	}
}
