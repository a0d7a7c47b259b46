/*
 * Holds one stored file's name, its size and the FileNode that records where it is kept; it is a
 * serializable bean with no checks on any value.
 */
package com.velberia.control.file;

import java.io.Serializable;

/**
 * 文件信息
 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private long size;
	private FileNode fileNode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public FileNode getFileNode() {
		return fileNode;
	}

	public void setFileNode(FileNode fileNode) {
		this.fileNode = fileNode;
	}
}
