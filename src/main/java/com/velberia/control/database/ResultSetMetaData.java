package com.velberia.control.database;

/**
 * 
 * ResultSet伴随的类
 * */
public interface ResultSetMetaData  
	extends java.sql.ResultSetMetaData{
}
