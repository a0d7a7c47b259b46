/*
 * Describes one permission of a service: a code, a display name and a description, all plain
 * settable strings with no checks.
 */
package com.velberia.control.module;

/**
 * 服务权限属性
 */
public class RightProperty {
	private String code;
	private String name;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
