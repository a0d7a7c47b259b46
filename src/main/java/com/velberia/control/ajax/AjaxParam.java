/*
 * Bean with a public no-argument constructor and getter and setter pairs for id, name and values,
 * the form XMLDecoder needs to rebuild it.
 */
package com.velberia.control.ajax;

import java.io.Serializable;

/**
 * AJAX请求参数, 由客户端以XMLEncoder编码后提交
 */
public class AjaxParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private Object[] values;

	public AjaxParam() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object[] getValues() {
		return values;
	}

	/**
	 * The array reference is stored as given, not copied.
	 */
	public void setValues(Object[] values) {
		this.values = values;
	}
}
