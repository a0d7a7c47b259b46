package com.velberia.control.ajax;

import com.velberia.control.exception.AjaxException;
import com.velberia.control.util.StringManage;

import java.beans.XMLDecoder;
import java.io.IOException;
import java.lang.reflect.Array;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class AjaxService extends HttpServlet {
	private static Logger S_Logger = Logger.getLogger(AjaxService.class);
	private static final long serialVersionUID = 1L;
	
	private static String S_Encoding_Type = "UTF-8";
	private static String S_Content_Type = "text/javascript;charset=UTF-8";
	
	private static AbstractPerform S_Perform;

	public synchronized static final void setPerform(AbstractPerform perform) {
		AjaxService.S_Perform = perform;
	}

	public final void service(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType(S_Content_Type);
		JSONObject object = new JSONObject();
		object.put("state", false);
		AjaxParam param = null;
		
		try {
			if (S_Perform == null) {
				throw new AjaxException(3, "ajax perform class is not find!");
			}
			
			request.setCharacterEncoding(S_Encoding_Type);
			XMLDecoder xmlDecoder = new XMLDecoder(request.getInputStream());
			param = (AjaxParam) xmlDecoder.readObject();
			xmlDecoder.close();
			object.put("id", param.getId());
			
			if (StringManage.isEmpty(param.getName())) {
				object.put("name", param.getName());
				throw new AjaxException(2, "Service name is null.");
			}
			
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
			response.getWriter().print(object.toString());
		} catch (IOException e) {
		}
	}
}
