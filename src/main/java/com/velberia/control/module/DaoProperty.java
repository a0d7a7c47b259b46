/*
 * Describes one DAO of a module: its name, description, interface and implementation names, and
 * the name of the module that owns it. ServiceProperty extends this class, so every service
 * carries these same fields. All fields are plain settable strings with no checks.
 */
package com.velberia.control.module;

/**
 * 模块DAO属性
 */
public class DaoProperty {
	private String name;
	private String description;
	private String interfaceName;
	private String implementName;
	private String moduleName;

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

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getImplementName() {
		return implementName;
	}

	public void setImplementName(String implementName) {
		this.implementName = implementName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
