/*
 * Generates INSERT, UPDATE and DELETE statements for one annotated class from a map of property
 * names to string values. The constructor reads the table and primary-key annotations and maps
 * each lowercased declared property name to its column name, alias first. Each generator then
 * looks up the map's keys in that table and quotes the values through escapeValue.
 */
package com.dravevo.utility;

import com.dravevo.annotation.FieldAliasAnnotation;
import com.dravevo.annotation.PrimaryKeyAnnotation;
import com.dravevo.annotation.TableAnnotation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SqlUtility {
	private String tablename = null;

	/**
	 * Lowercased so it matches the lowercased keys of fieldMap and of the incoming value maps.
	 */
	String primaryKey = null;
	
	
	/*用于存放表字段和类属性的对应关系*/
	private Map<String,String> fieldMap;
	

	public SqlUtility(Class<?> cls) {
		// 初始化表名
		TableAnnotation tableAnnotation = cls.getAnnotation(TableAnnotation.class);
		this.tablename = tableAnnotation.value();
		
		//初始化主键
		PrimaryKeyAnnotation pkAnnotation= cls.getAnnotation(PrimaryKeyAnnotation.class);
		// Throws NullPointerException when the primary-key annotation is absent.
		this.primaryKey = pkAnnotation.value().toLowerCase();
		
		//初始化字段和属性对应关系
		this.fieldMap = new HashMap<String,String>();
		Field[] fields = cls.getDeclaredFields();
		for (Field f : fields) {
			FieldAliasAnnotation alias = f.getAnnotation(FieldAliasAnnotation.class);
			if (alias != null) {
				// Keys are lowercased, so value maps must use lowercase property names to find a
				// column.
				this.fieldMap.put(f.getName().toLowerCase(), alias.value());
			} else {
				this.fieldMap.put(f.getName().toLowerCase(), f.getName());
			}
		}
	}

	public String GenInsertSql(Map<String,String> keyValueMap) {
		StringBuilder result = new StringBuilder("insert into ");
		result.append(this.tablename);
		StringBuilder fieldString = new StringBuilder();
		StringBuilder valueString = new StringBuilder();
		Iterator<String> keys = keyValueMap.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String fieldName = this.fieldMap.get(key);
			String value = escapeValue(keyValueMap.get(key));
			fieldString.append(fieldName).append(',');
			// A null value becomes the bare SQL null; otherwise it is quoted, so O'Brien becomes
			// 'O''Brien'.
			valueString.append(value == null ? "null" : "'" + value + "'").append(',');
		}

		// Column and value lists are built in one iteration, so their positions line up; an empty
		// map makes the end index -1 and substring throws.
		return result.append('(').append(fieldString.substring(0, fieldString.length() - 1)).append(") values (")
				.append(valueString.substring(0, valueString.length() - 1)).append(')').toString();
	}

	public String GenUpdateSql(Map<String,String> keyValueMap) {
		String primaryValue=null;
		// Requires the primary key plus at least one column to set; otherwise null is returned.
		if (keyValueMap.containsKey(this.primaryKey) && keyValueMap.size() > 1) {
			primaryValue = keyValueMap.get(this.primaryKey);
			// Removes the key from the caller's own map so it is not also set, leaving that map
			// changed after the call.
			keyValueMap.remove(this.primaryKey);
			StringBuilder result = new StringBuilder("update ").append(this.tablename).append(" set ");
			StringBuilder content = new StringBuilder();
			Iterator<String> keys = keyValueMap.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = escapeValue(keyValueMap.get(key));
				content.append(this.fieldMap.get(key)).append('=').append(value == null ? "null" : "'" + value + "'").append(',');
			}
			return result.append(content.substring(0, content.length() - 1)).append(" where ")
					.append(this.fieldMap.get(this.primaryKey)).append("='").append(escapeValue(primaryValue)).append("'").toString();
		}
		return null;
	}

	public String GenDeleteSql(Map<String,String> keyValueMap) {
		StringBuilder result = new StringBuilder("delete from ").append(this.tablename);
		String primaryValue=null;
		// Without the primary key no statement is built and null is returned, so no delete without
		// a where clause is produced.
		if(keyValueMap.containsKey(this.primaryKey)){
			primaryValue = keyValueMap.get(this.primaryKey);
			return result.append(" where ").append(this.fieldMap.get(this.primaryKey)).append("='").append(escapeValue(primaryValue)).append("'").toString();
		}
		return null;
	}

	//转义值中的单引号，避免破坏SQL字符串字面量
	private static String escapeValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
