/*
 * Test entity for table person, keyed by id, whose name field is stored in column person_name.
 * Open gives a fresh H2 table in Oracle mode, and Row builds the property-to-value maps that the
 * SQL generators take.
 */
package com.dravevo;

import com.dravevo.annotation.FieldAliasAnnotation;
import com.dravevo.annotation.PrimaryKeyAnnotation;
import com.dravevo.annotation.TableAnnotation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 测试用实体，及其在H2(Oracle模式)中的表
 */
@TableAnnotation("person")
@PrimaryKeyAnnotation("id")
public class Person {
	private String id;

	/**
	 * The property is called name but the column is person_name, so generated SQL must use the
	 * alias while Row keys the map by name.
	 */
	@FieldAliasAnnotation("person_name")
	private String name;

	//打开内存数据库并新建空表
	public static JdbcTemplate Open(String dbName) {
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource(
				"jdbc:h2:mem:" + dbName + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", ""));
		// Dropping first gives every call with the same dbName an empty table.
		jdbc.execute("drop table person if exists");
		jdbc.execute("create table person (id varchar(20) primary key, person_name varchar(50))");
		return jdbc;
	}

	//属性名到值的映射，id为null时不含主键
	public static Map<String, String> Row(String id, String name) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (id != null) {
			map.put("id", id);
		}
		map.put("name", name);
		return map;
	}
}
