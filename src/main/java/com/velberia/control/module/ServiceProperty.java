/*
 * A DAO description that also carries a service URL and the array of permissions that belong to
 * the service.
 */
package com.velberia.control.module;

/**
 * 模块服务属性
 */
public class ServiceProperty extends DaoProperty {
	private String url;
	private RightProperty[] rights;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RightProperty[] getRights() {
		return rights;
	}

	public void setRights(RightProperty[] rights) {
		this.rights = rights;
	}
}
