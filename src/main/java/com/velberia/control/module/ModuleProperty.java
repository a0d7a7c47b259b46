/*
 * Describes a module by name and description, with arrays of its services and DAOs. The setters
 * store the arrays as given and the getters return those same arrays, so a caller's later changes
 * to an array show through here.
 */
package com.velberia.control.module;

/**
 * 模块属性
 */
public class ModuleProperty {
	private String name;
	private String description;
	private ServiceProperty[] services;
	private DaoProperty[] daos;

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

	public ServiceProperty[] getServices() {
		return services;
	}

	public void setServices(ServiceProperty[] services) {
		this.services = services;
	}

	public DaoProperty[] getDaos() {
		return daos;
	}

	public void setDaos(DaoProperty[] daos) {
		this.daos = daos;
	}
}
