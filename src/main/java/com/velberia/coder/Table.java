package com.velberia.coder;

import java.util.List;

/**
 * 数据表结构
 */
public class Table {
	private String name;
	private String comment;
	private List<Field> fields;
	private List<Field> primarykeys;

	/**
	 * @param name 表名
	 * @param comment 表注释
	 * @param fields 按列顺序排列的字段
	 * @param primarykeys 按主键顺序排列的主键字段
	 */
	public Table(String name, String comment, List<Field> fields, List<Field> primarykeys) {
		this.name = name;
		this.comment = comment;
		this.fields = fields;
		this.primarykeys = primarykeys;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return 类名, 如user_info返回UserInfo
	 */
	public String getClassName() {
		return StringFormat.upperCamel(name);
	}

	/**
	 * @return 属性名, 如user_info返回userInfo
	 */
	public String getPropertyName() {
		return StringFormat.lowerCamel(name);
	}

	public String getComment() {
		return comment;
	}

	public List<Field> getFields() {
		return fields;
	}

	public List<Field> getPrimarykeys() {
		return primarykeys;
	}
}
