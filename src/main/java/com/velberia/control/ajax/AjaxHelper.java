/*
 * Converts an object to JSON by reading its bean properties through java.beans introspection,
 * recursing into nested beans and arrays. Values that isPrimitive calls simple are stored directly
 * under their property name, or under "value" when the whole object is simple. The static services
 * map is held here for other code to read and replace.
 */
package com.velberia.control.ajax;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class AjaxHelper {
	private static HashMap<String, String> S_Services = new HashMap<String, String>();

	public static HashMap<String, String> getServices() {
		return S_Services;
	}

	public static void setServices(HashMap<String, String> services) {
		S_Services = services;
	}
	
	public static JSONObject toJson(Object object) throws Exception {
		JSONObject json = new JSONObject();
		// object must be non-null; a simple value such as 5 comes back as {"value":5}.
		if (isPrimitive(object.getClass())) {
			json.put("value", object);
			return json;
		}
		BeanInfo bi = Introspector.getBeanInfo(object.getClass());
		PropertyDescriptor[] descriptors = bi.getPropertyDescriptors();
		for (PropertyDescriptor desc : descriptors) {
			if (desc.getReadMethod() == null) {
				continue;
			}
			Object obj = desc.getReadMethod().invoke(object);
			if (isPrimitive(desc.getReadMethod().getReturnType())) {
				// Any return type that Date can be assigned to, Object included, is written as its
				// toString text, or null.
				if (desc.getReadMethod().getReturnType().isAssignableFrom(Date.class) ||
						desc.getReadMethod().getReturnType().isAssignableFrom(java.sql.Date.class)) {
					json.put(desc.getName(), obj == null ? null : obj.toString());
				} else {
					json.put(desc.getName(), obj);	
				}
			} else {
				// getClass is a readable property too; its Class value is skipped here, as are
				// null nested values, so those keys are absent.
				if (obj == null || obj.getClass().equals(Class.class)) {
					continue;
				}
				if (obj.getClass().isArray()) {
					JSONArray arrays = new JSONArray();
					int len = Array.getLength(obj);
					for (int j = 0; j < len; j++) {
						// Each element goes through toJson, so a simple element 3 becomes
						// {"value":3}; elements must be non-null.
						arrays.add(toJson(Array.get(obj, j)));
					}
					json.put(desc.getName(), arrays);
				} else {
					json.put(desc.getName(), toJson(obj));
				}
			}
		}
		return json;
	}
	
	static boolean isPrimitive(Class<?> clazz) {
		// Because the test is isAssignableFrom, a supertype of a listed class, such as Object or
		// Number, also counts as simple.
		if (!clazz.isPrimitive() && 
				!clazz.isAssignableFrom(Byte.class) && 
				!clazz.isAssignableFrom(Short.class) && 
				!clazz.isAssignableFrom(Integer.class) && 
				!clazz.isAssignableFrom(Long.class) && 
				!clazz.isAssignableFrom(Float.class) && 
				!clazz.isAssignableFrom(Double.class) && 
				!clazz.isAssignableFrom(Character.class) && 
				!clazz.isAssignableFrom(String.class) && 
				!clazz.isAssignableFrom(Boolean.class) &&
				!clazz.isAssignableFrom(Date.class) &&
				!clazz.isAssignableFrom(java.sql.Date.class)) {
			return false;
		}
		return true;
	}
	
	public static void main(String[] args) {
		AjaxParam param = new AjaxParam();
		param.setId(1);
		param.setName("name1");
		Object[] values = {'1', '2'};
		param.setValues(values);
		try {
			System.out.println(toJson(param).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
