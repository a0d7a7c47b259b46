/*
 * Builds names and header text for generated Java files. Underscore-separated names become camel
 * case for classes, properties and accessor methods, and the date-time column types of a field
 * list become java.sql import lines.
 */
package com.velberia.coder;

import com.velberia.control.Console;

import java.util.List;

/**
 * 代码生成器的命名与文件头格式
 */
public final class StringFormat {

	/**
	 * 生成文件的头部注释
	 * @param className 文件中的类名
	 */
	public static String getCopyright(String className) {
		return new StringBuilder("/*\n * ").append(className).append(".java\n *\n * 由代码生成器于")
				.append(Console.FS_TIME.getNow()).append("生成\n */\n").toString();
	}

	/**
	 * 字段用到的java.sql日期时间类的import语句, 不是日期时间类型时为null
	 */
	public static String getImport(Field field) {
		String type = field.getType().toUpperCase();
		// Order matters. TIMESTAMP and DATETIME contain TIME or DATE, so they are tested first,
		// and DATE is tested before TIME. TIMESTAMP gives Timestamp, DATE gives Date, and TIME
		// gives Time.
		if (type.indexOf("TIMESTAMP") != -1 || type.indexOf("DATETIME") != -1)
			return "import java.sql.Timestamp;";
		if (type.indexOf("DATE") != -1)
			return "import java.sql.Date;";
		if (type.indexOf("TIME") != -1)
			return "import java.sql.Time;";
		return null;
	}

	/**
	 * 字段用到的java.sql日期时间类的import语句, 每个类一行
	 */
	public static String getImports(List<Field> fields) {
		StringBuilder imports = new StringBuilder();
		for (Field f : fields) {
			String imp = getImport(f);
			// Searching the text built so far drops duplicates, so two DATE columns yield one
			// import line. No date-time fields gives an empty string.
			if (imp != null && imports.indexOf(imp) == -1)
				imports.append(imp).append('\n');
		}
		return imports.toString();
	}

	/**
	 * 字段的get方法名, 如user_name返回getUserName
	 */
	public static String formatGetFunction(String column) {
		return "get" + upperCamel(column);
	}

	/**
	 * 字段的set方法名, 如user_name返回setUserName
	 */
	public static String formatSetFunction(String column) {
		return "set" + upperCamel(column);
	}

	/**
	 * 下划线分隔的名称转为首字母大写的驼峰形式, 如user_info返回UserInfo
	 */
	static String upperCamel(String name) {
		StringBuilder camel = new StringBuilder();
		// Empty parts are skipped, so user__name and _user_name both give UserName. Each part
		// keeps the case of its remaining letters.
		for (String part : name.split("_")) {
			if (part.length() > 0)
				camel.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		return camel.toString();
	}

	/**
	 * 下划线分隔的名称转为首字母小写的驼峰形式, 如user_name返回userName
	 */
	static String lowerCamel(String name) {
		String camel = upperCamel(name);
		// An empty or all-underscore name gives an empty camel string, and charAt(0) then throws
		// StringIndexOutOfBoundsException.
		return Character.toLowerCase(camel.charAt(0)) + camel.substring(1);
	}
}
