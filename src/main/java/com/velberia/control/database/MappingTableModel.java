package com.velberia.control.database;

import com.velberia.control.exception.DataBaseException;

import java.io.Serializable;

/**
 * 标识数据库表映射类的接口
 */
public interface MappingTableModel extends Serializable, Cloneable {
	/**
	 * 返回实体类对应的数据表的表名
	 * 
	 * @return 数据表的表名
	 */
	String mappingTableName();
	/**
	 * 校验输入数据的正确性
	 * 
	 * @throws DataBaseException
	 *             执行异常
	 */
	void validate() throws DataBaseException;
	/**
	 * 将值复制到属性中
	 * 
	 * @param model
	 *            数据表表映射类
	 * 
	 */
	void clone(MappingTableModel model);
}
