/*
 * Pairs a file id with its storage path; both are fixed at construction and have getters only, so
 * a node never changes after it is built.
 */
package com.velberia.control.file;

import java.io.Serializable;

/**
 * 文件存储节点: 文件Id及其存储路径
 */
public class FileNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String path;

	public FileNode(String id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
