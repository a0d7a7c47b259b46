package com.velberia.coder;

/**
 * 数据表字段结构
 */
public class Field {
	private String name;
	private String type;
	private String comment;
	private String defaults;
	private boolean key;
	private boolean nullable;
	private boolean auto_increment;

	/**
	 * @param name 字段名
	 * @param type 数据库给出的类型名, 如VARCHAR, INT
	 * @param comment 字段注释
	 * @param defaults 缺省值, 没有时为null
	 * @param key 是否主键
	 * @param nullable 是否允许为空
	 * @param auto_increment 是否自增长
	 */
	public Field(String name, String type, String comment, String defaults, boolean key, boolean nullable, boolean auto_increment) {
		this.name = name;
		this.type = type;
		this.comment = comment;
		this.defaults = defaults;
		this.key = key;
		this.nullable = nullable;
		this.auto_increment = auto_increment;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return 属性名, 如user_name返回userName
	 */
	public String getPropertyName() {
		return StringFormat.lowerCamel(name);
	}

	public String getType() {
		return type;
	}

	public String getComment() {
		return comment;
	}

	public String getDefaults() {
		return defaults;
	}

	/**
	 * @return 类型是否在生成器的类型分支中(字符, 文本, 浮点, 日期时间, 小数, 整数, 布尔); 其它类型(如BLOB)的字段不生成
	 */
	public boolean isMapped() {
		return type.toUpperCase().matches(".*(CHAR|TEXT|FLOAT|TIME|DATE|DECIMAL|DOUBLE|INT|BOOL).*");
	}

	public boolean isKey() {
		return key;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isAuto_increment() {
		return auto_increment;
	}

	public String getGetFunctionName() {
		return StringFormat.formatGetFunction(name);
	}

	public String getSetFunctionName() {
		return StringFormat.formatSetFunction(name);
	}
}
