/*
 * Serializable bean for a choice item, holding an id, a code and a name, all as strings. It has
 * plain getters and setters and no checks on the values.
 */
package com.velberia.control.dao;

import java.io.Serializable;

/**
 * 通用选择项: 编号, 代码, 名称
 */
public class CommonBox implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
