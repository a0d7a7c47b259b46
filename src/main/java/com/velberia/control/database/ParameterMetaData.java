package com.velberia.control.database;

/**
 * Statement伴随的类
 * */
public interface ParameterMetaData 
	extends java.sql.ParameterMetaData{

}
